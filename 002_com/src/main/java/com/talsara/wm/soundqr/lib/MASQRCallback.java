package com.talsara.wm.soundqr.lib;

/**
 * Receives results from RealTimeExtractorT, called on its extraction thread.
 */
public interface MASQRCallback {

	/***
	 * 녹음된 음원에서 QR 정보가 추출됐을 경우 발생하는 callback 메소드
	 * @param message byte array
	 */
	public void onExtraction(byte[] message);
	
	/***
	 * QR 정보 추출 과정에서 오류가 발생했을 경우 발생하는 callback 메소드
	 * @param e SQR Exception
	 */
	public void onException(Throwable e);
}
