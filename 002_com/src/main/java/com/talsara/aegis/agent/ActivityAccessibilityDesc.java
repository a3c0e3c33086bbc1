/*
 * Explains, as a swipeable series of images, how to turn on the accessibility service, then sends
 * the user to the accessibility settings. onCreate finishes at once if the device is enrolled and
 * accessibility is already on; otherwise createControl binds the views and initialize attaches the
 * pager and builds one page dot per image. mPrevPosition is shared by the page listener, the
 * Next/Setting button and initPageMark: it tracks the highlighted dot and decides the button
 * label. The "sender_id" extra read in onCreate decides what the Setting press does and whether
 * this screen finishes.
 */
package com.talsara.aegis.agent;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntNotification;
import com.talsara.aegis.mnt.MntPermission;
import com.talsara.aegis.mnt.MntUtil;

public class ActivityAccessibilityDesc extends Activity implements View.OnClickListener{
    /** TAG */
    private static final String TAG = ActivityAccessibilityDesc.class.getSimpleName();

    /** Resources */
    private Resources   m_res           = null;

    /**
     * Title and description views, filled from Agent when first bound.
     */
    private TextView    m_tvTitle       = null;
    private TextView    m_tvDescription = null;
    /**
     * Pager showing one image per entry of m_imgList.
     */
    private ViewPager   mPager          = null;
    /**
     * Row of page dots, one child ImageView per image, indexed like the pager pages.
     */
    private LinearLayout mPageMark      = null;

    /**
     * Bound to R.id.btnExit, but used as the Next/Setting button.
     */
    private Button      m_btnSetting    = null;

    /**
     * Index of the highlighted dot; -1 until initPageMark has built the dots, then 0 on the first
     * page.
     */
    private int         mPrevPosition   = -1;

    /**
     * Simple class name of the caller, from the "sender_id" extra; onClick compares it against
     * MntNotification and DrawerFrameActivity.
     */
    private String          m_sender    = null;

    /**
     * Image resource ids from Agent; they fix both the page count and the dot count.
     */
    private Integer[]       m_imgList   = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MntLog.writeD(TAG, "[" + TAG + "] +create");

        MntUtil.StrictModeEnableDefaults( this );

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_accessibility_description);

        try {

            m_sender = getIntent().getStringExtra("sender_id");

            m_res = getResources();

            // Takes this instance out of MntUtil's activity registry and puts it back in, so it is
            // counted once by getHasActivitySize.
            MntUtil.removeActivity(this);

            MntUtil.addActivity(this);

            // Nothing is left to explain when the device is enrolled and accessibility is already
            // on, so the notification 7011 is cancelled and the screen closes before any view is
            // bound; the return skips createControl and initialize.
            if( MntUtil.checkEnrollment(this)) {
                if (MntPermission.checkAccessibilityEnabled(this)) {
                    MntNotification.cancelNotification(this, 7011);
                    finish();
                    return;
                }
            }

            if (createControl())
                initialize();

        } catch( Exception e ) {
            MntLog.writeE( TAG, e );
        }
    }

    @Override
    public void onResume() {
        MntLog.writeD( TAG, "[" + TAG + "] resume" );

        super.onResume();
    }

    @Override
    public void onPause() {
        MntLog.writeD( TAG, "[" + TAG + "] pause" );

        super.onPause();
    }

    @Override
    public void onDestroy() {
        MntLog.writeD( TAG, "[" + TAG + "] destroy" );

        super.onDestroy();

        // Clears the pager state after super.onDestroy so the destroyed instance holds no views or
        // sender.
        mPrevPosition = -1;
        mPageMark = null;
        mPager = null;
        m_btnSetting = null;
        m_sender = null;
    }

    private boolean createControl() {

        // Each view is looked up only while its field is null, so repeated calls do not rebind;
        // the method always returns true.
        if( m_tvTitle == null ) {
            m_tvTitle = (TextView) findViewById(R.id.tvTitle);
            m_tvTitle.setText(Agent.getAgentName());
        }
        if( m_tvDescription == null ) {
            m_tvDescription = (TextView) findViewById(R.id.tvDescription);
            m_tvDescription.setText(Agent.getAccessibilityRequestDescription());
        }

        // Button
        if( m_btnSetting == null ){
            m_btnSetting = (Button)findViewById( R.id.btnExit );
            m_btnSetting.setOnClickListener(this);
            // Starts as "Next"; onPageSelected and onClick switch it to "Setting" from index 3 on.
            m_btnSetting.setText(R.string.common___next);
        }

        if( mPageMark == null ) {
            mPageMark = (LinearLayout) findViewById(R.id.page_mark);
        }

        return true;
    }

    private boolean initialize() {

        try {
            // The image list is fetched once and must be in place before the adapter and
            // initPageMark read its length.
            if( m_imgList == null ) {
                m_imgList = Agent.getAccessibilityDescriptionImgList();
            }

            if( mPager == null ) {
                mPager = (ViewPager) findViewById(R.id.pager);

                // Pages are built by the inner pagerAdapter from m_imgList.
                mPager.setAdapter(new pagerAdapter(getLayoutInflater()));

                mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Re-selects the page without animation.
                        mPager.setCurrentItem(position, false); //스크롤

                        // The two positions are equal when onClick has already stored the new
                        // index before scrolling, so every dot is repainted; a swipe leaves the
                        // old index here, so only the old and new dots are swapped. Example: a
                        // swipe from 1 to 2 disables dot 1, enables dot 2 and stores 2.
                        if (mPrevPosition == position) {
                            for (int i = 0; m_imgList.length > i; i++) {
                                if (position == i) {
                                    mPageMark.getChildAt(position).setBackgroundResource(R.drawable.img_common_page_dot_enable);
                                } else {
                                    mPageMark.getChildAt(i).setBackgroundResource(R.drawable.img_common_page_dot_disable);
                                }
                            }
                        } else {
                            mPageMark.getChildAt(mPrevPosition).setBackgroundResource(R.drawable.img_common_page_dot_disable);
                            mPageMark.getChildAt(position).setBackgroundResource(R.drawable.img_common_page_dot_enable);

                            mPrevPosition = position;
                        }

                        // From the fourth page (index 3) onward the button becomes "Setting";
                        // before that it stays "Next".
                        if (mPrevPosition >= 3) {
                            m_btnSetting.setText(R.string.common___setting);
                        } else {
                            m_btnSetting.setText(R.string.common___next);
                        }
                    }
                });

                // Run once, after the pager exists, because it also sets the pager's margin.
                initPageMark();
            }

        } catch( Exception e ) {
            MntLog.writeE( TAG, e );
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch( id) {
            case R.id.btnExit:
                // setting, next 버튼
                if(mPrevPosition >= 3) {   //setting 버튼

                    m_btnSetting.setText(R.string.common___setting);

                    // From the notification: request settings for a result and close. From
                    // DrawerFrameActivity: open settings and stay open. Otherwise close when this
                    // is the only registered activity, else request for a result and close.
                    if(MntNotification.class.getSimpleName().equals(m_sender)){
                        MntPermission.requestAccessibilityNForResult(this);
                        finish();
                    }
                    else if(DrawerFrameActivity.class.getSimpleName().equals(m_sender)){
                        MntPermission.requestAccessibility(this);
                    }
                    else{
                        int size = MntUtil.getHasActivitySize();

                        if(size == 1){
                            finish();
                        }
                        else{
                            MntPermission.requestAccessibilityNForResult(this);
                            finish();
                        }
                    }
                }
                else{ //next 버튼
                    // Next moves one page forward; mPrevPosition is set before scrolling, so
                    // onPageSelected sees equal positions and repaints all dots.
                    int position = mPager.getCurrentItem();
                    position++;

                    mPrevPosition = position;
                    mPager.setCurrentItem(position, true); //스크롤

                    // Reaching index 3 by Next shows "Setting" right away.
                    if(mPrevPosition == 3) {
                        m_btnSetting.setText(R.string.common___setting);
                    }
                    else{
                        m_btnSetting.setText(R.string.common___next);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adds one dot per image, only the first enabled, and sets mPrevPosition to 0 so the
     * listener's swap branch has a valid old index.
     */
    private void initPageMark() {
        try {
            for (int i=0; i < m_imgList.length; i++) {
                ImageView imageView = new ImageView(getApplicationContext());
                imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                if (i == 0) {
                    imageView.setBackgroundResource(R.drawable.img_common_page_dot_enable);
                } else {
                    imageView.setBackgroundResource(R.drawable.img_common_page_dot_disable);
                }

                // 페이지 표시 영역에 이미지뷰를 추가.
                mPageMark.addView(imageView);
            }
            mPrevPosition = 0;

            // 40dp converted to pixels for this screen; at density 2.0 it is 80px, set as -80 so
            // neighbouring pages overlap by that much.
            int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                    getResources().getDisplayMetrics());

            mPager.setPageMargin(-pageMargin);

        } catch( Exception e ) {
            MntLog.writeE( TAG, e );
        }
    }

    /**
     * Adapter for mPager; each page's inflated view is its own key, which isViewFromObject checks
     * by identity.
     */
    private class pagerAdapter extends PagerAdapter {
        LayoutInflater inflater;

        public pagerAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return m_imgList.length;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        /**
         * No state is saved or restored, so the adapter itself keeps no page across recreation.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = null;

            try {
                // Inflated without a parent and then added to the container by hand; the padding
                // below is in raw pixels, not dp. On an exception the error is logged and whatever
                // was built is returned.
                v = inflater.inflate(R.layout.activity_accessibility_description_child_view, null);
                ImageView iv = (ImageView) v.findViewById(R.id.img_viewpager_childimage);
                iv.setImageResource((int) m_imgList[position]);
                iv.setPadding(40, 10, 40, 10);

                container.addView(v);

            } catch( Exception e ) {
                MntLog.writeE( TAG, e );
            }

            return v;
        }

        /**
         * Removes the page view that instantiateItem returned as the key.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {

            ViewPager pager = ((ViewPager) container);
            pager.removeView((View)object);
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            return v == obj;
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        MntLog.writeD( TAG, "receive activity result: " + requestCode + ", " + resultCode);

        // Accessibility still off: warn and close all registered activities. Turned on: cancel
        // notification 7011. Then this screen finishes if other registered activities remain,
        // otherwise all are closed.
        if (5472 == requestCode) {

            if (!MntPermission.checkAccessibilityEnabled(this)) {

                MntUtil.sendToast(this, m_res.getString(R.string.enroll___toast_accessibility));
                MntUtil.removeActivityAll();
            } else {
                MntNotification.cancelNotification(this, 7011);
            }

            int size = MntUtil.getHasActivitySize();
            if(size > 1){
                finish();
            }
            else{
                MntUtil.removeActivityAll();
            }
        }
    }

    /**
     * super is not called, so Back never simply finishes this screen: with accessibility off it
     * warns and closes all registered activities, and with it on nothing happens.
     */
    @Override
    public void onBackPressed() {
        try {
            if( !MntPermission.checkAccessibilityEnabled(this) ) {
                MntUtil.sendToast(this, m_res.getString(R.string.enroll___toast_accessibility));

                MntUtil.removeActivityAll();
            }

        } catch( Exception e ) {
            MntLog.writeE( TAG, e );
        }
    }
}
