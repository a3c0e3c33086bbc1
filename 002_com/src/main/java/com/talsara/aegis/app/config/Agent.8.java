package com.talsara.aegis.app.config;

import android.content.Context;

public class Agent {

	/**
	 * AGENT_BRANCH picks the branch in every method below. It is compared by value, so 131 matches
	 * AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW, and the selectors treat it the same as 13. The
	 * field is not final, so reassigning it at runtime changes all later lookups.
	 */
	public static int AGENT_BRANCH = 131;
	/**
	 * AGENT_TYPE_MANUFACTURE is compared against getAPIType(context), not against AGENT_BRANCH.
	 * The branch values below must stay distinct from each other, because each chain returns on
	 * the first equal value.
	 */
	public static int AGENT_TYPE_MANUFACTURE = 1;
	public static int AGENT_TYPE_STANDARD_TALSARA_GATE = 9;
	public static int AGENT_TYPE_STANDARD_TALSARA_MDM = 10;
	public static int AGENT_TYPE_STANDARD_GMCITY = 11;
	// 제조업
	public static int AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC = 13;
	public static int AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW = 131;
	public static int AGENT_TYPE_STANDARD_SCLGAS = 16;
	public static int AGENT_TYPE_STANDARD_KEPCO = 17;
	public static int AGENT_TYPE_MANUFACTURE_KPIC = 15;
	public static int AGENT_TYPE_STANDARD_FSEC = 18;
	public static int AGENT_TYPE_STANDARD_FSS = 19;
	public static int AGENT_TYPE_STANDARD_TALSARA_MANUFECTURE = 20;
	public static int AGENT_TYPE_MANUFACTURE_CSI = 21;
	public static int AGENT_TYPE_MANUFACTURE_KAI = 22;
	public static int AGENT_TYPE_STANDARD_DERMAFIRM = 23;
	public static int AGENT_TYPE_STANDARD_KOPO = 24;
	public static int AGENT_TYPE_MANUFACTURE_HIDEA = 99;
	public static int AGENT_TYPE_MANUFACTURE_AND = 32;
	public static int AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON = 31;
	public static int AGENT_TYPE_MANUFACTURE_LOTTE_CARD = 33;
	public static int AGENT_TYPE_MANUFACTURE_TIME_TECH = 34;
	public static int AGENT_TYPE_MANUFACTURE_KLT = 35;
	public static int AGENT_TYPE_MANUFACTURE_DYNAMIC_DESIGN = 41;
	public static int AGENT_TYPE_MANUFACTURE_ISH = 42;
	public static int AGENT_TYPE_MANUFACTURE_COC = 43;
	public static int AGENT_TYPE_MANUFACTURE_NAVIS = 44;
	public static int AGENT_TYPE_MANUFACTURE_CJ4DPLEX = 45;
	public static int AGENT_TYPE_MANUFACTURE_YKK = 46;
	public static int AGENT_TYPE_MANUFACTURE_WOORICREDIT = 47;
	public static int AGENT_TYPE_MANUFACTURE_COMMON_GS = 1001;
	/**
	 * Neither permission value has an initializer, so both hold 0 until something assigns them.
	 */
	public static int AGENT_PERMISSION_ENABLE;
	public static int AGENT_PERMISSION_DISABLE;
	
	/**
	 * These message ids default to 0 and the image arrays below default to null until assigned.
	 * The getters return these fields unchanged, so a caller can receive 0 or null.
	 */
	private static int AGENT_ACCESSIBILITY_DESCRIPTION_MSG_TALSARA;
	private static int AGENT_ACCESSIBILITY_DESCRIPTION_MSG_AMORE;
	private static int AGENT_ACCESSIBILITY_DESCRIPTION_MSG_KPIC;
	private static int AGENT_ACCESSIBILITY_DESCRIPTION_MSG_FSEC;
	private static int AGENT_ACCESSIBILITY_DESCRIPTION_MSG_FSS;
	private static int AGENT_ACCESSIBILITY_DESCRIPTION_MSG_CSI;
	private static int AGENT_ACCESSIBILITY_DESCRIPTION_MSG_KAI;
	private static int AGENT_ACCESSIBILITY_DESCRIPTION_MSG_SS;
	private static int AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_TALSARA;
	private static int AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_AMORE;
	private static int AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_KPIC;
	private static int AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_FSS;
	private static int AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_CSI;
	private static int AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_KAI;
	private static int AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_SS;
	
	private static Integer[] AGENT_ACCESSIBILITY_DESC_IMG_LIST_COMMON;
	private static Integer[] AGENT_ACCESSIBILITY_DESC_IMG_LIST_AMORE;
	private static Integer[] AGENT_ACCESSIBILITY_DESC_IMG_LIST_KPIC;
	private static Integer[] AGENT_ACCESSIBILITY_DESC_IMG_LIST_FSS;
	private static Integer[] AGENT_ACCESSIBILITY_DESC_IMG_LIST_CSI;
	private static Integer[] AGENT_ACCESSIBILITY_DESC_IMG_LIST_KAI;
	private static Integer[] AGENT_ACCESSIBILITY_DESC_IMG_LIST_SS;

	/**
	 * Returns one of the two permission values for the current AGENT_BRANCH. The context is used
	 * only by branches that call getAPIType. Any branch not listed gets AGENT_PERMISSION_DISABLE.
	 */
	public static int useAccessibility(Context context)
	{
		if( AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_GATE)
		{
			return AGENT_PERMISSION_ENABLE;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_MDM)
		{
			if(getAPIType(context) == AGENT_TYPE_MANUFACTURE)
			{
				return AGENT_PERMISSION_DISABLE;
			}
			else
			{
				return AGENT_PERMISSION_DISABLE;
			}
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC||AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW)
		{
			// For these types, access is disabled when getAPIType reports AGENT_TYPE_MANUFACTURE
			// and enabled for any other result.
			if(getAPIType(context) == AGENT_TYPE_MANUFACTURE)
			{
				return AGENT_PERMISSION_DISABLE;
			}
			else
			{
				return AGENT_PERMISSION_ENABLE;
			}
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KPIC )
		{
			if(getAPIType(context) == AGENT_TYPE_MANUFACTURE)
			{
				return AGENT_PERMISSION_DISABLE;
			}
			else
			{
				return AGENT_PERMISSION_ENABLE;
			}
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_FSEC )
		{
			return AGENT_PERMISSION_DISABLE;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CSI )
		{
			if(getAPIType(context) == AGENT_TYPE_MANUFACTURE)
			{
				return AGENT_PERMISSION_DISABLE;
			}
			else
			{
				return AGENT_PERMISSION_ENABLE;
			}
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KAI)
		{
			if(getAPIType(context) == AGENT_TYPE_MANUFACTURE)
			{
				return AGENT_PERMISSION_DISABLE;
			}
			else
			{
				return AGENT_PERMISSION_ENABLE;
			}
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_DERMAFIRM)
		{
			return AGENT_PERMISSION_ENABLE;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON)
		{
			if(getAPIType(context) == AGENT_TYPE_MANUFACTURE)
			{
				return AGENT_PERMISSION_DISABLE;
			}
			else
			{
				return AGENT_PERMISSION_ENABLE;
			}
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_LOTTE_CARD)
		{
			return AGENT_PERMISSION_DISABLE;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_ISH )
		{
			if(getAPIType(context) == AGENT_TYPE_MANUFACTURE)
			{
				return AGENT_PERMISSION_DISABLE;
			}
			else
			{
				return AGENT_PERMISSION_ENABLE;
			}
		} 
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_COC )
		{
			return AGENT_PERMISSION_DISABLE;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_NAVIS )
		{
			return AGENT_PERMISSION_DISABLE;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CJ4DPLEX )
		{
			return AGENT_PERMISSION_DISABLE;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_YKK )
		{
			return AGENT_PERMISSION_DISABLE;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_WOORICREDIT )
		{
			return AGENT_PERMISSION_DISABLE;
		}
		else
		{
			return AGENT_PERMISSION_DISABLE;
		}
	}
	
	/**
	 * Types with no entry of their own, for example FSEC, fall through to the common image list.
	 */
	public static Integer[] getAccessibilityDescriptionImgList()
	{
		if( AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_GATE){
			return AGENT_ACCESSIBILITY_DESC_IMG_LIST_COMMON;
		}else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_MDM){
			return AGENT_ACCESSIBILITY_DESC_IMG_LIST_COMMON;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_GMCITY){
			return AGENT_ACCESSIBILITY_DESC_IMG_LIST_COMMON;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC||AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW){
			return AGENT_ACCESSIBILITY_DESC_IMG_LIST_AMORE;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KPIC){
			return AGENT_ACCESSIBILITY_DESC_IMG_LIST_KPIC;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_SCLGAS){
			return AGENT_ACCESSIBILITY_DESC_IMG_LIST_COMMON;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_KEPCO){
			return AGENT_ACCESSIBILITY_DESC_IMG_LIST_COMMON;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_FSS){
			return AGENT_ACCESSIBILITY_DESC_IMG_LIST_FSS;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CSI){
			return AGENT_ACCESSIBILITY_DESC_IMG_LIST_CSI;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KAI){
			return AGENT_ACCESSIBILITY_DESC_IMG_LIST_KAI;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON){
			return AGENT_ACCESSIBILITY_DESC_IMG_LIST_SS;
		}
		else{
			return AGENT_ACCESSIBILITY_DESC_IMG_LIST_COMMON;
		}
	}

	/**
	 * This getter has an FSEC entry. getAccessibilityRequestDescription has none, so for that type
	 * the two messages come from different groups.
	 */
	public static int getAccessibilityDescription()
	{
		if( AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_GATE)
		{
			return AGENT_ACCESSIBILITY_DESCRIPTION_MSG_TALSARA;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_MDM)
		{
			return AGENT_ACCESSIBILITY_DESCRIPTION_MSG_TALSARA;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_GMCITY)
		{
			return AGENT_ACCESSIBILITY_DESCRIPTION_MSG_TALSARA;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC||AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW)
		{
			return AGENT_ACCESSIBILITY_DESCRIPTION_MSG_AMORE;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KPIC )
		{
			return AGENT_ACCESSIBILITY_DESCRIPTION_MSG_KPIC;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_SCLGAS )
		{
			return AGENT_ACCESSIBILITY_DESCRIPTION_MSG_TALSARA;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_KEPCO )
		{
			return AGENT_ACCESSIBILITY_DESCRIPTION_MSG_TALSARA;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_FSEC )
		{
			return AGENT_ACCESSIBILITY_DESCRIPTION_MSG_FSEC;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_FSS )
		{
			return AGENT_ACCESSIBILITY_DESCRIPTION_MSG_FSS;
		}

		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CSI )
		{
			return AGENT_ACCESSIBILITY_DESCRIPTION_MSG_CSI;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KAI )
		{
			return AGENT_ACCESSIBILITY_DESCRIPTION_MSG_KAI;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON )
		{
			return AGENT_ACCESSIBILITY_DESCRIPTION_MSG_SS;
		}

		else
		{
			return AGENT_ACCESSIBILITY_DESCRIPTION_MSG_TALSARA;
		}

	}

	/**
	 * Same selection as getAccessibilityDescription, except there is no FSEC branch. FSEC
	 * therefore gets the default request message.
	 */
	public static int getAccessibilityRequestDescription()
	{
		if( AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_GATE)
		{
			return AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_TALSARA;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_MDM)
		{
			return AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_TALSARA;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_GMCITY)
		{
			return AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_TALSARA;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC||AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW)
		{
			return AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_AMORE;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KPIC )
		{
			return AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_KPIC;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_SCLGAS )
		{
			return AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_TALSARA;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_KEPCO )
		{
			return AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_TALSARA;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_FSS )
		{
			return AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_FSS;
		}

		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CSI )
		{
			return AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_CSI;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KAI )
		{
			return AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_KAI;
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON )
		{
			return AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_SS;
		}

		else
		{
			return AGENT_ACCESSIBILITY_REQ_DESCRIPTION_MSG_TALSARA;
		}

	}
	
	/**
	 * Every call builds a new array, so a caller may change the result without affecting other
	 * callers. Entries are ascending values from 2 to 9. AGENT_TYPE_STANDARD_TALSARA_GATE has no
	 * branch and gets the full default set.
	 */
	public static synchronized int[] getAgentGateTypeSignal()
	{
		if( AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_MDM){
			return new int[]{2,3,4,5,6,7,8,9};
		}else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_HIDEA ){
			return new int[]{2,6,9};
		}else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_GMCITY){
			return new int[]{2,3,5,6,7,8,9};
		}else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC||AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW){
			return new int[]{2,3,5,6,7,8,9};
		} else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KPIC){
			return new int[]{2,4,5,6,7,8,9};
		}else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_SCLGAS){
			return new int[]{2,3,5,6,7,8};
		}else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_KEPCO){
			return new int[]{2,3,4,5,6,7,8,9};
		}else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_FSEC){
			return new int[]{2,3,4,5,6,7,8,9};
		}else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_FSS){
			return new int[]{9};
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_TALSARA_MANUFECTURE){
			// This type gets an empty array rather than null, so callers can iterate it without a
			// null check.
			return new int[]{};
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CSI){
			return new int[]{2,4,5,6,9};
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KAI){
			return new int[]{2,4,6};
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON){
			return new int[]{2,4,6,9};
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_DERMAFIRM){
			return new int[]{2,3,6};
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_AND){
			return new int[]{2,3,6};
		}
		else if( AGENT_BRANCH == AGENT_TYPE_STANDARD_KOPO){
			return new int[]{2,6};
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_TIME_TECH){
			return new int[]{2,3,4,6};
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_KLT){
			return new int[]{2,6};
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_COMMON_GS){
			return new int[]{2,3,4,5,6,7,8,9};
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_DYNAMIC_DESIGN){
			return new int[]{6};
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_ISH){
			return new int[]{2,6};
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_COC){
			return new int[]{2,4,6,9};
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_NAVIS){
			return new int[]{2,6};
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_CJ4DPLEX){
			return new int[]{2,4,6};
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_YKK){
			return new int[]{2,4,6};
		}
		else if( AGENT_BRANCH == AGENT_TYPE_MANUFACTURE_WOORICREDIT){
			return new int[]{2,4,6};
		}
		else{
			// Any unlisted branch gets every value from 2 to 9. For example, a branch of 9 returns
			// {2,3,4,5,6,7,8,9}.
			return new int[]{2,3,4,5,6,7,8,9};
		}
	}

}
