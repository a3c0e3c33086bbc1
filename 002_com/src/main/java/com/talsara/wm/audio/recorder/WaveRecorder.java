/*
 * Captures mono 16-bit PCM at 44100 Hz from the microphone on its own thread and hands each chunk
 * to an OnWaveRecodingListener. The caller constructs it, calls start(), and later calls
 * stopRecording(). That releases the device and clears the recording flag, so run() leaves its
 * loop and calls onRecordingStop. The AudioRecord is static, so constructing another recorder
 * replaces the device used by any running one. With debug set, chunks are also written as raw
 * little-endian bytes to a file.
 */
package com.talsara.wm.audio.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class WaveRecorder extends Thread {
	private final String TAG = WaveRecorder.class.getSimpleName();
	private boolean debug = false;

	/**
	 * Minimum buffer size in bytes for this format; run() also uses it as its sample count per
	 * read.
	 */
	public static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(
			44100, AudioFormat.CHANNEL_IN_MONO,
			AudioFormat.ENCODING_PCM_16BIT);

	private static AudioRecord audioRecord = null;

	private File pcmFile = null;
	private FileOutputStream fos = null;
	private boolean recording = false;
	private boolean pause = false;

	private OnWaveRecodingListener callBack = null;

	public WaveRecorder( OnWaveRecodingListener callBack ) {
		if( callBack == null ) {
			throw new NullPointerException( "Wave RecodingListener is null" );
		}
		this.callBack = callBack;
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);
	}

	public boolean isRecorderAvailable() {
		return (AudioRecord.STATE_INITIALIZED == audioRecord.getState() ? true : false);
	}
	
	public void destroy() {
		Log.e(TAG, "SQR WaveRecord destroy");
	}
	
	@Override
	public void run() {
		Log.i(TAG, "start Wave Record Thread!");
		recording = true;
		callBack.onRecordingStart();
		Log.d(TAG, "WaveRecorder run");
		int bufferLength = BUFFER_SIZE;
		short[] pcmBuffer = new short[bufferLength];
		if(debug) {
			pcmFile = new File("/sdcard/talsara/record_" + System.currentTimeMillis() + ".pcm");
			try {
				fos = new FileOutputStream(pcmFile);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
		}
		// Two bytes per sample, sized for a full read of pcmBuffer.
		byte[] byteBuffer = new byte[BUFFER_SIZE*2];
		try {
			// 녹음 시작 정보 처리
			Log.d(TAG, "AUDIO RECORD STATE :: " + audioRecord.getState());
			if(audioRecord==null){
				// 녹음 장치가 사용할 수 없는 상태
				callBack.onRecordingStop();
				return;
			}
			if(audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
				callBack.onException(new Exception("invalid Recording state ["+audioRecord.getState()+"]"));
			}
			audioRecord.startRecording();
			while (recording) {
				// While paused, the loop polls once a second and reads nothing from the device.
				if(pause) {
					Thread.sleep(1000);
					continue;
				}
				if(audioRecord!=null){
					int bufferReadResult = audioRecord.read(pcmBuffer, 0, bufferLength);
					// The listener receives the shared pcmBuffer, which the next loop iteration
					// overwrites.
					this.callBack.writePCM( pcmBuffer ,0, bufferReadResult );
					for (int i = 0; i < bufferReadResult; i++) {
						byteBuffer[i*2] = (byte) (pcmBuffer[i] & 0x00ff);
						byteBuffer[i*2+1] = (byte) ((pcmBuffer[i] >> 8) & 0x00ff);
					}
					if(debug) {
						fos.write(byteBuffer, 0, bufferReadResult*2);
					}
				}else{
					break;
				}
			}
			// Reached when the loop ends with the device still held; after stopRecording it is
			// already null.
			if(audioRecord!=null){
				audioRecord.stop();
				audioRecord.release();
				audioRecord = null;
			}
		} catch (Exception ex) {
			Log.e(TAG, "Error Wave Record Thread! --> " + ex.getMessage(),ex);
			this.callBack.onException( ex );
		}finally {
			if(debug) {
				close(fos);
			}
		}
		this.callBack.onRecordingStop();
	}
	public boolean isRecording() {
		return recording;
	}

	/**
	 * Does nothing if the device was already released, and then leaves recording unchanged.
	 */
	public void stopRecording() {
		if(audioRecord!=null){
			audioRecord.stop();
			audioRecord.release();
			audioRecord = null;
			recording = false;
		}
	}

	public void close(OutputStream stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
