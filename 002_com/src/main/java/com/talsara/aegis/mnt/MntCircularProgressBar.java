/*
 * Custom view that draws a progress ring with a title and subtitle in its centre. Each setter
 * stores its value and calls invalidate, so onDraw reads the current fields on the next frame. No
 * other state is shared between the methods.
 */
package com.talsara.aegis.mnt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular progress view: an arc for the progress (0-100), a title and a subtitle in the middle.
 */
public class MntCircularProgressBar extends View {

	private int mProgress = 0;
	private String mTitle = "";
	private String mSubTitle = "";
	private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public MntCircularProgressBar(Context context) {
		this(context, null);
	}

	public MntCircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mArcPaint.setStyle(Paint.Style.STROKE);
		mArcPaint.setStrokeWidth(12f);
		mArcPaint.setColor(Color.rgb(0x15, 0x65, 0xC0));
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setColor(Color.DKGRAY);
		mTextPaint.setTextSize(36f);
	}

	public synchronized void setProgress(int progress) {
		// The value is clamped to 0..100, so 150 becomes 100 and -5 becomes 0. This keeps the
		// sweep in onDraw between 0 and 360 degrees.
		mProgress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public int getProgress() {
		return mProgress;
	}

	public void setTitle(String title) {
		mTitle = title;
		invalidate();
	}

	public void setSubTitle(String subTitle) {
		mSubTitle = subTitle;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float pad = mArcPaint.getStrokeWidth();
		// The oval is inset by the stroke width so the 12 px stroke, which is centred on the oval
		// edge, is not clipped at the view bounds.
		mRect.set(pad, pad, getWidth() - pad, getHeight() - pad);
		// The arc starts at -90 degrees, the top, and sweeps clockwise. A progress of 25 gives a
		// 90 degree sweep, a quarter ring ending at three o'clock.
		canvas.drawArc(mRect, -90, 360f * mProgress / 100f, false, mArcPaint);
		canvas.drawText(mTitle, getWidth() / 2f, getHeight() / 2f, mTextPaint);
		// The subtitle baseline sits 1.2 text sizes below the title, which is 36 * 1.2 = 43.2 px
		// lower.
		canvas.drawText(mSubTitle, getWidth() / 2f, getHeight() / 2f + mTextPaint.getTextSize() * 1.2f, mTextPaint);
	}
}
