/*
 * Binds FragmentPreferenceDetail.ListInfo entries to settings rows, each shown as a grey section
 * header when m_tag is set or as a settings item otherwise. getView inflates a row once, caches
 * its widgets in a PreferenceListviewHolder kept as the view's tag, and on every bind decides
 * which of the title, secondary title, description, checkbox, detail arrow and value text are
 * visible. The kind of item is chosen by comparing m_title with localized string resources, so a
 * title must equal the resource text exactly to get its special layout. Checkbox items read their
 * state from MntDB's SettingInfo entries each time they are bound.
 */
package com.talsara.aegis.adatper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsara.aegis.agent.FragmentPreferenceDetail;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntDB;

import java.util.ArrayList;

/**
 * 환경설정 리스트를 간편하게 표현하기 위해서 만들어진 클래스 출력하거나 조작하고자 하는 리스트와 리스트뷰홀더, xml과 엮어주면
 * 된다.
 */
public class PreferenceListAdapter extends BaseAdapter
{
    private LayoutInflater 				m_inflater			= null;
    /**
     * Entries shown in order; held by reference, so changes in the caller's list take effect once
     * notifyDataSetChanged is called.
     */
    private ArrayList<FragmentPreferenceDetail.ListInfo> 	m_arrlistInfo	= null;
    /**
     * Layout inflated for every new row; llTag, tvTitle, tvTitle1, tvDescription, cbSelect,
     * ivDetail and tvValue are cached from it, while tvListHeaderText and tvListHeaderBg are
     * looked up on each header bind.
     */
    private int 						m_nLayout			= 0;
    /**
     * Resources used both for header captions and for the title strings that items are compared
     * against.
     */
    private Resources 					mRes				= null;
    /**
     * Context passed to MntDB.getInstance when a checkbox item reads its stored state.
     */
    private Context 					m_context;
    /**
     * 생성자
     *
     * @param cont
     * @param layout
     * @param arrlistInfo
     */
    public PreferenceListAdapter( Context cont, int layout, ArrayList<FragmentPreferenceDetail.ListInfo> arrlistInfo )
    {
        m_context = cont;
        m_inflater = (LayoutInflater)cont.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        m_arrlistInfo = arrlistInfo;
        m_nLayout = layout;
        mRes = cont.getResources();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount()
    {
        return m_arrlistInfo.size();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position )
    {
        return m_arrlistInfo.get( position );
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int index )
    {
        // The position is used as the id.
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
        PreferenceListviewHolder holder = null;

        // Without a recycled view a row is inflated and its widgets cached in a holder set as the
        // tag; otherwise the holder comes back from getTag, so each branch below sets the
        // visibility of the widgets it relies on, since the view may last have shown a header or
        // another kind of item.
        if ( convertView == null )
        { // 빈화면일시 레이아웃 부여
            convertView = m_inflater.inflate( m_nLayout, parent, false );
            holder = new PreferenceListviewHolder();

            // 홀더와 위젯 결합
            holder.m_llTag = (LinearLayout)convertView.findViewById( R.id.llTag );

            holder.m_tvTitle = (TextView)convertView.findViewById( R.id.tvTitle ); // 정보, 설정의 기본 텍스트뷰 리스트
            holder.m_tvTitle1 = (TextView)convertView.findViewById( R.id.tvTitle1 ); // 관리, 사용자 텍스트뷰 리스트
            holder.m_tvDescription = (TextView)convertView.findViewById( R.id.tvDescription ); // 설명 텍스트뷰
            holder.m_cbSelect = (CheckBox)convertView.findViewById( R.id.cbSelect ); // 셀렉 체크박스
            holder.m_ivDetail = (ImageView)convertView.findViewById( R.id.ivDetail ); // 상세 화살표 이미지
            holder.m_tvValue = (TextView)convertView.findViewById( R.id.tvValue );
            convertView.setTag( holder );
        }
        else
        {
            holder = (PreferenceListviewHolder)convertView.getTag();
        }

        // 리스트에 따라 이름과 설명 결정
        FragmentPreferenceDetail.ListInfo mListInfo = m_arrlistInfo.get( position );

        // Both title views get the same text; each branch then decides which shows, tvTitle1 for
        // information rows and tvTitle for checkbox rows.
        holder.m_tvTitle.setText( mListInfo.m_title );
        holder.m_tvTitle1.setText( mListInfo.m_title );

        // A null m_tag marks a normal item, which shows its description and hides the header
        // strip.
        if ( mListInfo.m_tag == null )
        { // 일반 리스트의 경우
            // 설명 기본 출력하고 스테이터스 결정
            holder.m_tvDescription.setVisibility( View.VISIBLE );
            holder.m_llTag.setVisibility( View.GONE );
            holder.m_tvDescription.setText( mListInfo.m_description );

            // Information and navigation items: a title equal to any of these resource strings
            // shows tvTitle1 instead of tvTitle, and the nested checks below choose among arrow,
            // value text and checkbox. The getString calls run in order until one matches, on
            // every bind.
            if ( mListInfo.m_title.equals( mRes.getString( R.string.setting___list_item_manual ) ) == true // 리스트 비 표시 영역 비활성화
                    || mListInfo.m_title.equals( mRes.getString( R.string.setting___list_item_version ) ) == true
                    || mListInfo.m_title.equals( mRes.getString( R.string.setting___list_item_manager_version ) ) == true
                    || mListInfo.m_title.equals( mRes.getString( R.string.setting___list_item_msg_history ) ) == true // 매니저와 일대일 메세지 쪽지
                    || mListInfo.m_title.equals( mRes.getString( R.string.setting___list_item_msg_history_amore ) ) == true // 매니저와 일대일 메세지 쪽지
                    || mListInfo.m_title.equals( mRes.getString( R.string.setting___list_item_gate_out_request ) ) == true
                    || mListInfo.m_title.equals( mRes.getString( R.string.setting___list_item_bug_report ) ) == true
                    || mListInfo.m_title.equals( mRes.getString( R.string.setting___list_item_bug_report_amore ) ) == true
                    || mListInfo.m_title.equals( mRes.getString( R.string.setting___list_item_license ) ) == true
                    || mListInfo.m_title.equals( mRes.getString( R.string.setting___list_item_beacon ) ) == true
                    || mListInfo.m_title.equals( mRes.getString( R.string.setting___list_item_device ) ) == true
                    || mListInfo.m_title.equals( mRes.getString( R.string.setting___list_item_server ) ) == true
                    || mListInfo.m_title.equals( mRes.getString( R.string.setting___list_item_company_code ) ) == true
                    || mListInfo.m_title.equals( mRes.getString( R.string.setting___list_item_user_id ) ) == true
                    || mListInfo.m_title.equals( mRes.getString( R.string.setting___list_item_user_type ) ) == true
                    || mListInfo.m_title.equals( mRes.getString( R.string.setting___list_item_tel_number ) ) == true
                    || mListInfo.m_title.equals( mRes.getString( R.string.setting___list_item_tel_number_major ) ) == true
                    || mListInfo.m_title.equals( mRes.getString( R.string.setting___list_item_release ) ) == true

                    || mListInfo.m_title.equals( mRes.getString( R.string.setting_device___list_item_imei ) ) == true
                    || mListInfo.m_title.equals( mRes.getString( R.string.setting___list_item_scheduler ) ) == true
                    || mListInfo.m_title.equals( mRes.getString( R.string.setting___list_item_remain_task ) ) == true
                    || mListInfo.m_title.equals( mRes.getString( R.string.setting___list_item_beacon_bypass ) ) == true
                    )
            {
                holder.m_tvTitle.setVisibility( View.GONE );
                holder.m_tvTitle1.setVisibility( View.VISIBLE );

                // Version, manager version and scheduler rows show both the detail arrow and
                // m_value, with no checkbox.
                if ( mListInfo.m_title.equals( mRes.getString( R.string.setting___list_item_version ) ) == true
                        || mListInfo.m_title.equals( mRes.getString( R.string.setting___list_item_manager_version ) ) == true
                        || mListInfo.m_title.equals( mRes.getString( R.string.setting___list_item_scheduler ) ) == true // 스케줄 리스트 화살표 활성화
                        )
                {
                    holder.m_cbSelect.setVisibility( View.GONE );
                    holder.m_ivDetail.setVisibility( View.VISIBLE );
                    holder.m_tvValue.setVisibility( View.VISIBLE );
                    holder.m_tvValue.setText( mListInfo.m_value );
                }
                else if ( mListInfo.m_title.equals( mRes.getString( R.string.setting___list_item_scheduler ) ) == true )
                {
                    holder.m_cbSelect.setVisibility( View.GONE );
                    holder.m_ivDetail.setVisibility( View.VISIBLE );
                    holder.m_tvValue.setVisibility( View.GONE );
                }
                else if ( mListInfo.m_title.equals( mRes.getString( R.string.setting___list_item_remain_task ) ) == true )
                {
                    // The remaining-task row is laid out the same way, with the arrow and m_value
                    // as text.
                    holder.m_cbSelect.setVisibility( View.GONE );
                    holder.m_ivDetail.setVisibility( View.VISIBLE ); // 화살표 활성화
                    holder.m_tvValue.setVisibility( View.VISIBLE ); // 값 표시 활성화
                    holder.m_tvValue.setText( mListInfo.m_value ); // 값 설정
                }
                else if ( mListInfo.m_title.equals( mRes.getString( R.string.setting___list_item_server ) ) == true
                        || mListInfo.m_title.equals( mRes.getString( R.string.setting___list_item_company_code ) ) == true
                        || mListInfo.m_title.equals( mRes.getString( R.string.setting___list_item_user_id ) ) == true
                        || mListInfo.m_title.equals( mRes.getString( R.string.setting___list_item_user_type ) ) == true
                        || mListInfo.m_title.equals( mRes.getString( R.string.setting___list_item_beacon_bypass ) ) == true
                        || mListInfo.m_title.equals( mRes.getString( R.string.setting___list_item_tel_number ) ) == true
                        || mListInfo.m_title.equals( mRes.getString( R.string.setting___list_item_tel_number_major ) ) == true // 회사명, 고유번호, 관리 서버 IP/PORT 표시 텍스트뷰
                        || mListInfo.m_title.equals( mRes.getString( R.string.setting_device___list_item_imei ) ) == true )
                {
                    holder.m_cbSelect.setVisibility( View.GONE );
                    holder.m_ivDetail.setVisibility( View.INVISIBLE );
                    holder.m_tvValue.setVisibility( View.VISIBLE );
                    holder.m_tvValue.setText( mListInfo.m_value );
                }
                else if ( mListInfo.m_title.equals( mRes.getString( R.string.setting___list_item_beacon ) ) == true )
                {
                    // The beacon row hides arrow and value and mirrors SettingInfo/beacon_use in
                    // the checkbox: only the exact text "on" checks it, and "off" is passed as the
                    // third argument to getValue.
                    holder.m_ivDetail.setVisibility( View.GONE );
                    holder.m_tvValue.setVisibility( View.GONE );

                    MntDB sq = MntDB.getInstance( m_context );
                    String temp = sq.getValue( "SettingInfo", "beacon_use", "off" );

                    if ( temp.equals( "on" ) == true )
                    {
                        holder.m_cbSelect.setChecked( true );
                    }
                    else
                    {
                        holder.m_cbSelect.setChecked( false );
                    }
                }
                else
                { // 이외 항목 비활성화
                    // The other titles from the outer list, such as manual, license, device and
                    // release, show only the detail arrow, with no checkbox or value.
                    holder.m_cbSelect.setVisibility( View.GONE );
                    holder.m_ivDetail.setVisibility( View.VISIBLE );
                    holder.m_tvValue.setVisibility( View.GONE );
                }
            }
            else if ( mListInfo.m_title.equals( mRes.getString( R.string.setting___list_item_bluetooth_auto_on ) ) == true
                    || mListInfo.m_title.equals( mRes.getString( R.string.setting___list_item_vibration ) ) == true )
            {
                // Toggle rows replace m_description with a fixed description resource and show
                // tvTitle with the checkbox; auto_bluetooth is read with "on" as the third
                // argument and vibration_use with "off", so when getValue returns that argument
                // the Bluetooth box is checked and the vibration box is not.
                if ( mListInfo.m_title.equals( mRes.getString( R.string.setting___list_item_bluetooth_auto_on ) ) == true )
                { // 블루투스 자동 활성화
                    // This setText overload takes a string resource id, not text.
                    holder.m_tvDescription.setText( R.string.setting___list_item_bluetooth_auto_on_desc );
                    holder.m_tvTitle.setVisibility( View.VISIBLE );
                    holder.m_tvTitle1.setVisibility( View.GONE );
                    holder.m_ivDetail.setVisibility( View.GONE );
                    holder.m_tvValue.setVisibility( View.GONE );
                    holder.m_cbSelect.setVisibility( View.VISIBLE );

                    MntDB sq = MntDB.getInstance( m_context );
                    String temp = sq.getValue( "SettingInfo", "auto_bluetooth", "on" );

                    if ( "on".equals( temp ) == true )
                    { // 값이 on이면 true
                        holder.m_cbSelect.setChecked( true );
                    }
                    else
                    {
                        holder.m_cbSelect.setChecked( false );
                    }
                }
                else if ( mListInfo.m_title.equals( mRes.getString( R.string.setting___list_item_vibration ) ) == true )
                { // 진동 활성화
                    holder.m_tvDescription.setText( R.string.setting___list_item_vibration_desc );
                    holder.m_tvTitle.setVisibility( View.VISIBLE );
                    holder.m_tvTitle1.setVisibility( View.GONE );
                    holder.m_ivDetail.setVisibility( View.GONE );
                    holder.m_tvValue.setVisibility( View.GONE );
                    holder.m_cbSelect.setVisibility( View.VISIBLE );

                    MntDB sq = MntDB.getInstance( m_context );
                    String temp = sq.getValue( "SettingInfo", "vibration_use", "off" );

                    if ( "on".equals( temp ) == true )
                    {
                        holder.m_cbSelect.setChecked( true );
                    }
                    else
                    {
                        holder.m_cbSelect.setChecked( false );
                    }
                }
            }
            else if ( mListInfo.m_title.equals( mRes.getString( R.string.setting___list_item_wifi ) ) == true )
            { // WiFi 스위치 활성화
                // The description is the Wi-Fi title followed by the literal " 설정"; the suffix
                // does not come from resources.
                holder.m_tvDescription.setText( mRes.getString( R.string.setting___list_item_wifi ) + " 설정" );
                holder.m_tvTitle.setVisibility( View.VISIBLE );
                holder.m_tvTitle1.setVisibility( View.GONE );
                holder.m_ivDetail.setVisibility( View.GONE );
                holder.m_tvValue.setVisibility( View.GONE );
                holder.m_cbSelect.setVisibility( View.VISIBLE );

                MntDB sq = MntDB.getInstance( m_context );
                // wifi_use is read with "on" as the third argument, and the box is checked only
                // when the result is "on".
                String temp = sq.getValue( "SettingInfo", "wifi_use", "on" );

                if ( "on".equals( temp ) == true )
                { // 값이 on이면 true
                    holder.m_cbSelect.setChecked( true );
                }
                else
                {
                    holder.m_cbSelect.setChecked( false );
                }
            }
            else
            {
                // 기본 비활성화 영역
                holder.m_tvTitle.setVisibility( View.VISIBLE );
                // Any other item shows tvTitle with a visible checkbox and hides the arrow and
                // value.
                holder.m_tvTitle1.setVisibility( View.GONE );
                holder.m_cbSelect.setVisibility( View.VISIBLE );
                holder.m_ivDetail.setVisibility( View.GONE );
                holder.m_tvValue.setVisibility( View.GONE );
            }
        }
        else
        {
            // Header rows hide every item widget and show only the llTag strip, whose caption is
            // chosen from m_tag below.
            holder.m_llTag.setVisibility( View.VISIBLE );
            holder.m_tvTitle.setVisibility( View.GONE ); // 리스트 모두 비 활성화
            holder.m_tvTitle1.setVisibility( View.GONE );
            holder.m_tvDescription.setVisibility( View.GONE );
            holder.m_cbSelect.setVisibility( View.GONE );
            holder.m_ivDetail.setVisibility( View.GONE );
            holder.m_tvValue.setVisibility( View.GONE );

            // Same fixed light grey, rgb(232, 234, 238), as the policy list headers.
            holder.m_llTag.setBackgroundColor( Color.rgb( 232, 234, 238 ) );

            // Tags are compared exactly against tag_setting, tag_info and tag_mdm_system; the
            // caption is padded with one space on each side and written to both header text views,
            // which are looked up on each bind rather than cached.
            if ( mListInfo.m_tag.equals( "tag_setting" ) == true )
            { // 설정 / 정보 / MDM시스템관리 헤더 태그 설정
                TextView textViewHeaderText = (TextView)convertView.findViewById( R.id.tvListHeaderText );
                TextView textViewHeaderBg = (TextView)convertView.findViewById( R.id.tvListHeaderBg );
                String mHeaderSettng = mRes.getString( R.string.setting___list_header_setting );
                textViewHeaderText.setText( " " + mHeaderSettng + " " );
                textViewHeaderBg.setText( " " + mHeaderSettng + " " );
            }
            else if ( mListInfo.m_tag.equals( "tag_info" ) == true )
            {
                TextView textViewHeaderText = (TextView)convertView.findViewById( R.id.tvListHeaderText );
                TextView textViewHeaderBg = (TextView)convertView.findViewById( R.id.tvListHeaderBg );
                String mHeaderInfo = mRes.getString( R.string.setting___list_header_info );
                textViewHeaderText.setText( " " + mHeaderInfo + " " );
                textViewHeaderBg.setText( " " + mHeaderInfo + " " );
            }
            else if ( mListInfo.m_tag.equals( "tag_mdm_system" ) == true )
            {
                TextView textViewHeaderText = (TextView)convertView.findViewById( R.id.tvListHeaderText );
                TextView textViewHeaderBg = (TextView)convertView.findViewById( R.id.tvListHeaderBg );
                String mHeaderMdmSystem = mRes.getString( R.string.setting___list_header_mdm );
                textViewHeaderText.setText( " " + mHeaderMdmSystem + " " );
                textViewHeaderBg.setText( " " + mHeaderMdmSystem + " " );
            }
        }
        return convertView;
    }
}
