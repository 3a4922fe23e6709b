package com.sonyericsson.extras.liveware.extension.util.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the SmartExtension library's control, written from this project's callers only:
 * one control runs on the watch of one host, gets the host's lifecycle, touch and swipe events,
 * and sends each screen to the host as PNG bytes.
 */
public abstract class ControlExtension {

    /** Extension to host: one screen, as PNG bytes in {@link #EXTRA_DATA}. */
    public static final String DISPLAY_DATA = "com.sonyericsson.extras.aef.control.DISPLAY_DATA";
    public static final String EXTRA_DATA = "data";

    protected final Context mContext;
    protected final String mHostAppPackageName;

    public ControlExtension(Context context, String hostAppPackageName) {
        mContext = context;
        mHostAppPackageName = hostAppPackageName;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onTouch(ControlTouchEvent event) {
    }

    public void onSwipe(int direction) {
    }

    protected void showBitmap(Bitmap bitmap) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Intent intent = new Intent(DISPLAY_DATA);
        intent.setPackage(mHostAppPackageName);
        intent.putExtra(EXTRA_DATA, png.toByteArray());
        mContext.sendBroadcast(intent);
    }
}
