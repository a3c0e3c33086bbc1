/*
 * Binds a list of Application records to row views for three row layouts: layout_list_store,
 * layout_list_store_new, and a fallback management layout. The constructor used decides which
 * optional state is set: the app management type and managed-id list, or the click listener.
 * getView inflates a row once, caches its child views in an AppListViewHolder stored as the view
 * tag, and then fills the row from the Application at that position. Along the way it asks
 * MntApplication about the installed package and reads the Agent type, which changes how version
 * and size are shown. Decoded icons are cached on each Application by writing m_drawIcon, so the
 * list items are changed as a side effect of binding.
 */
package com.talsara.aegis.adatper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.constant.Application;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntFile;

import java.io.File;
import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {

	private final String						TAG					= AppListAdapter.class.getSimpleName();

	private Context                             mContext            = null;
	private LayoutInflater						m_inflater			= null;
	private Resources							m_res				= null;
	private int									m_nLayout			= 0;
	/**
	 * Chooses the row variant in the fallback layout: "allowCamera", "1" or "2". The third
	 * constructor never sets it, so it stays null there.
	 */
	private String								m_appMntType		= null;
	private ArrayList<Application>				m_arrlistApplication= null;
	/**
	 * Holds package ids (Application.m_id) rather than Application objects, so the "2" mode can
	 * test membership with contains(); each lookup is a linear scan.
	 */
	private ArrayList<String>					m_arrlistManageApplication= null;
	private ProgressDialog						mProgressDialog		= null;
	private Handler								mHandlerHttp		= null;
	private PackageManager						m_packageManager	= null;

	/**
	 * One listener shared by every button in every layout_list_store_new row. The listener tells
	 * rows apart through the Application set as each button's tag.
	 */
	private View.OnClickListener				mOnClickListener	= null;

	/**
	 * Leaves the managed-id list, progress dialog, handler and click listener null.
	 */
	public AppListAdapter(Context context, int layout, String appMntType, ArrayList<Application> arrlistApplication) {
		mContext = context;
		m_res = mContext.getResources();
		m_inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_nLayout = layout;
		m_appMntType = appMntType;
		m_arrlistApplication = arrlistApplication;
		m_packageManager = mContext.getPackageManager();
	}

	/**
	 * Copies only the m_id of each managed application into m_arrlistManageApplication. The list
	 * is always created, even when the input is null.
	 */
	public AppListAdapter(Context context, int layout, String appMntType, ArrayList<Application> arrlistApplication, ArrayList<Application> arrlistManageApplication)
	{
		mContext = context;
		m_res = mContext.getResources();
		m_inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_nLayout = layout;
		m_appMntType = appMntType;
		m_arrlistApplication = arrlistApplication;
		m_packageManager = mContext.getPackageManager();
		m_arrlistManageApplication = new ArrayList<String>();
		// A null or empty input leaves the id list empty. In mode "2" every application then falls
		// through to the violation-style row.
		if(arrlistManageApplication != null && arrlistManageApplication.size() > 0)
		{
			for(Application application : arrlistManageApplication)
			{
				m_arrlistManageApplication.add(application.m_id);
			}
		}
	}

	/**
	 * Sets up the store-style layout with a click listener. m_appMntType and the managed-id list
	 * stay null.
	 */
	public AppListAdapter(Context context, int layout, ArrayList<Application> arrlistApplication, ProgressDialog progressDialog, Handler handlerHttp, View.OnClickListener onClickListener)
	{
		mContext = context;
		m_res = mContext.getResources();
		m_inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_nLayout = layout;
		m_arrlistApplication = arrlistApplication;
		mProgressDialog = progressDialog;
		mHandlerHttp = handlerHttp;
		m_packageManager = mContext.getPackageManager();
		mOnClickListener = onClickListener;
	}

	@Override
	public int getCount() {
		// A null list is reported as zero rows, so the list view never calls getView on it.
		if (m_arrlistApplication == null) {
			return 0;
		}

		return m_arrlistApplication.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Application at the position, unchanged.
		return m_arrlistApplication.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position itself serves as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled convertView already carries its holder as its tag, so only a new view pays
		// for inflation and findViewById.
		View view = convertView;
		AppListViewHolder appHolder = null;

		if (view == null)
		{
			view = m_inflater.inflate(m_nLayout, parent, false);

			appHolder = new AppListViewHolder();

			// Only the views of the chosen layout are looked up; holder fields for the other
			// layouts stay null for this row.
			if(m_nLayout == R.layout.layout_list_store)
			{
				appHolder.mLlTag = (LinearLayout) view.findViewById(R.id.llTag);
				appHolder.mRlListItem = (RelativeLayout) view.findViewById(R.id.rlListItem);
				appHolder.mIvIcon = (ImageView) view.findViewById(R.id.ivIcon);
				appHolder.mTvTitle = (TextView) view.findViewById(R.id.tvTitle);
				appHolder.mTvVersion = (TextView) view.findViewById(R.id.tvValueVersion);
				appHolder.mTvSize = (TextView) view.findViewById(R.id.tvValueSize);
				appHolder.mIvStatus = (ImageView) view.findViewById(R.id.ivStatus);
			}
			else if(m_nLayout == R.layout.layout_list_store_new)
			{
				appHolder.mLlInstall = view.findViewById(R.id.llinstall);
				appHolder.mRlListItem = view.findViewById(R.id.rlListItem);
				appHolder.mRlUninstall = view.findViewById(R.id.rlUninstall);

				appHolder.mIvIcon = view.findViewById(R.id.ivIcon);
				appHolder.mTvTitle = view.findViewById(R.id.tvTitle);
				appHolder.mTvVersion = view.findViewById(R.id.tvValueVersion);
				appHolder.mTvSize = view.findViewById(R.id.tvValueSize);
				appHolder.mTvUpdateDate = view.findViewById(R.id.tvValueUpdateDate);

				appHolder.mBtnUninstall = view.findViewById(R.id.btnDelete);
				appHolder.mBtnReInstall = view.findViewById(R.id.btnReinstall);
				appHolder.mBtnOpen = view.findViewById(R.id.btnOpen);
				appHolder.mBtnInstall = view.findViewById(R.id.btnInstall);
				appHolder.mBtnPolicyInfo = view.findViewById(R.id.btnPolicyInfo);
			}
			else
			{
				appHolder.mLlTag = (LinearLayout) view.findViewById(R.id.llTag);
				appHolder.mRlViolationListItem = (RelativeLayout) view.findViewById(R.id.rlViolationListItem);
				appHolder.mRlManageListItem = (RelativeLayout) view.findViewById(R.id.rlManageListItem);
				appHolder.mIvViolationIcon = (ImageView) view.findViewById(R.id.ivViolationIcon);
				appHolder.mIvIcon = (ImageView)view.findViewById(R.id.ivIcon);
				appHolder.mTvViolationTitle = (TextView) view.findViewById(R.id.tvViolationTitle);
				appHolder.mTvTitle = (TextView)view.findViewById(R.id.tvTitle);
				appHolder.mTvViolationPackageName = (TextView) view.findViewById(R.id.tvViolationPackageName);
				appHolder.mTvPackageName = (TextView)view.findViewById(R.id.tvPackageName);
				appHolder.mIvStatus = (ImageView) view.findViewById(R.id.ivStatus);
			}

			// Storing the holder as the tag is what lets the else branch below recover it from a
			// recycled view.
			view.setTag(appHolder);
		}
		else
		{
			appHolder = (AppListViewHolder) view.getTag();
		}

		Application application = m_arrlistApplication.get(position);
		
		// The two marker names "tag_violated" and "tag_enterprise" only hide the tag strip;
		// nothing else in the row is bound for them.
		if ("tag_violated".equals(application.m_name))
		{	
			appHolder.mLlTag.setVisibility(View.GONE);
		}
		else if ("tag_enterprise".equals(application.m_name))
		{
			appHolder.mLlTag.setVisibility(View.GONE);
		}
		else
		{
			if(m_nLayout == R.layout.layout_list_store)
			{
				appHolder.mLlTag.setVisibility(View.GONE);
				// Icon choice, in order: the cached m_drawIcon; the default icon when there is no
				// path or the file at that path is missing; otherwise the file is decoded from
				// disk.
				appHolder.mRlListItem.setVisibility(View.VISIBLE);

				//	앱 아이콘을 변경한다.
				if(application.m_drawIcon != null)
				{
					appHolder.mIvIcon.setImageDrawable(application.m_drawIcon);
				}
				else if(application.m_pathIcon == null)
				{
					//	아이콘 파일 경로가 없으면
					appHolder.mIvIcon.setImageResource(R.drawable.img_store___app_default_icon);
				}
				//	아이콘 경로는 있으나 파일이 없으면
				else if(new File(application.m_pathIcon).exists() == false)
				{
					appHolder.mIvIcon.setImageResource(R.drawable.img_store___app_default_icon);
				}
				else
				{
					// The decoded Drawable is stored on the Application, so later binds of the
					// same item take the first branch and skip reading the file again.
					application.m_drawIcon = Drawable.createFromPath(application.m_pathIcon);
					appHolder.mIvIcon.setImageDrawable(application.m_drawIcon);
				}

				//	앱 명을 변경한다.
				appHolder.mTvTitle.setText(application.m_name);

				//	설치 상태
				if(application.m_status != null)
				{
					// Maps the status code to an image: "0" installed, "1" uninstall, "2" update,
					// anything else unknown. A null status leaves the image view as it was.
					if(application.m_status.equals("0"))
					{
						appHolder.mIvStatus.setImageDrawable(m_res.getDrawable(R.drawable.img_store___installed));

					}
					else if(application.m_status.equals("1"))
					{
						appHolder.mIvStatus.setImageDrawable(m_res.getDrawable(R.drawable.img_store___uninstall));
					}

					else if(application.m_status.equals("2"))
					{
						appHolder.mIvStatus.setImageDrawable(m_res.getDrawable(R.drawable.img_store___update));
					}
					else
					{
						appHolder.mIvStatus.setImageDrawable(m_res.getDrawable(R.drawable.img_store___unknown));
					}
				}


				//	앱 버전을 변경한다.
				if(application.m_version == null || application.m_version.isEmpty() || application.m_version.length() == 0)
				{
					// A null or empty m_version shows the unknown string, and no installed-package
					// lookup is made.
					appHolder.mTvVersion.setText(R.string.common___unknown);
				}
				else if(MntApplication.checkInstalled(mContext, application.m_id) == true)
				{
					// Installed case. For AGENT_TYPE_STANDARD_FSS or AGENT_TYPE_STANDARD_KOPO only
					// the installed version name is shown. Otherwise both versions are joined:
					// with m_version "1.2" and installed "1.0" the text is "<latest label>:1.2 /
					// <install label>:1.0".
					if(Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSS || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_KOPO)
					{
						appHolder.mTvVersion.setText(MntApplication.getVersionName(mContext, application.m_id));
					}
					else
					{
						appHolder.mTvVersion.setText(m_res.getString(R.string.common___latest_version) + ":" + application.m_version + " / " + m_res.getString(R.string.common___install_version) + ":" + MntApplication.getVersionName(mContext, application.m_id));
					}
				}
				else
				{
					// Not installed, so only the server-side m_version is available to show.
					if(Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSS || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_KOPO)
					{
						appHolder.mTvVersion.setText(application.m_version);
					}
					else
					{
						appHolder.mTvVersion.setText(m_res.getString(R.string.common___latest_version) + ":" + application.m_version);
					}
				}


				//	앱 용량을 변경한다.
				if(application.m_size == null || application.m_size.isEmpty() || application.m_size.length() == 0)
				{
					appHolder.mTvSize.setText(R.string.common___unknown);
				}
				else
				{
					// The same two agent types get only the text from MntFile.getFileSize. The
					// others also get the raw m_size string in parentheses after it.
					if(Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSS || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_KOPO)
					{
						appHolder.mTvSize.setText(MntFile.getFileSize(application.m_size));
					}
					else
					{
						appHolder.mTvSize.setText(MntFile.getFileSize(application.m_size) + " (" + application.m_size + ")");
					}
				}
			}
			else if(m_nLayout == R.layout.layout_list_store_new)
			{
				// This layout has no tag strip, so only the item container is made visible.
				appHolder.mRlListItem.setVisibility(View.VISIBLE);

				//	앱 아이콘을 변경한다.
				if(application.m_drawIcon != null)
				{
					appHolder.mIvIcon.setImageDrawable(application.m_drawIcon);
				}
				else if(application.m_pathIcon == null)
				{
					//	아이콘 파일 경로가 없으면
					appHolder.mIvIcon.setImageResource(R.drawable.img_store___app_default_icon);
				}
				//	아이콘 경로는 있으나 파일이 없으면
				else if(new File(application.m_pathIcon).exists() == false)
				{
					appHolder.mIvIcon.setImageResource(R.drawable.img_store___app_default_icon);
				}
				else
				{
					application.m_drawIcon = Drawable.createFromPath(application.m_pathIcon);
					appHolder.mIvIcon.setImageDrawable(application.m_drawIcon);
				}

				//	앱 명을 변경한다.
				appHolder.mTvTitle.setText(application.m_name);

				//	설치 상태
				if(application.m_status != null)
				{
					if(application.m_status.equals("0"))
					{
					}
					else if(application.m_status.equals("1"))
					{
					}

					else if(application.m_status.equals("2"))
					{
					}
					else
					{
					}
				}


				//	앱 버전을 변경한다.
				if(application.m_version == null || application.m_version.isEmpty() || application.m_version.length() == 0)
				{
					appHolder.mTvVersion.setText(R.string.common___unknown);
				}
				else if(MntApplication.checkInstalled(mContext, application.m_id) == true)
				{
					appHolder.mTvVersion.setText(m_res.getString(R.string.common___latest_version) + ":" + application.m_version + " / " + m_res.getString(R.string.common___install_version) + ":" + MntApplication.getVersionName(mContext, application.m_id));
				}
				else
				{
					appHolder.mTvVersion.setText(m_res.getString(R.string.common___latest_version) + ":" + application.m_version);
				}


				//	앱 용량을 변경한다.
				if(application.m_size == null || application.m_size.isEmpty() || application.m_size.length() == 0)
				{
					appHolder.mTvSize.setText(R.string.common___unknown);
				}
				else
				{
					appHolder.mTvSize.setText(MntFile.getFileSize(application.m_size) + " (" + application.m_size + ")");
				}

				//	업데이트 날짜
				if(application.mUpdateDate == null || application.mUpdateDate.isEmpty() || application.mUpdateDate.length() == 0)
				{
					appHolder.mTvUpdateDate.setText(R.string.common___unknown);
				}
				else
				{
					appHolder.mTvUpdateDate.setText(application.mUpdateDate);
				}

				// Each button gets the same listener and the row's Application as its tag. Setting
				// the tag on every bind keeps a recycled row from pointing at the item it showed
				// before.
				appHolder.mBtnUninstall.setOnClickListener(mOnClickListener);
				appHolder.mBtnUninstall.setTag(application);

				appHolder.mBtnReInstall.setOnClickListener(mOnClickListener);
				appHolder.mBtnReInstall.setTag(application);

				appHolder.mBtnOpen.setOnClickListener(mOnClickListener);
				appHolder.mBtnOpen.setTag(application);

				appHolder.mBtnInstall.setOnClickListener(mOnClickListener);
				appHolder.mBtnInstall.setTag(application);

				//	정책 정보 버튼은 해당 에이전트 타입에서만 사용한다.
				if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD)
				{
					// Only the Agent.getAgentType() constant checked above wires the policy-info
					// button; every other type just hides it.
					appHolder.mBtnPolicyInfo.setOnClickListener(mOnClickListener);
					appHolder.mBtnPolicyInfo.setTag(application);
				}
				else
				{
					appHolder.mBtnPolicyInfo.setVisibility(View.INVISIBLE);	//	그 외 타입에서는 policyinfo 의 내용을 안보이도록 설정한다.
				}

				//	설치여부 에 따라 버튼을 그에 맞게 변경한다.
				if(MntApplication.checkInstalled(mContext, application.m_id) == true)
				{
					appHolder.mRlUninstall.setVisibility(View.INVISIBLE);
					appHolder.mLlInstall.setVisibility(View.VISIBLE);

					// Status "2" turns the reinstall button into an update button with its own
					// background. Any other status keeps the reinstall label.
					if("2".equals(m_arrlistApplication.get(position).m_status) == true)
					{
						appHolder.mBtnReInstall.setText(R.string.common___update);
						appHolder.mBtnReInstall.setBackgroundResource(R.drawable.img_common_dialog_btn_qrcode_clicked);
					}
					else
					{
						appHolder.mBtnReInstall.setText(R.string.common___reinstall);
						appHolder.mBtnReInstall.setBackgroundResource(R.drawable.img_common_dialog_btn_gps_clicked);
					}
				}
				else
				{
					appHolder.mRlUninstall.setVisibility(View.VISIBLE);
					appHolder.mLlInstall.setVisibility(View.INVISIBLE);
				}
			}
			else
			{
				// In the fallback layout the value of m_appMntType picks the row. Any value other
				// than the three checked ones binds nothing beyond hiding the tag strip.
				appHolder.mLlTag.setVisibility(View.GONE);
				
				// "allowCamera" shows the violation-style row with the stored m_name, while the
				// icon is read from the installed package through the PackageManager.
				if ("allowCamera".equals(m_appMntType) == true)
				{
					appHolder.mRlManageListItem.setVisibility(View.GONE);
					appHolder.mRlViolationListItem.setVisibility(View.VISIBLE);
					
					//	앱 아이콘을 변경한다.
					Drawable drawable = MntApplication.getIcon(m_packageManager, application.m_id);
					appHolder.mIvViolationIcon.setImageDrawable(drawable);
					
					//	앱 명을 변경한다.
					appHolder.mTvViolationTitle.setText(application.m_name);

					//	패키지명을 변경한다.
					appHolder.mTvViolationPackageName.setText(application.m_id);
					appHolder.mIvStatus.setVisibility(View.GONE);
				}
				else if ("1".equals(m_appMntType) == true)
				{
					appHolder.mRlManageListItem.setVisibility(View.GONE);
					appHolder.mRlViolationListItem.setVisibility(View.VISIBLE);

					//	앱 명을 변경한다.
					String appName = MntApplication.getName(m_packageManager, application.m_id);

					//	앱 아이콘을 변경한다.
					Drawable drawable = MntApplication.getIcon(m_packageManager, application.m_id);
					appHolder.mIvViolationIcon.setImageDrawable(drawable);
					
					//	앱 명을 변경한다.
					appHolder.mTvViolationTitle.setText(appName);

					//	패키지명을 변경한다.
					appHolder.mTvViolationPackageName.setText(application.m_id);
					appHolder.mIvStatus.setVisibility(View.GONE);
				}
				else if ("2".equals(m_appMntType) == true)
				{
					// Mode "2" shows the managed-style row only for ids passed in as managed; all
					// others get the violation-style row.
					if(m_arrlistManageApplication.contains(application.m_id) == true)
					{
						// The icon path is rebuilt on every bind, as the directory from
						// MntFile.getPath plus the package id plus ".png", overwriting any
						// m_pathIcon the item had.
						appHolder.mRlManageListItem.setVisibility(View.VISIBLE);
						appHolder.mRlViolationListItem.setVisibility(View.GONE);

						//	앱 명을 변경한다.
						appHolder.mTvTitle.setText(application.m_name);

						//	패키지명을 변경한다.
						appHolder.mTvPackageName.setText(application.m_id);

						//	아이콘 파일 경로를 만들어준다.
						application.m_pathIcon = MntFile.getPath(mContext, "/Aegis/temp/") + application.m_id + ".png";

						//	앱 아이콘을 변경한다.
						if(application.m_drawIcon != null)
						{
							appHolder.mIvIcon.setImageDrawable(application.m_drawIcon);
						}
						else if(application.m_pathIcon == null)
						{
							//	아이콘 파일 경로가 없으면
							appHolder.mIvIcon.setImageResource(R.drawable.img_store___app_default_icon);
						}
						//	아이콘 경로는 있으나 파일이 없으면
						else if(new File(application.m_pathIcon).exists() == false)
						{
							appHolder.mIvIcon.setImageResource(R.drawable.img_store___app_default_icon);
						}
						else
						{
							application.m_drawIcon = Drawable.createFromPath(application.m_pathIcon);
							appHolder.mIvIcon.setImageDrawable(application.m_drawIcon);
						}
						
						//	상태값을 설정한다.
						if(m_arrlistApplication.get(position).m_status != null)
						{
							// Same status-to-image mapping as the store layout, read through the
							// list entry at the same position as application.
							if(m_arrlistApplication.get(position).m_status.equals("0"))
							{
								appHolder.mIvStatus.setImageDrawable(m_res.getDrawable(R.drawable.img_store___installed));

							}
							else if(m_arrlistApplication.get(position).m_status.equals("1"))
							{
								appHolder.mIvStatus.setImageDrawable(m_res.getDrawable(R.drawable.img_store___uninstall));
							}

							else if(m_arrlistApplication.get(position).m_status.equals("2"))
							{
								appHolder.mIvStatus.setImageDrawable(m_res.getDrawable(R.drawable.img_store___update));
							}
							else
							{
								appHolder.mIvStatus.setImageDrawable(m_res.getDrawable(R.drawable.img_store___unknown));
							}
						}
					}
					else
					{
						// Unmanaged apps use the stored m_name but take their icon from the
						// installed package.
						appHolder.mRlManageListItem.setVisibility(View.GONE);
						appHolder.mRlViolationListItem.setVisibility(View.VISIBLE);

						//	앱 아이콘을 변경한다.
						Drawable drawable = MntApplication.getIcon(m_packageManager, application.m_id);
						appHolder.mIvViolationIcon.setImageDrawable(drawable);
						
						//	앱 명을 변경한다.
						appHolder.mTvViolationTitle.setText(application.m_name);

						//	패키지명을 변경한다.
						appHolder.mTvViolationPackageName.setText(application.m_id);
					}
				}
			}
		}

		// The same view, now filled, is returned for the list to display and later recycle.
		return view;
	}
}
