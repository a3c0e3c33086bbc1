/*
 * Pairs a dialog row's title and value with slots for its layout, title text view and agree
 * checkbox, which start null until assigned.
 */
package com.talsara.aegis.constant;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DialogListViewItem {
    public RelativeLayout mRlTagCompliance = null;
    public TextView mTvTitleWithMargin = null;
    public CheckBox mCbAgree = null;

    public String mTitle;
    public String mValue;

    public DialogListViewItem(String $title, String $value) {
        this.mTitle = $title;
        this.mValue = $value;
    }
}
