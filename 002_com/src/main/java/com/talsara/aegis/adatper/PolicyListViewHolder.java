/*
 * Caches one policy row's child views, filled by PolicyListAdapter.getView when the row is first
 * inflated and read back from the view's tag when the row is reused.
 */
package com.talsara.aegis.adatper;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 정책 데이터를 담기 위해 만든 클래스
 */
public class PolicyListViewHolder
{
    public LinearLayout 				m_llTag						= null;
    public RelativeLayout 				m_rlTagCompliance			= null;
    public RelativeLayout 				m_rlTagViolation			= null;
    public TextView 					m_tvTitle					= null;
    public TextView 					m_tvTitleWithMargin			= null;
    public ImageView 					m_ivValue					= null;
}
