package com.sonyericsson.extras.liveware.extension.util.registration;

import android.content.Context;

/**
 * Stand-in for the SmartExtension library's device look-up, written from this project's callers
 * only. The real answer comes from the host; here a SmartWatch 2 is the one that the SmartWatch 2
 * host app drives.
 */
public final class DeviceInfoHelper {

    public static final String SMART_WATCH_2_HOST = "com.sonymobile.smartconnect.smartwatch2";

    private DeviceInfoHelper() {
    }

    public static boolean isSmartWatch2ApiAndScreenDetected(Context context, String hostAppPackageName) {
        return SMART_WATCH_2_HOST.equals(hostAppPackageName);
    }
}
