/*
 * Base for watch screens: each owns an offscreen bitmap and canvas sized from the static
 * SCREEN_WIDTH and SCREEN_HEIGHT, and onDraw pushes that bitmap to the listener. The listener also
 * supplies the handler for the optional stepping loop and performs screen changes. Size and
 * listener must be set before onCreate, and onDestroy cancels stepping and releases everything.
 */
package com.norrivan.tictactoeforsmartwatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;

public class AbstractSmartWatchScreen {

	public interface ISmartwatchScreenUpdateListener {

		public void drawBitmap(Bitmap bitmap);

		public void onChangeScreen(AbstractSmartWatchScreen newScreen);

		public Handler getHandler();
	}

	protected ISmartwatchScreenUpdateListener mListener;
	protected Context mContext;

	public Context getContext() {
		return mContext;
	}

	protected static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.RGB_565;

	/**
	 * Static, so every screen instance shares them; each setScreenSize call overwrites them for
	 * all.
	 */
	protected static int SCREEN_WIDTH = 128;
	protected static int SCREEN_HEIGHT = 128;

	private Bitmap mBitmap;
	protected Canvas mCanvas;
	protected boolean mIsSW2;
	private long steppingDelay;
	private Runnable steppingRunnable;
	private boolean destroyed;

	public AbstractSmartWatchScreen(Context context) {
		mContext = context;
	}

	public void onCreate() {
		mBitmap = Bitmap.createBitmap(SCREEN_WIDTH, SCREEN_HEIGHT, BITMAP_CONFIG);
		mBitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
		mCanvas = new Canvas(mBitmap);
	}

	public void onStart() {
	}

	public void onResume() {
		onDraw();
	}

	protected void onDraw() {
		mListener.drawBitmap(mBitmap);
	}

	protected void onPause() {
	}

	public void onStop() {
	}

	/**
	 * Afterwards the listener and bitmap are gone, so onDraw or changeScreen would fail on this
	 * instance.
	 */
	public void onDestroy() {
		destroyed = true;
		if (steppingRunnable != null) {
			mListener.getHandler().removeCallbacks(steppingRunnable);
			steppingRunnable = null;
		}
		mListener = null;
		mBitmap.recycle();
		mBitmap = null;
		mCanvas = null;
		mContext = null;
	}

	public void setScreenUpdateListener(ISmartwatchScreenUpdateListener listener) {
		mListener = listener;
	}

	public void onTouch(ControlTouchEvent event) {
	}

	/**
	 * AbstractSmartWatchControl stops and destroys this screen inside this call, so nothing here
	 * may be used afterwards.
	 */
	public void changeScreen(AbstractSmartWatchScreen newScreen) {
		mListener.onChangeScreen(newScreen);
	}

	/**
	 * Runs onStep once synchronously, then reposts itself on the listener's handler every
	 * tickEvery milliseconds, so 500 gives steps at 0, 500 and 1000 ms. The destroyed flag or a
	 * null listener ends the loop.
	 */
	public void enableStepping(long tickEvery) {
		steppingDelay = tickEvery;
		steppingRunnable = new Runnable() {
			@Override
			public void run() {
				if (!destroyed) {
					onStep();
					if (mListener != null) {
						mListener.getHandler().postDelayed(this, steppingDelay);
					}
				}
			}
		};
		steppingRunnable.run();
	}

	public void onStep() {
	}

	public void onSwipe(int direction) {
	}

	public void setScreenSize(int width, int height) {
		// Only widths above 128 set mIsSW2, so 128 leaves it false and 176 sets it true.
		mIsSW2 = width > 128;
		SCREEN_WIDTH = width;
		SCREEN_HEIGHT = height;
	}
}
