/*
 * Wraps the native library MASQRCore, which turns string data into a sound signal of 16-bit
 * samples and extracts bytes back from such a signal. The static block loads the library once,
 * when the class is loaded. A load failure is only logged, so later native calls fail with
 * UnsatisfiedLinkError. One-element int arrays serve as output parameters, because Java cannot
 * pass an int by reference. The constants name 0 as success and 1 as failure.
 */
package com.talsara.audio.soundqr.lib;

import android.util.Log;

/**
 * JNI wrapper class for sound QR jni library
 */
public class SoundQR {

	private static final String TAG = "[MASoundQR]";
	private static final String LIBRARY_NAME = "MASQRCore";
	
	public static final int SQR_FAIL		= 1;
	public static final int SQR_SUCCESS		= 0;
	/**
	 * 44100 is the standard audio sampling rate in samples per second.
	 */
	public static final int SIGNAL_RATE		= 44100;
	
	private int m_nGenerater;
	private int m_nExtractor;
	
	public void setGenerater(int nValue){
		m_nGenerater = nValue;
	}
	public int getGenerater(){
		return m_nGenerater; 
	}
	public void setExtractor(int nValue){
		m_nExtractor = nValue;
	}
	public int getExtractor(){
		return m_nExtractor;
	}
	
	/**
	 * The caller allocates signal. getPreGenerateSinalSize writes a length for a given input
	 * length into outLen[0], and extract writes its count of bytes into outLen[0].
	 */
	public native long generate(String data, int dataOffset, int dataLen, short signal[]);
	public native long getPreGenerateSinalSize(int inLen, int outLen[]);
	public native long extract(short signal[], int signalLen, byte data[], int outLen[]);
    
    public native long initGenerater();
    public native long initExtracter();
    public native long uninit();
    
    static {
    	// UnsatisfiedLinkError is caught so the class still loads when the library is missing.
    	try {
    		Log.i(TAG, "Trying to load lib" + LIBRARY_NAME + ".so");            
			System.loadLibrary(LIBRARY_NAME);
		} catch (UnsatisfiedLinkError ule) {
			Log.i(TAG, "WARNING: Could not load lib" + LIBRARY_NAME + ".so");
		}
    }
    
    private int[] outGenPointer = new int[]{0};	//pointer variable to store the generator address
    private int[] outExtPointer = new int[]{0};	//pointer variable to store the extractor address
    private int genPointer = 0;
    private int extPointer = 0;
    private long retCode = -1;
    private int outSignalLen[] = new int[]{0};
    private short outSignal[]; 
    private byte outData[] = new byte[2000];			// Not use
    private int outDataLen[] = new int[]{0};
}
