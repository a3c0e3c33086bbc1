/*
 * Callbacks that WaveRecorder invokes from its thread around and during microphone capture.
 */
package com.talsara.wm.audio.recorder;

public interface OnWaveRecodingListener {
	public void onRecordingStart();
	public void writePCM(short[] pcm, int offset, int length);
	public void onRecordingStop();
	public void onException( Throwable e );
}
