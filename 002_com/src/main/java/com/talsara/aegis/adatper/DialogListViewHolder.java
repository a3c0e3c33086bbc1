/*
 * Holds the view references for a dialog list row. DialogListAdapter fills only mTvTitle and
 * mTvValue.
 */
package com.talsara.aegis.adatper;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DialogListViewHolder
{
	public RelativeLayout mRlTagCompliance = null;
	public TextView mTvTitle = null;
	public TextView mTvValue = null;
	public TextView mTvTitleWithMargin = null;
	public CheckBox mCbAgree = null;
}
