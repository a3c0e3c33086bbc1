/*
 * Feeds a ListView from a caller-owned list of InOutInfo rows, one inflated m_nLayout row per
 * entry. Views are recycled through a ViewHolder stored as the row's tag, so the three TextViews
 * are looked up once per inflated view. The list reference is kept as given, so changes made by
 * its owner show after notifyDataSetChanged.
 */
package com.talsara.aegis.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsara.aegis.constant.InOutInfo;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntLog;

import java.util.ArrayList;

/**
 * Binds today's check-in ("1") and check-out ("2") rows. mTime is already display text; the
 * terminal line is hidden when mTerminalType is empty.
 */
public class InOutListAdapter extends BaseAdapter
{
	private static final String TAG = InOutListAdapter.class.getSimpleName();

	private Context						mContext			= null;
	private LayoutInflater				m_inflater			= null;
	private int							m_nLayout			= -1;

	private ArrayList<InOutInfo>		mArrList			= null;

	/**
	 * Caches the row's views so that recycled rows skip findViewById.
	 */
	private static class ViewHolder
	{
		TextView mTvWork = null;
		TextView mTvTime = null;
		TextView mTvTerminal = null;
	}

	public InOutListAdapter(Context context, int layout, ArrayList<InOutInfo> list)
	{
		mContext			= context;
		m_inflater			= (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_nLayout			= layout;
		mArrList			= list;
	}

	@Override
	public int getCount()
	{
		return mArrList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mArrList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position serves as the id, since rows have no stable ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		ViewHolder holder = null;

		try
		{
			// Only a fresh view is inflated and tagged; a recycled one hands back its holder.
			if (view == null)
			{
				view = m_inflater.inflate(m_nLayout, parent, false);
				holder = new ViewHolder();

				holder.mTvWork = view.findViewById(R.id.tvWork);
				holder.mTvTime = view.findViewById(R.id.tvTime);
				holder.mTvTerminal = view.findViewById(R.id.tvTerminal);

				view.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) view.getTag();
			}

			InOutInfo info = mArrList.get(position);

			// Only "2" shows check-out; "1", null or any other value shows check-in.
			holder.mTvWork.setText("2".equals(info.mWork) ? R.string.inout_list___check_out : R.string.inout_list___check_in);
			holder.mTvTime.setText(info.mTime);

			if (info.mTerminalType == null || info.mTerminalType.isEmpty())
			{
				holder.mTvTerminal.setVisibility(View.GONE);
			}
			else
			{
				// Visibility is set explicitly, since a recycled row may have been hidden for an
				// earlier entry.
				holder.mTvTerminal.setVisibility(View.VISIBLE);
				holder.mTvTerminal.setText(info.mTerminalType);
			}
		}
		catch (Exception e)
		{
			// A failure is logged, and the view is returned as bound so far.
			MntLog.writeE(TAG, e);
		}

		return view;
	}
}
