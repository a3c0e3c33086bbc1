/*
 * Shows the server's message history page in a web view, with a progress dialog while pages load
 * and a disconnected panel on load failure. onCreate keeps the context and resources in static
 * fields, onCreateView builds the web view and schedules the first load through a static handler,
 * and the options menu's refresh item reloads the same URL. The inner web view client shows and
 * clears the progress dialog and switches between the web view and the disconnected panel. Static
 * fields are shared by every instance and are replaced each time a view is created.
 */
package com.talsara.aegis.agent;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntDevice;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntUtil;

public class FragmentPreferenceMsgHistory extends Fragment {
	public static final String TAG = FragmentPreferenceMsgHistory.class.getSimpleName();

	private static Context mContext = null;
	private static Resources mRes = null;
	private static WebView mWebView = null;
	private static RelativeLayout mRlDisconnected = null;
	private static String mUrl = null;
	// Loads the message URL once the web view has been set up
	private static Handler m_handlerWebViewLoad = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if ((mWebView == null) || (mUrl == null))
				return;

			mWebView.loadUrl(mUrl);
			mWebView.requestFocus();
		}
	};

	private ProgressDialog mProgressDlg = null;

	public FragmentPreferenceMsgHistory() {

	}
	
	public static FragmentPreferenceMsgHistory newInstance() {
		return new FragmentPreferenceMsgHistory();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		MntLog.writeD(TAG, TAG + " create");

		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);

		// Kept statically so the web view client can build its progress dialog and read the
		// "please wait" string.
		mContext = getContext();
		mRes = mContext.getResources();
	}
	
	@Override
    public void onDetach() {
        super.onDetach();
        MntLog.writeD(TAG, TAG + " onDetach");
    }

	@Override
	public void onDestroy() {
		MntLog.writeD(TAG, TAG + " destroy");
		
		super.onDestroy();
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = null;
		try {
			layout = inflater.inflate(R.layout.fragment_preference_msg_history, container, false);

			// A null URL is only logged here; setup goes on, and the delayed handler then skips
			// the load.
			mUrl = MntUtil.getUrlMessage(getContext());
			if (mUrl == null) {
				MntLog.writeE(TAG, "invalid message url");
			}

			mRlDisconnected = (RelativeLayout) layout.findViewById(R.id.rlDisconnected);

			mWebView = (WebView) layout.findViewById(R.id.webview);
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.setWebViewClient(new MyWebViewClient());

			// A check result of 0 only shows a toast here; the first load is still scheduled.
			if (MntDevice.checkNetwork(getContext()) == 0) {
				MntUtil.sendToast(this.getContext(), R.string.toast___check_network);
			}

			m_handlerWebViewLoad.sendEmptyMessageDelayed(0, 100);
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}

		return layout;
	}

	boolean showActionItems = true;

	public void showActionItems(boolean showActionItems) {
		this.showActionItems = showActionItems;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Hides each of the listed actions except refresh message history, which is the only one of
	 * them made visible here.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		MenuItem item;
		item = menu.findItem(R.id.action_refresh_exception);
		item.setVisible(false);

		item = menu.findItem(R.id.action_refresh_policy);
		item.setVisible(false);
		
		item = menu.findItem(R.id.action_refresh_policy_list);
		item.setVisible(false);

		item = menu.findItem(R.id.action_request_check_in);
		item.setVisible(false);

		item = menu.findItem(R.id.action_request_check_out);
		item.setVisible(false);

		item = menu.findItem(R.id.action_refresh_qrcode);
		item.setVisible(false);
		
		item = menu.findItem(R.id.action_refresh_qrcode_mdm_release);
		item.setVisible(false);

		item = menu.findItem(R.id.action_request_exception_policy);
		item.setVisible(false);
		
		item = menu.findItem(R.id.action_refresh_msg_history);
		item.setVisible(true);
		
		item = menu.findItem(R.id.action_refresh_app_store);
		item.setVisible(false);

		item = menu.findItem(R.id.action_refresh_in_out_list);
		item.setVisible(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_refresh_msg_history) {
			try {
				// With a check result of 0 the web view is hidden and, for agent types that pass
				// the check, the disconnected panel is shown; the reload below still runs, so
				// onPageFinished shows the web view again if the page does load.
				if (MntDevice.checkNetwork(getContext()) == 0) {
					MntUtil.sendToast(this.getContext(), R.string.toast___check_network);
					mWebView.setVisibility(View.GONE);

					if ((Agent.getAgentType() != Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC) || (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW)) {
						mRlDisconnected.setVisibility(View.VISIBLE);
					}
				}

				mWebView.loadUrl(mUrl);
				mWebView.requestFocus();
			} catch (Exception e) {
				MntLog.writeE(TAG, e);
			}
		}

		// Returns the superclass result, so the refresh item is not reported as handled by this
		// method.
		return super.onOptionsItemSelected(item);
	}
	
	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			try {
				if ((Agent.getAgentType() != Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC) || (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW)) {
					mRlDisconnected.setVisibility(View.GONE);
				}

				MntUtil.stopProgress(mProgressDlg);
				mProgressDlg = null;
				mProgressDlg = MntUtil.startProgress(mContext, mRes.getString(R.string.popup___please_wait));
			} catch (Exception e) {
				MntLog.writeE(TAG, e);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Clears the dialog and shows the web view again, undoing the hide done by a failed
			// network check or an earlier error.
			MntUtil.stopProgress(mProgressDlg);
			mProgressDlg = null;

			mWebView.setVisibility(View.VISIBLE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Reject pages with certificate errors
			super.onReceivedSslError(view, handler, error);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			try {
				MntUtil.stopProgress(mProgressDlg);
				mProgressDlg = null;

				if ((Agent.getAgentType() != Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC) || (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW)) {
					mWebView.setVisibility(View.GONE);
					mRlDisconnected.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				MntLog.writeE(TAG, e);
			}
		}
	}
}
