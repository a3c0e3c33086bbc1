/*
 * Caches the child views of one app list row so AppListAdapter can rebind a recycled row without
 * calling findViewById again. Only the fields for the row's layout are filled; the rest stay null.
 */
package com.talsara.aegis.adatper;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AppListViewHolder
{
	/**
	 * Tag strip, used by the layout_list_store and fallback layouts.
	 */
	public LinearLayout							mLlTag					= null;
	public LinearLayout							mLlInstall				= null;
	public RelativeLayout						mRlViolationListItem	= null;
	public RelativeLayout						mRlManageListItem		= null;
	public RelativeLayout						mRlListItem				= null;
	public RelativeLayout						mRlUninstall			= null;

	public ImageView							mIvIcon					= null;
	public ImageView							mIvViolationIcon		= null;
	public TextView								mTvTitle				= null;
	public TextView								mTvVersion				= null;
	public TextView								mTvSize					= null;
	public TextView								mTvUpdateDate			= null;
	public TextView								mTvViolationTitle		= null;
	public TextView								mTvPackageName			= null;
	public TextView								mTvViolationPackageName	= null;

	/**
	 * The layout_list_store_new action buttons. Each is given the row's Application as its tag.
	 */
	public Button								mBtnOpen				= null;
	public Button								mBtnInstall				= null;
	public Button								mBtnReInstall			= null;
	public Button								mBtnUninstall			= null;

	public Button								mBtnPolicyInfo			= null;		//	해당 에이전트 타입 이외에는 INVISIBLE 상태로만 변경해주면 된다.

	public ImageView							mIvStatus				= null;		//	설치/미설치/내부반출 상태를 보여줄 imageview

	public AppListViewHolder()
	{
	}
}
