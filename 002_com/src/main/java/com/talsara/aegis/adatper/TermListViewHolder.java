/*
 * Public fields for one term row's header strip, layout, two title views, and agree and disagree
 * checkboxes, all null until assigned.
 */
package com.talsara.aegis.adatper;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TermListViewHolder
{
	public LinearLayout						mLlTag						= null;
	public RelativeLayout					mRlTagCompliance			= null;
	public TextView							mTvTitle					= null;
	public TextView							mTvTitleWithMargin			= null;
	public CheckBox							mCbAgree					= null;
	public CheckBox							mCbDisagree					= null;
}
