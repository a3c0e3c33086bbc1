/*
 * Feeds a ListView with one row per MntData.Password entry, showing a localised title for each
 * known key beside the entry's raw value. getView reuses rows through a ViewHolder kept in each
 * view's tag, and getTitle maps the six keys it knows to string resources.
 */
package com.talsara.aegis.adatper;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntData;
import com.talsara.aegis.mnt.MntLog;

import java.util.ArrayList;

/**
 * Binds the password policy entries (MntData.Password key and value). ActivityPolicyPassword
 * picks the tapped row by the text of tvTitle, so minLength and quality must show exactly the
 * policy_password___list_item_min_length / _quality strings. Unknown keys show the key itself.
 */
public class PasswordListAdapter extends BaseAdapter
{
	private static final String TAG = PasswordListAdapter.class.getSimpleName();

	private Context							mContext			= null;
	private Resources						m_res				= null;
	private LayoutInflater					m_inflater			= null;
	private int								m_nLayout			= -1;

	/**
	 * Holds the caller's list by reference, so later changes to that list show only after the
	 * caller calls notifyDataSetChanged.
	 */
	private ArrayList<MntData.Password>		mArrList			= null;

	private static class ViewHolder
	{
		TextView mTvTitle = null;
		TextView mTvValue = null;
	}

	public PasswordListAdapter(Context context, int layout, ArrayList<MntData.Password> list)
	{
		mContext			= context;
		m_res				= mContext.getResources();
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
		// The position doubles as the id, so ids stay tied to a row only while the list order does
		// not change.
		return position;
	}

	/**
	 * Matching is exact and case-sensitive. A null key matches nothing and comes back as null,
	 * which TextView.setText shows as empty text.
	 */
	private String getTitle(String key)
	{
		if ("minLength".equals(key))			return m_res.getString(R.string.policy_password___list_item_min_length);
		if ("quality".equals(key))				return m_res.getString(R.string.policy_password___list_item_quality);
		if ("screenLock".equals(key))			return m_res.getString(R.string.password_list___screen_lock);
		if ("historyLength".equals(key))		return m_res.getString(R.string.password_list___history_length);
		if ("failCount".equals(key))			return m_res.getString(R.string.password_list___fail_count);
		if ("expirationTimeout".equals(key))	return m_res.getString(R.string.password_list___expiration_timeout);
		return key;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		ViewHolder holder = null;

		try
		{
			// A new row is inflated without attaching it to parent, because the ListView attaches
			// it itself. Its two TextViews are cached in the tag so that recycled rows skip
			// findViewById.
			if (view == null)
			{
				view = m_inflater.inflate(m_nLayout, parent, false);
				holder = new ViewHolder();

				holder.mTvTitle = view.findViewById(R.id.tvTitle);
				holder.mTvValue = view.findViewById(R.id.tvValue);

				view.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) view.getTag();
			}

			MntData.Password password = mArrList.get(position);

			holder.mTvTitle.setText(getTitle(password.m_key));
			holder.mTvValue.setText(password.m_value);
		}
		catch (Exception e)
		{
			// Any failure, such as a layout without tvTitle, is logged, and the row is returned in
			// whatever state it had reached.
			MntLog.writeE(TAG, e);
		}

		return view;
	}
}
