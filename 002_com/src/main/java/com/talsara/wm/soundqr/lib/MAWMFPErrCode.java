package com.talsara.wm.soundqr.lib;

/**
 * Result codes shared by the watermark libraries. Success is 0 or 1. Failures use the 0x8004 upper
 * half, and the next hex digit groups them as the section comments do.
 */
public class MAWMFPErrCode {

	/**
	 * Both values mean success; only 1 carries a FALSE result.
	 */
	public static final int MA_SUCCESS                  = 0x00000000;	/* 성공 */
	public static final int MA_FALSE                    = 0x00000001;	/* 성공 (결과 : FALSE) */

	/**
	 * These literals exceed Integer.MAX_VALUE, so they are negative ints. For example, 0x80041001
	 * is -2147217407.
	 */
	public static final int MA_ERR_NULL_POINTER         = 0x80041001;	/* Null 포인터가 전달됨 */
	public static final int MA_ERR_OUT_OF_MEMORY        = 0x80041002;	/* 메모리 할당 실패 */
	public static final int MA_ERR_INVALID_PARAMETER    = 0x80041003;	/* 파라미터 값이 잘못됨 */
	public static final int MA_ERR_TOO_LONG_PATH        = 0x80041004;	/* 경로명이 너무 길 경우 */
	public static final int MA_ERR_FAIL_TO_LOAD_DLL     = 0x80041010;	/* DLL을 로드하는데 실패함 */
	public static final int MA_ERR_FAIL_TO_GET_FUNC_PTR = 0x80041011;	/* 프로시저의 주소를 얻는데 실패함 */
	public static final int MA_ERR_FAIL_TO_OPEN_FILE    = 0x80041020;	/* 파일을 여는데 실패함 */
	public static final int MA_ERR_FAIL_TO_READ_FILE    = 0x80041021;	/* 파일을 읽는데 실패함 */
	public static final int MA_ERR_FAIL_TO_WRITE_FILE   = 0x80041022;	/* 파일을 쓰는데 실패함 */
	public static final int MA_ERR_NOT_REGISTERED       = 0x80042001;	/* 회사명과 라이센스 정보가 올바르지 않음 */
	public static final int MA_ERR_LICENSE_EXPIRED      = 0x80042002;	/* 라이센스가 유효기간을 초과 */
	public static final int MA_ERR_LICENSE_FILE_INVALID = 0x80042003;	/* 라이센스 인증 파일의 데이터가 이상함 */
	public static final int MA_ERR_DEBUGGER_DETECTED    = 0x80042010;   /* Debug를 시도 하는 중임 */
	
	/* 범용적으로 사용되는 에러 */
	public static final int MA_ERR_NOT_INIT             = 0x80044000;	/* Init() 함수를 호출 하지 않은 경우 */
	public static final int MA_ERR_NOT_SET_MEDIA_PROP   = 0x80044001;	/* 미디어 속성 정보를 설정하지 않은 경우 */
	public static final int MA_ERR_NOT_SET_CALLBACK     = 0x80044002;	/* 콜백 함수를 설정하지 않은 경우 */
	public static final int MA_ERR_NOT_SET_SRC_PATH     = 0x80044003;	/* 삽입 대상이 되는 미디어의 경로를 설정하지 않은 경우 */
	public static final int MA_ERR_NOT_SET_TGT_PATH     = 0x80044004;	/* 삽입 후 생성되는 미디어의 경로를 설정하지 않은 경우 */
	public static final int MA_ERR_NOT_SUPPORT_MEDIA    = 0x80044005;	/* 지원되지 않는 미디어 포맷임 */

	/* 미디어 입출력 관련 에러 */
	public static final int MAFF_ERR_OPEN_FILE          = 0x80044501;   /* 파일 Open에 실패 함 */
	public static final int MAFF_ERR_FIND_STREAM_INFO   = 0x80044502;   /* Stream Information을 찾을 수 없음 */
	public static final int MAFF_ERR_FIND_AUDIO_STREAM  = 0x80044503;   /* 오디오 Stream을 찾을 수 없음 */
	public static final int MAFF_ERR_FIND_VIDEO_STREAM  = 0x80044504;   /* 비디오 Stream을 찾을 수 없음 */
	public static final int MAFF_ERR_FIND_AUDIO_DECODER = 0x80044505;   /* 오디오 Decoder를 찾을 수 없음 */
	public static final int MAFF_ERR_FIND_VIDEO_DECODER = 0x80044506;   /* 비디오 Decoder를 찾을 수 없음 */
	public static final int MAFF_ERR_OPEN_AUDIO_CODEC   = 0x80044507;   /* 오디오 코덱열기에 실패함 */
	public static final int MAFF_ERR_OPEN_VIDEO_CODEC   = 0x80044508;   /* 비디오 코덱열기에 실패함 */
	public static final int MAFF_ERR_ALLOC_FRAME        = 0x80044509;   /* 프레임을 생성하는데 실패함 */
	public static final int MAFF_ERR_ALLOC_MEMORY       = 0x80044510;   /* 메모리 할당 실패 */
	public static final int MAFF_ERR_GET_PIC_SIZE       = 0x80044511;   /* 픽쳐 사이즈 검색 실패 */

	public static final int MAWM_ERR_NOT_SET_WM_INFO        = 0x80044200;     /* Watermark 정보를 설정하지 않고 API를 호출한 경우 */
	public static final int MAWM_ERR_INVALID_STRENGTH       = 0x80044201;     /* Strength가 범위랑 벗어남 */
	public static final int MAAWM_ERR_NOT_SET_MAX_BUF_SIZE  = 0x80046001;     /* PCM Data의 Max Size를 설정해 주지 않고 Extract API를 호출한 경우 */
	public static final int MAAWM_ERR_INVALID_SAMPLERATE    = 0x80046002;     /* 지원하지 않는 Sample rate임 */
	public static final int MAAWM_ERR_INVALID_CHANNEL_NUM   = 0x80046003;     /* 지원하지 않는 채널 수 임 */
	public static final int MAAWM_ERR_INVALID_RESOLUTION    = 0x80046004;     /* 지원하지 않는 Resolution임  */
	public static final int MAAWM_ERR_TOO_LARGE_BUF_SIZE    = 0x80046005;     /* 설정한 PCM Data의 Max Size가 크거나 같은 경우 */
	
	public static final int MAIWM_ERR_INVALID_WIDTH         = 0x80045001;
	public static final int MAIWM_ERR_INVALID_HEIGHT        = 0x80045002;	
	public static final int MAIWM_ERR_DIFF_FILE_FORMAT      = 0x80045010;	/* 원본 파일과 타겟 파일의 포맷이 틀릴 경우 */
	
	public static final int MAVWM_ERR_INVALID_WIDTH         = 0x80047001;
	public static final int MAVWM_ERR_INVALID_HEIGHT        = 0x80047002;	
	public static final int MAVWM_ERR_INVALID_LINE_SIZE     = 0x80047003;
	public static final int MAVWM_ERR_INVALID_FRAME_RATE    = 0x80047004;
	public static final int MAVWM_ERR_VIDEO_HEADER       = 0x80047005;
	public static final int MAVWM_NOT_SUPPORT_PIXEL_FORMAT  = 0x80047006;
	public static final int MAVWM_ERR_NOT_SET_VIDEO_PRESET  = 0x80047007;
	public static final int MAVWM_ERR_INVALID_PRESET        = 0x80047008;
	
	/**
	 * Accepts a long so codes held as unsigned values still match. Only the low 32 bits count.
	 */
	public static String getErrMsg(long longCode) {
		String msg = "";

		// For example, 0x80041001L narrows to MA_ERR_NULL_POINTER. A value above 0xFFFFFFFF wraps:
		// 0x100000000L narrows to 0 and reads as "Success".
		int code = (int)longCode;

		// Case labels must be distinct constants, so every code value in this class must stay
		// unique or the switch will not compile.
		switch (code) {
		// These literals are MA_SUCCESS and MA_FALSE.
		case 0:
			msg = "Success";
			break;
		case 1:
			msg = "Success (Result : FALSE)";
			break;
		case MA_ERR_NULL_POINTER:
			msg = "The passed pointer is NULL.";
			break;
		case MA_ERR_OUT_OF_MEMORY:
			msg = "Memory allocation failed.";
			break;
		case MA_ERR_INVALID_PARAMETER:
			msg = "The parameter is invalid.";
			break;
		case MA_ERR_TOO_LONG_PATH:
			msg = "The file path is too long.";
			break;
		case MA_ERR_FAIL_TO_LOAD_DLL:
			msg = "It has failed to load a dll.";
			break;
		case MA_ERR_FAIL_TO_GET_FUNC_PTR:
			msg = "It has failed to get procedure address.";
			break;
		case MA_ERR_FAIL_TO_OPEN_FILE:
			msg = "It has failed to open a file.";
			break;
		case MA_ERR_FAIL_TO_READ_FILE:
			msg = "It has failed to read from a file.";
			break;
		case MA_ERR_FAIL_TO_WRITE_FILE:
			msg = "It has failed to write to a file.";
			break;
		case MA_ERR_NOT_REGISTERED:
			msg = "Invalid company name and license.";
			break;
		case MA_ERR_LICENSE_EXPIRED:
			msg = "The license has expired.";
			break;
		case MA_ERR_LICENSE_FILE_INVALID:
			msg = "The license file is invalid.";
			break;
		case MA_ERR_DEBUGGER_DETECTED:
			msg = "There is an attempt to debug.";
			break;
		case MA_ERR_NOT_INIT:
			msg = "This error occurs when the client calls a method without calling the Init() method.";
			break;
		case MA_ERR_NOT_SET_MEDIA_PROP:
			msg = "This error occurs when the client calls a method without setting the media property.";
			break;
		case MA_ERR_NOT_SET_CALLBACK:
			msg = "This error occurs when the client calls a method without setting the callback function.";
			break;
		case MA_ERR_NOT_SET_SRC_PATH:
			msg = "This error occurs when the client calls a method without setting the source file path.";
			break;
		case MA_ERR_NOT_SET_TGT_PATH:
			msg = "This error occurs when the client calls a method without setting the target file path.";
			break;
		case MA_ERR_NOT_SUPPORT_MEDIA:
			msg = "This media file is not supported format.";
			break;
		case MAWM_ERR_NOT_SET_WM_INFO:
			msg = "This error occurs when the client does not set watermark information before calling embedding API.";
			break;
		case MAWM_ERR_INVALID_STRENGTH:
			msg = "It has failed to open a file using ffmpeg.";
			break;
		case MAFF_ERR_ALLOC_MEMORY:
			msg = "It has failed to allocate memory using ffmpeg.";
			break;
		case MAFF_ERR_FIND_STREAM_INFO:
			msg = "It can't find the stream information.";
			break;
		case MAFF_ERR_FIND_AUDIO_STREAM:
			msg = "There are no audio streams.";
			break;
		case MAFF_ERR_FIND_VIDEO_STREAM:
			msg = "There are no video streams.";
			break;
		case MAFF_ERR_FIND_AUDIO_DECODER:
			msg = "There is no appropriate audio decoder.";
			break;
		case MAFF_ERR_FIND_VIDEO_DECODER:
			msg = "There is no appropriate video decoder.";
			break;
		case MAFF_ERR_OPEN_AUDIO_CODEC:
			msg = "It has failed to open the audio codec.";
			break;
		case MAFF_ERR_OPEN_VIDEO_CODEC:
			msg = "It has failed to open the video codec.";
			break;
		case MAFF_ERR_ALLOC_FRAME:
			msg = "It has failed to allocate frame memory using ffmpeg.";
			break;
		case MAFF_ERR_GET_PIC_SIZE:
			msg = "It has failed to get the size of picture.";
			break;
		case MAFF_ERR_OPEN_FILE:
			msg = "The sampling rate is not supported.";
			break;

		case MAIWM_ERR_INVALID_WIDTH:
		case MAIWM_ERR_INVALID_HEIGHT:
			msg = "The width of the image is invalid.";
			break;
		case MAVWM_ERR_INVALID_WIDTH:
		case MAVWM_ERR_INVALID_HEIGHT:
			msg = "The width of the video is invalid.";
			break;
		case MAIWM_ERR_DIFF_FILE_FORMAT:
			msg = "The file format of the source and target file must be the same.";
			break;
		case MAVWM_ERR_INVALID_LINE_SIZE:
			msg = "The line size of the video is invalid.";
			break;
		case MAVWM_ERR_INVALID_FRAME_RATE:
			msg = "The frame rate is invalid.";
			break;
		case MAVWM_ERR_VIDEO_HEADER:
			msg = "Video header is damaged.";
			break;
		case MAVWM_NOT_SUPPORT_PIXEL_FORMAT:
			msg = "Video PixelFormat is not supported in this algorithm.";
			break;
		case MAVWM_ERR_NOT_SET_VIDEO_PRESET:
			msg = "This error occurs when the client does not set\tvideo preset before calling embedding API.";
			break;
		case MAVWM_ERR_INVALID_PRESET:
			msg = "The video preset xml is invalid.";
			break;
		// Every code without a case, including the MAAWM audio codes and the MASQRErrCode codes,
		// yields an empty string. MASQRErrCode.codeToMessage relies on that empty string.
		default:
			msg = "";
			break;
		}

		return msg;
	}
}
