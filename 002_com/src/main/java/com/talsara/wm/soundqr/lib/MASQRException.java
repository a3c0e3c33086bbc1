/*
 * Exception carrying a numeric error code whose message comes from the MAWMFPErrCode table. The
 * second constructor appends its extra text after that message, and getMessage returns the result.
 */
package com.talsara.wm.soundqr.lib;

public class MASQRException extends Exception {

	private static final long serialVersionUID = 1676220029070116016L;
	private static final String TAG = "[ShoppInException] ";

	private int errorCode;
	private String errorMessage = null;

	public MASQRException(int code) {
		super();

		errorMessage = MAWMFPErrCode.getErrMsg(code);
		errorCode = code;
	}

	public MASQRException(int code, String prefix) {
		super();
		errorMessage = MAWMFPErrCode.getErrMsg(code);
		errorCode = code;
		errorMessage = errorMessage + prefix;
	}

	public int getErrorCode() {
		return errorCode;
	}

	@Override
	public String getMessage() {
		return errorMessage;
	}
}
