/*
 * Shows the permission consent list from PermissionListItem entries. Every row uses the same
 * layout, which holds all four kinds of content. getView recycles rows through a ViewHolder tag,
 * hides all four parts, and then reveals the single part chosen by the item's first matching
 * field.
 */
package com.talsara.aegis.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsara.aegis.constant.PermissionListItem;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntLog;

import java.util.ArrayList;

/**
 * Binds the permission consent rows. Each row is one kind, as the caller builds it: board 1 is a
 * separator line, a title is a section header, a title description is explanatory text, and an
 * icon makes a permission row with its name and description. Rows only inform; none is clickable.
 */
public class PermissionListAdapter extends BaseAdapter
{
	private static final String TAG = PermissionListAdapter.class.getSimpleName();

	private Context							mContext			= null;
	private LayoutInflater					m_inflater			= null;
	private int								m_nLayout			= -1;

	/**
	 * Holds the caller's list by reference; changes to it show only after notifyDataSetChanged.
	 */
	private ArrayList<PermissionListItem>	mArrList			= null;

	private static class ViewHolder
	{
		View mVBoard = null;
		TextView mTvTitle = null;
		TextView mTvTitleDesc = null;
		View mRlItem = null;
		ImageView mIvIcon = null;
		TextView mTvSubTitle = null;
		TextView mTvSubDesc = null;
	}

	public PermissionListAdapter(Context context, int layout, ArrayList<PermissionListItem> list)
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
		return position;
	}

	@Override
	public boolean isEnabled(int position)
	{
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		ViewHolder holder = null;

		try
		{
			if (view == null)
			{
				view = m_inflater.inflate(m_nLayout, parent, false);
				holder = new ViewHolder();

				holder.mVBoard = view.findViewById(R.id.vBoard);
				holder.mTvTitle = view.findViewById(R.id.tvTitle);
				holder.mTvTitleDesc = view.findViewById(R.id.tvTitleDesc);
				holder.mRlItem = view.findViewById(R.id.rlItem);
				holder.mIvIcon = view.findViewById(R.id.ivIcon);
				holder.mTvSubTitle = view.findViewById(R.id.tvSubTitle);
				holder.mTvSubDesc = view.findViewById(R.id.tvSubDesc);

				view.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) view.getTag();
			}

			PermissionListItem item = mArrList.get(position);

			// All four parts are hidden first because a recycled row may still show the part of
			// the item it last held. Without this, a header could appear together with a
			// permission row.
			holder.mVBoard.setVisibility(View.GONE);
			holder.mTvTitle.setVisibility(View.GONE);
			holder.mTvTitleDesc.setVisibility(View.GONE);
			holder.mRlItem.setVisibility(View.GONE);

			// The checks run in this order, so an item with several fields set shows only the
			// first. Board 1 wins over a title, a title wins over a title description, and all
			// three win over an icon. An item with board 0, empty texts and icon 0 matches none of
			// them and renders as a blank row.
			if (item.mBoard == 1)
			{
				holder.mVBoard.setVisibility(View.VISIBLE);
			}
			else if (item.mTitle != null && !item.mTitle.isEmpty())
			{
				holder.mTvTitle.setVisibility(View.VISIBLE);
				holder.mTvTitle.setText(item.mTitle);
			}
			else if (item.mTitleDesc != null && !item.mTitleDesc.isEmpty())
			{
				holder.mTvTitleDesc.setVisibility(View.VISIBLE);
				holder.mTvTitleDesc.setText(item.mTitleDesc);
			}
			else if (item.mIcon > 0)
			{
				holder.mRlItem.setVisibility(View.VISIBLE);
				holder.mIvIcon.setImageResource(item.mIcon);
				holder.mTvSubTitle.setText(item.mSubTitle);
				holder.mTvSubDesc.setText(item.mSubDesc);
			}
		}
		catch (Exception e)
		{
			MntLog.writeE(TAG, e);
		}

		return view;
	}
}
