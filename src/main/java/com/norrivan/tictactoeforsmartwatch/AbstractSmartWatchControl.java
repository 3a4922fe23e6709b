/*
 * Hosts one AbstractSmartWatchScreen at a time and connects it to the watch control. Lifecycle,
 * swipe and touch callbacks go to the current screen, and frames it renders come back through
 * drawBitmap to showBitmap. onChangeScreen stops and destroys the old screen before setScreen
 * sizes, attaches, creates, starts and resumes the new one. Subclasses only supply the control
 * size.
 */
package com.norrivan.tictactoeforsmartwatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;

import com.sonyericsson.extras.liveware.extension.util.Dbg;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;

abstract class AbstractSmartWatchControl extends ControlExtension implements AbstractSmartWatchScreen.ISmartwatchScreenUpdateListener {

	private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.RGB_565;
	private Bitmap mBitmap;
	private Canvas mCanvas;

	private AbstractSmartWatchScreen mScreen;

	/**
	 * Calls the abstract size methods before the subclass constructor has run, so overrides may
	 * rely only on the given context.
	 */
	AbstractSmartWatchControl(Context context, String hostAppPackageName, Handler handler) {
		super(context, hostAppPackageName);
		mHandler = handler;
		width = getSupportedControlWidth(context);
		height = getSupportedControlHeight(context);
	}

	private Handler mHandler = null;

	protected int width;
	protected int height;

	@Override
	public void onDestroy() {
		Dbg.d("NavigationControlLiveViewTouch onDestroy");
		if (mScreen != null) {
			mScreen.onDestroy();
			mScreen = null;
		}
	}

	@Override
	public void onPause() {
	}

	/**
	 * These forwarders dereference mScreen directly, so setScreen must have run first, and none
	 * may follow onDestroy, which clears it.
	 */
	@Override
	public void onResume() {
		mScreen.onResume();
	}

	@Override
	public void onStart() {
		Dbg.d("onStart");
		mScreen.onStart();
	}

	@Override
	public void onStop() {
		Dbg.d("onStop");
		mScreen.onStop();
	}

	@Override
	public void onSwipe(int direction) {
		mScreen.onSwipe(direction);
	}

	@Override
	public void onTouch(ControlTouchEvent event) {
		mScreen.onTouch(event);
	}

	// Implementation of ISmartwatchScreenUpdateListener
	@Override
	public void drawBitmap(Bitmap bitmap) {
		showBitmap(bitmap);
	}

	@Override
	public void onChangeScreen(AbstractSmartWatchScreen newScreen) {
		if (mScreen != null) {
			mScreen.onStop();
			mScreen.onDestroy();
			mScreen = null;
		}
		setScreen(newScreen);
	}

	/**
	 * The order matters: the size is set before onCreate allocates the bitmap, and the listener
	 * before onCreate and onResume, which draw through it.
	 */
	protected void setScreen(AbstractSmartWatchScreen newScreen) {
		mScreen = newScreen;
		mScreen.setScreenSize(width, height);
		mScreen.setScreenUpdateListener(this);
		mScreen.onCreate();
		mScreen.onStart();
		mScreen.onResume();
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	public abstract int getSupportedControlWidth(Context context);

	public abstract int getSupportedControlHeight(Context context);
}
