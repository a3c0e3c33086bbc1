/*
 * Binds a list of MntData.Policy entries to rows of one inflated layout, showing each entry either
 * as a grey section header or as a policy line with a status icon. The list view asks getCount and
 * getItem about the list passed to the constructor, then calls getView for each visible row.
 * getView inflates a row once, caches its child views in a PolicyListViewHolder stored as the
 * view's tag, and rebinds that cached row when it is reused. An entry with a non-null m_tag
 * becomes a header whose caption comes from a string resource; otherwise m_description becomes the
 * title and m_key with m_value choose the icon drawable. Any exception during binding is logged
 * through MntLog and the row view is still returned.
 */
package com.talsara.aegis.adatper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntData;
import com.talsara.aegis.mnt.MntLog;

import java.util.ArrayList;

/**
 * 정책 리스트를 쉽게 표현하기 위해 만든 클래스
 */
public class PolicyListAdapter extends BaseAdapter
{
    /**
     * Log tag passed to MntLog.writeE when binding a row throws.
     */
    private static final String TAG = PolicyListAdapter.class.getSimpleName();
    /**
     * Resources from the constructor's context, used to look up header captions and status
     * drawables on every bind.
     */
    private Resources 						m_res							= null;
    private LayoutInflater 				    m_inflater 						= null;
    /**
     * Layout resource inflated for each new row; the code looks up llTag, rlTagCompliance,
     * rlTagViolation, tvTitle, tvTitleWithMargin and ivValue in it, and for header rows also
     * tvListHeaderText and tvListHeaderBg.
     */
    private int 							m_nLayout						= -1;
    /**
     * Held by reference, so adding or removing entries in the caller's list changes what getCount
     * and getView see; the list view learns of such changes only through notifyDataSetChanged.
     */
    private ArrayList<MntData.Policy> 		m_arrPolicyList					= null;
    private Context 						m_context;
    /**
     * 생성자
     *
     * @param context
     * @param nLayout
     * @param arrPolicyList
     */
    public PolicyListAdapter( Context context, int nLayout, ArrayList<MntData.Policy> arrPolicyList )
    {
        m_context = context;
        m_res = context.getResources();
        m_inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        m_nLayout = nLayout;
        m_arrPolicyList = arrPolicyList;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount()
    {
        return m_arrPolicyList.size();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position )
    {
        return m_arrPolicyList.get( position );
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int index )
    {
        // The row position doubles as its id, so ids shift when entries are inserted or removed.
        return index;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent )
    {
        PolicyListViewHolder hListViewHolder = null;
        try
        {
            // A null convertView means no recycled row is available, so a fresh one is inflated
            // and its child views are looked up once and cached in a holder set as the view's tag;
            // a recycled row reuses that holder without further findViewById calls.
            if ( convertView == null )
            {
                // Passing parent with attachToRoot false applies the layout's own layout
                // parameters while leaving the list view to add the row itself.
                convertView = m_inflater.inflate( m_nLayout, parent, false );

                hListViewHolder = new PolicyListViewHolder();
                hListViewHolder.m_llTag = (LinearLayout)convertView.findViewById( R.id.llTag );
                hListViewHolder.m_rlTagCompliance = (RelativeLayout)convertView.findViewById( R.id.rlTagCompliance );
                hListViewHolder.m_rlTagViolation = (RelativeLayout)convertView.findViewById( R.id.rlTagViolation );
                hListViewHolder.m_tvTitle = (TextView)convertView.findViewById( R.id.tvTitle );
                hListViewHolder.m_tvTitleWithMargin = (TextView)convertView.findViewById( R.id.tvTitleWithMargin );
                hListViewHolder.m_ivValue = (ImageView)convertView.findViewById( R.id.ivValue );
                convertView.setTag( hListViewHolder );
            }
            else
            {
                hListViewHolder = (PolicyListViewHolder)convertView.getTag();
            }

            // Insert Contents into View
            MntData.Policy hPolicy = m_arrPolicyList.get( position );


            // Header rows and policy rows share one layout, so both branches set the visibility of
            // llTag and both tag layouts every time, because a recycled view may last have shown
            // the other kind of row.
            if ( hPolicy.m_tag != null )
            {	// 태그일 경우
                hListViewHolder.m_llTag.setVisibility( View.VISIBLE );
                hListViewHolder.m_rlTagCompliance.setVisibility( View.GONE );
                hListViewHolder.m_rlTagViolation.setVisibility( View.GONE );

                // Header background is a fixed light grey, rgb(232, 234, 238).
                hListViewHolder.m_llTag.setBackgroundColor( Color.rgb( 232, 234, 238 ) );

                // Tag values are matched exactly; the caption is padded with one space on each
                // side and written to both tvListHeaderText and tvListHeaderBg, which are looked
                // up on each bind rather than cached in the holder.
                if ( "tag_complied".equals( hPolicy.m_tag ) == true )
                {
                    TextView textViewHeaderText = (TextView)convertView.findViewById( R.id.tvListHeaderText );
                    TextView textViewHeaderBg = (TextView)convertView.findViewById( R.id.tvListHeaderBg );
                    String strTitle = m_res.getString( R.string.policy___list_tag_complied );
                    textViewHeaderText.setText( " " + strTitle + " " );
                    textViewHeaderBg.setText( " " + strTitle + " " );
                }
                else if ( "tag_violated".equals( hPolicy.m_tag ) == true )
                {
                    TextView textViewHeaderText = (TextView)convertView.findViewById( R.id.tvListHeaderText );
                    TextView textViewHeaderBg = (TextView)convertView.findViewById( R.id.tvListHeaderBg );
                    String strTitle = m_res.getString( R.string.policy___list_tag_violated );
                    textViewHeaderText.setText( " " + strTitle + " " );
                    textViewHeaderBg.setText( " " + strTitle + " " );
                }
                else if ( "tag_enterprise_policy".equals( hPolicy.m_tag ) == true )
                {
                    TextView textViewHeaderText = (TextView)convertView.findViewById( R.id.tvListHeaderText );
                    TextView textViewHeaderBg = (TextView)convertView.findViewById( R.id.tvListHeaderBg );
                    String strTitle = m_res.getString( R.string.policy___list_tag_enterprise_app_policy );
                    textViewHeaderText.setText( " " + strTitle + " " );
                    textViewHeaderBg.setText( " " + strTitle + " " );
                }
            }
            else
            {
                // Policy rows always show rlTagCompliance; rlTagViolation is hidden in both
                // branches.
                hListViewHolder.m_llTag.setVisibility( View.GONE );
                hListViewHolder.m_rlTagCompliance.setVisibility( View.VISIBLE );
                hListViewHolder.m_rlTagViolation.setVisibility( View.GONE );
                hListViewHolder.m_tvTitle.setText( hPolicy.m_description );

                // key 값으로 이미지를 결정한다.
                String strKey = hPolicy.m_key;

                // Device-feature keys, matched without regard to case, read m_value "0" as denied
                // and any other value as allowed; for example key "ALLOWCAMERA" with value "0"
                // gets img_policy___deny, and value "1" or "2" gets img_policy___allow.
                if ( strKey.equalsIgnoreCase( "allowWirelessNetwork" ) == true
                        || strKey.equalsIgnoreCase( "allowLTE" ) == true
                        || strKey.equalsIgnoreCase( "allowWIFI" ) == true
                        || strKey.equalsIgnoreCase( "allowGPS" ) == true
                        || strKey.equalsIgnoreCase( "allowBluetooth" ) == true
                        || strKey.equalsIgnoreCase( "allowCamera" ) == true
                        || strKey.equalsIgnoreCase( "allowScreenCapture" ) == true
                        || strKey.equalsIgnoreCase( "allowUSIM" ) == true
                        || strKey.equalsIgnoreCase( "allowUSB" ) == true
                        || strKey.equalsIgnoreCase( "allowMicroSD" ) == true
                        || strKey.equalsIgnoreCase( "allowTethering" ) == true
                        || strKey.equalsIgnoreCase( "allowMicrophone" ) == true
                        || strKey.equalsIgnoreCase( "allowTelephony" ) == true
                        || strKey.equalsIgnoreCase( "allowClipboard" ) == true
                        || strKey.equalsIgnoreCase( "allowSMS" ) == true
                        || strKey.equalsIgnoreCase( "allowFactoryReset" ) == true
                        || strKey.equalsIgnoreCase( "allowOSUpdate" ) == true
                        || strKey.equalsIgnoreCase( "allowNFC" ) == true
                        || strKey.equalsIgnoreCase( "allowUSBDebug" ) == true
                        || strKey.equalsIgnoreCase( "allowAutoDateTime" ) == true ) // 무선 네트워크 / WiFi / GPS / 블루투스 / 카메라 / 화면캡처 / 외부 미디어(USIM, USB, MicroSD) / 테더링 / microphone / 전화 / 클립보드 / SMS / factory reset / OS 업데이트 / NFC / USB 디버깅 / 자동 날짜,시간 설정
                {
                    if ( hPolicy.m_value.equals( "0" ) == true )
                    {
                        hListViewHolder.m_ivValue.setImageDrawable( m_res.getDrawable( R.drawable.img_policy___deny ) );
                    }
                    else
                    {
                        hListViewHolder.m_ivValue.setImageDrawable( m_res.getDrawable( R.drawable.img_policy___allow ) );
                    }
                }
                else if ( strKey.equalsIgnoreCase( "checkIntegrity" ) == true
                        || strKey.equalsIgnoreCase( "checkLostDevice" ) == true
                        || strKey.equalsIgnoreCase( "checkRooting" ) == true ) // Integrity / LostDevice / Rooting
                {
                    if ( hPolicy.m_value.equals( "1" ) == true )
                    {
                        hListViewHolder.m_ivValue.setImageDrawable( m_res.getDrawable( R.drawable.img_policy___allow ) );
                    }
                    else
                    {
                        hListViewHolder.m_ivValue.setImageDrawable( m_res.getDrawable( R.drawable.img_policy___deny ) );
                    }
                }
                else if ( strKey.equalsIgnoreCase( "checkUpdate" ) == true
                        || strKey.equalsIgnoreCase( "checkUpdateAgent" ) == true )
                {
                    if ( hPolicy.m_value.equals( "0" ) == true )
                    {
                        hListViewHolder.m_ivValue.setImageDrawable( m_res.getDrawable( R.drawable.img_policy___allow_optional ) );
                    }
                    else
                    {
                        hListViewHolder.m_ivValue.setImageDrawable( m_res.getDrawable( R.drawable.img_policy___allow_mandatory ) );
                    }
                }
                else if ( strKey.equalsIgnoreCase( "allowWatermarking" ) == true ) // Watermarking
                {
                    if ( hPolicy.m_value.equals( "0" ) == true )
                    {
                        hListViewHolder.m_ivValue.setImageDrawable( m_res.getDrawable( R.drawable.img_policy___unused ) );
                    }
                    else
                    {
                        hListViewHolder.m_ivValue.setImageDrawable( m_res.getDrawable( R.drawable.img_policy___used ) );
                    }
                }
                else if ( "allowPassword".equals( strKey ) == true )
                { // 화면 시작 비밀번호
                    if ( hPolicy.m_value.equals( "0" ) == true )
                    {
                        hListViewHolder.m_ivValue.setImageDrawable( m_res.getDrawable( R.drawable.img_policy___unused ) );
                    }
                    else
                    {
                        hListViewHolder.m_ivValue.setImageDrawable( m_res.getDrawable( R.drawable.img_policy___used ) );
                    }
                }
                else if ( "allowApplication".equals( strKey ) == true )
                { // 실행 응용 프로그램
                    if ( hPolicy.m_value.equals( "0" ) == true )
                    {
                        hListViewHolder.m_ivValue.setImageDrawable( m_res.getDrawable( R.drawable.img_policy___unused ) );
                    }
                    else
                    {
                        hListViewHolder.m_ivValue.setImageDrawable( m_res.getDrawable( R.drawable.img_policy___used ) );
                    }
                }
            }
        }
        catch ( Exception e )
        {
            MntLog.writeE( TAG, e );
        }

        return convertView;
    }
}
