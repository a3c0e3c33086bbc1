/*
 * Shows a list of DialogListViewItem entries as rows holding a title text and a value text. It
 * uses a DialogListViewHolder as the view tag so recycled rows skip view lookup. Any exception
 * while inflating or binding is caught and logged through MntLog.writeE, and the view is returned
 * as it stands.
 */
package com.talsara.aegis.adatper;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsara.aegis.constant.DialogListViewItem;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntLog;

import java.util.ArrayList;

public class DialogListAdapter extends BaseAdapter
{
	private static final String TAG = DialogListAdapter.class.getSimpleName();

	private Context 					mContext			= null;
	private Resources					m_res             	= null;
	private LayoutInflater				m_inflater        	= null;
	private int							m_nLayout			= -1;

	private ArrayList<DialogListViewItem>		mArrTermList = null;

	public DialogListAdapter(Context context, int layout, ArrayList<DialogListViewItem> termlist)
	{
		mContext			= context;
		m_res             	= mContext.getResources();
		m_inflater        	= (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_nLayout			= layout;

		mArrTermList		= termlist;
	}

	@Override
	public int getCount()
	{
		// The list is not checked for null here, unlike in AppListAdapter.
		return mArrTermList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mArrTermList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		DialogListViewHolder TermHolder = null;

		try
		{
			// A new view is inflated and its holder attached. A recycled view already carries its
			// holder.
			if (view == null)
			{
				view = m_inflater.inflate(m_nLayout, parent, false);
				TermHolder = new DialogListViewHolder();

				TermHolder.mTvTitle = view.findViewById(R.id.tvTitle);
				TermHolder.mTvValue = view.findViewById(R.id.tvValue);

				view.setTag(TermHolder);
			}
			else
			{
				TermHolder = (DialogListViewHolder) view.getTag();
			}

			DialogListViewItem listViewItem = mArrTermList.get(position);

			// Both texts are set on every bind, so a recycled row never shows the previous item's
			// values.
			TermHolder.mTvTitle.setText(listViewItem.mTitle);
			TermHolder.mTvValue.setText(listViewItem.mValue);
		}
		catch (Exception e)
		{
			MntLog.writeE(TAG, e);
		}

		return view;
	}
}
