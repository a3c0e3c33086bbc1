/*
 * Caches one settings row's widgets, filled when PreferenceListAdapter.getView inflates the row
 * and read back from the view's tag when the row is reused.
 */
package com.talsara.aegis.adatper;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PreferenceListviewHolder
{
    public LinearLayout 				m_llTag						= null;
    public TextView 					m_tvTitle					= null;
    public TextView 					m_tvTitle1					= null;
    public TextView 					m_tvDescription				= null;

    public CheckBox 					m_cbSelect					= null;
    public ImageView 					m_ivDetail					= null;
    public TextView 					m_tvValue					= null;

}
