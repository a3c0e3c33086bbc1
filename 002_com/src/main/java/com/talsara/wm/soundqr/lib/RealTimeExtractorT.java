/*
 * Runs SoundQR extraction on its own thread, pulling samples from a SyncronizedCircularBuffer in
 * chunks of up to 256 and passing each chunk to extract(). When extract returns 0, the decoded
 * bytes are copied out and handed to onExtraction. setSyncBuffer and setWavSave must be called
 * before start(), because run() reads both. setProcess(false) ends the loop, after which the file
 * is closed and the extractor released. Any exception ends the thread after onException.
 */
package com.talsara.wm.soundqr.lib;

import android.util.Log;

import com.talsara.audio.soundqr.lib.SoundQR;
import com.talsara.buffer.SyncronizedCircularBuffer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class RealTimeExtractorT extends Thread {
	
	private final String TAG = RealTimeExtractorT.class.getSimpleName();
	
	private static final int DEF_BUF_SIZE = 256;
	private static String PCM_FILE_PATH = "/sdcard/talsara/";
	private SyncronizedCircularBuffer syncBuffer;

	private boolean process = false;

	private short[] samples2 = new short[DEF_BUF_SIZE];

	private SoundQR extractor = null;
	
	private MASQRCallback callback;
	private boolean recSave = false;
	private File pcmFile = null;
	private File wavFile = null;
	private FileOutputStream pcmFOS = null;
	private byte[] audiofileData = new byte[512];

	public RealTimeExtractorT(MASQRCallback callback) {
		super();
		this.callback = callback;
	}

	public void setSyncBuffer(SyncronizedCircularBuffer syncBuffer) {
		this.syncBuffer = syncBuffer;
	}

	@Override
	public void run() {
		process = true;
		byte[] barray = new byte[2000];
		// One-element holder through which extract reports how many bytes of barray are valid.
		int[] dummy = new int[1];
		extractor = new SoundQR();
		extractor.initExtracter();
		
		if(recSave) {
	        try {
				pcmFOS = new FileOutputStream(PCM_FILE_PATH+"sqrTest_"+System.currentTimeMillis()+".pcm");
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
		}

		while (process) {
			try {

				// 당분간 버퍼의 최대 크기를 정해줘서 메모리를 어찌할 수 없는 수준까지 들어감을 방지 한다.
				// 5초 분량으로 판단된다.
				if (this.samples2.length > 220500) {
					continue;
				}

				int readLength = this.syncBuffer.read(this.samples2);
				// Nothing buffered yet: wait 10 ms before polling again instead of spinning.
				if(readLength <= 0) {
					Thread.sleep(10);
					continue;
				}
				if(recSave){ 
					// The whole 256-sample array is written, including samples past readLength
					// that are left from earlier reads.
					short[] buffer = samples2;
		            int index = 0;
		            byte[] byteBuffer = new byte[buffer.length*2];
		            
		            for(short value :buffer){
		                byteBuffer[index+0] = (byte)(value & 0xff);
		                byteBuffer[index+1] = (byte)((value & 0xff00) >> 8);
		                index += 2;
		            }
					pcmFOS.write(byteBuffer);
				}
				// 0 is the only result treated as a successful decode.
				long r = extractor.extract(this.samples2, readLength, barray, dummy);
				if (r == 0) {
					Log.e(TAG, "onExtract Success = [" + new String(barray, 0, dummy[0]) + "]");
					byte[] data = new byte[dummy[0]];
					System.arraycopy(barray, 0, data, 0, dummy[0]);
					callback.onExtraction(data);
				}

			} catch (Exception e) {
				// The error path closes the dump file here because it returns before the cleanup
				// after the loop.
				if(recSave) {
					try {
						pcmFOS.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					pcmFOS = null;
				}
				e.printStackTrace();
				this.callback.onException(e);
				return;
			}
		}
		if(recSave) {
			try {
				pcmFOS.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			pcmFOS = null;
		}
		extractor.uninit();
		extractor = null;
	}

	public boolean isProcess() {
		return process;
	}

	public void setProcess(boolean process) {
		this.process = process;
	}
	
	public void setWavSave(boolean recSave) {
		this.recSave = recSave;
	}
}
