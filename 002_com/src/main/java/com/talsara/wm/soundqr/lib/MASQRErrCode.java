/*
 * Maps error codes to text through the shared MAWMFPErrCode table; unknown codes, including both
 * SI codes, give an empty string.
 */
package com.talsara.wm.soundqr.lib;

public class MASQRErrCode extends MAWMFPErrCode {
	public static final int SI_ERR_RECORDER_NOT_AVAILABLE = 0x80048001;
	public static final int SI_ERR_SYSTEM_ERROR = 0x80048000;

	public String codeToMessage(int code) {
		String msg = MAWMFPErrCode.getErrMsg(code);
		if (!msg.equals("")) {
			return msg;
		}

		switch (code) {
		default:
			return "";
		}
	}
}
