package com.google.zxing.client.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * Base scan screen in the form of the ZXing Barcode Scanner's CaptureActivity, on
 * zxing-android-embedded: a full-screen DecoratedBarcodeView decodes one code at a time and hands
 * it to handleDecode; restartPreviewAfterDelay arms the next decode, closeCamera stops the camera.
 */
public abstract class CaptureActivity extends Activity {

	private DecoratedBarcodeView barcodeView;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final BarcodeCallback callback = new BarcodeCallback() {
		@Override
		public void barcodeResult(BarcodeResult result) {
			handleDecode(result.getResult(), result.getBitmap(), 1.0f);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		barcodeView = new DecoratedBarcodeView(this);
		setContentView(barcodeView);
		barcodeView.decodeSingle(callback);
	}

	@Override
	public void onResume() {
		super.onResume();
		barcodeView.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		barcodeView.pause();
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/** Called with each decoded code. */
	public abstract void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor);

	/** Arms the next decode after delayMS milliseconds. */
	public void restartPreviewAfterDelay(long delayMS) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				barcodeView.decodeSingle(callback);
			}
		}, delayMS);
	}

	/** Stops the camera preview. */
	public void closeCamera() {
		barcodeView.pause();
	}
}
