package com.talsara.aegis.adatper;

import android.widget.TextView;

/**
 * Wi-Fi 화이트리스트 데이터를 담기 위해 만든 클래스
 */
public class WifiWhiteListHolder
{
	
	/**
	 * Row text view for one SSID, kept in the row's tag.
	 */
	public TextView textView;
	
}
