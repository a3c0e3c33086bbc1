/*
 * Holds the service's shared state as static fields behind class-level synchronized methods. It
 * stores one state value plus three parallel lists (count, time, ID) of the most recent
 * extractions. SoundQRService writes them, and the status and result receivers read them. The
 * START_EXTRACT and STOP_EXTRACT command codes share one number space with the states, so they can
 * also be stored and named.
 */
package com.talsara.wm.soundqr.service;

import java.util.ArrayList;

/**
 * SoundQRService 의 상태가 보관되는 클래스
 * 
 */
public class SoundQRServiceState {

	/**
	 * 추출 시작 명령
	 */
	public static final int START_EXTRACT = 4;
	
	/**
	 * Service 객체가 준비 상태 일 경우
	 */
	public static final int STATE_READY 	= 0x0;
	
	/**
	 * 추출 중지 명령
	 */
	public static final int STOP_EXTRACT = 5;
	
	/**
	 * Service 객체가 추출 중일 경우
	 */
	public static final int STATE_EXTRACT 	= 0x1;
	
	/**
	 * Service 객체가 일시 중지된 상태 일 경우 (추출 모듈 동작 중지,  전화 수신 중, 이어폰 체크 등등)
	 */
	public static final int STATE_PAUSE 	= 0x2;
	
	/**
	 * Service 객체 종료 상태 일 경우
	 */
	public static final int STATE_FINISH 	= 0x3;
	
	/**
	 * Service 객체 상태 정보
	 */
	private static int sqrState = STATE_FINISH;
	/**
	 * The three lists grow together, one entry each per extraction in resultHandler. They are
	 * created lazily on first use.
	 */
	private static ArrayList<Integer> sqrCountList;
	private static ArrayList<String> sqrIdList;
	private static ArrayList<String> sqrTimeList;
	
	public synchronized static int getSqrState() {
		return sqrState;
	}

	public synchronized static void setSqrState(int sqrState) {
		SoundQRServiceState.sqrState = sqrState;
	}

	public synchronized static String getSqrStringState() {

		String stateStr = "";
		// Also names the command codes 4 and 5. Any other value gives "invalid state".
		switch (sqrState) {
		case STATE_READY:  stateStr = "READY"; break;
		case STATE_EXTRACT:  stateStr = "EXTRACT"; break;
		case STATE_PAUSE:  stateStr = "PAUSE"; break;
		case STATE_FINISH:  stateStr = "FINISH"; break;
		case START_EXTRACT:  stateStr = "START_EXTRACT"; break;
		case STOP_EXTRACT:   stateStr = "STOP_EXTRACT"; break;
		default: stateStr = "invalid state";
		}

		return stateStr;
	}

	public synchronized static void addSQRId(String value) {
		if(sqrIdList == null ) {
			sqrIdList = new ArrayList<String>();
		}

		// Starting from an empty list, this keeps at most the 10 newest entries. At size 10 the
		// loop runs once (i=0, 0 <= 0), leaving 9 before the add. Below size 10 it does not run.
		for(int i = 0; i <= sqrIdList.size()-10; ++i ) {
			sqrIdList.remove(0);
		}
		sqrIdList.add(value);
	}

	public synchronized static ArrayList<String> getSQRIdList() {
		if(sqrIdList == null ) {
			sqrIdList = new ArrayList<String>();
		}
		// Returns the stored list itself, not a copy.
		return sqrIdList;
	}

	public synchronized static void addSQRTime(String value) {
		if(sqrTimeList == null ) {
			sqrTimeList = new ArrayList<String>();
		}
		for(int i = 0; i <= sqrTimeList.size()-10; ++i ) {
			sqrTimeList.remove(0);
		}
		sqrTimeList.add(value);
	}

	public synchronized static ArrayList<String> getSQRTimeList() {
		if(sqrTimeList == null ) {
			sqrTimeList = new ArrayList<String>();
		}
		return sqrTimeList;
	}

	public synchronized static void addSQRCount(int value) {
		if(sqrCountList == null ) {
			sqrCountList = new ArrayList<Integer>();
		}
		for(int i = 0; i <= sqrCountList.size()-10; ++i ) {
			sqrCountList.remove(0);
		}
		sqrCountList.add(value);
	}

	public synchronized static ArrayList<Integer> getSQRCountList() {
		if(sqrCountList == null ) {
			sqrCountList = new ArrayList<Integer>();
		}
		return sqrCountList;
	}

}
