/*
 * Shows a list of Wi-Fi SSID strings, one per row, by inflating the given layout and writing each
 * SSID into its wifi_whitelist_txt view through a WifiWhiteListHolder kept as the row's tag.
 */
package com.talsara.aegis.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsara.aegis.gt.R;

import java.util.ArrayList;

public class WifiWhiteListAdapter extends BaseAdapter 
{
	private String TAG = WifiWhiteListAdapter.class.getSimpleName();
	/**
	 * SSIDs shown in order, held by reference from the constructor, so the caller's edits appear
	 * after notifyDataSetChanged.
	 */
	private ArrayList<String> ssid;	// Wi-Fi SSID 리스트
	private int[] m_menuList = null;
	private LayoutInflater m_inflater = null;
	private int m_layout = 0;

	public WifiWhiteListAdapter(Context context, int layout, ArrayList<String> ssid)
	{
		m_inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_layout = layout;
		this.ssid = ssid;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		WifiWhiteListHolder holder = null;

		if ( convertView == null || m_menuList == null)
		{
			convertView = m_inflater.inflate(m_layout, parent, false);
			holder = new WifiWhiteListHolder();

			holder.textView = (TextView)convertView.findViewById(R.id.wifi_whitelist_txt);
			convertView.setTag(holder);
		}
		else
		{
			holder = (WifiWhiteListHolder)convertView.getTag();
		}
		holder.textView.setText(ssid.get(position));

		return convertView;
	}

	@Override
	public int getCount()
	{
		return ssid.size();
	}

	@Override
	public Object getItem(int position)
	{
		return ssid.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}
}
