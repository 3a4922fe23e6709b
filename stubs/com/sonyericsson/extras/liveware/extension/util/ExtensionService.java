/*
 * Handles each host intent it is started with: a registration request gets an EXTENSION_REGISTERED
 * broadcast to the sending host, with the configuration and a display-size answer, whatever the
 * extension key. Control intents with a matching key go to the one control kept per host package,
 * which start creates and stop destroys and drops. After each start command, the service stops
 * itself once no control remains, unless keepRunningWhenConnected says otherwise.
 */
package com.sonyericsson.extras.liveware.extension.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInformation;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the SmartExtension library's extension service, written from this project's
 * callers only. It answers the host's registration request and hands each host's control intents
 * to the control that it made for that host.
 */
public abstract class ExtensionService extends Service {

    public static final String EXTENSION_REGISTER_REQUEST = "com.sonyericsson.extras.liveware.aef.registration.EXTENSION_REGISTER_REQUEST";
    public static final String EXTENSION_REGISTERED = "com.sonyericsson.extras.liveware.aef.registration.EXTENSION_REGISTERED";
    public static final String CONTROL_START = "com.sonyericsson.extras.aef.control.START";
    public static final String CONTROL_RESUME = "com.sonyericsson.extras.aef.control.RESUME";
    public static final String CONTROL_PAUSE = "com.sonyericsson.extras.aef.control.PAUSE";
    public static final String CONTROL_STOP = "com.sonyericsson.extras.aef.control.STOP";
    public static final String CONTROL_TOUCH_EVENT = "com.sonyericsson.extras.aef.control.TOUCH_EVENT";
    public static final String CONTROL_SWIPE_EVENT = "com.sonyericsson.extras.aef.control.SWIPE_EVENT";

    public static final String EXTRA_AHA_PACKAGE_NAME = "aha_package_name";
    public static final String EXTRA_EXTENSION_KEY = "extension_key";
    public static final String EXTRA_TOUCH_ACTION = "touch_action";
    public static final String EXTRA_X_POS = "x_pos";
    public static final String EXTRA_Y_POS = "y_pos";
    public static final String EXTRA_TIME_STAMP = "time_stamp";
    public static final String EXTRA_SWIPE_DIRECTION = "swipe_direction";
    public static final String EXTRA_DISPLAY_WIDTH = "display_width";
    public static final String EXTRA_DISPLAY_HEIGHT = "display_height";
    public static final String EXTRA_CONFIGURATION = "configuration";
    public static final String EXTRA_DISPLAY_SUPPORTED = "display_supported";

    private final String mExtensionKey;
    private final Map<String, ControlExtension> mControls = new HashMap<String, ControlExtension>();

    public ExtensionService(String extensionKey) {
        mExtensionKey = extensionKey;
    }

    protected abstract RegistrationInformation getRegistrationInformation();

    protected abstract boolean keepRunningWhenConnected();

    public abstract ControlExtension createControlExtension(String hostAppPackageName);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            handle(intent);
        }
        if (mControls.isEmpty() && !keepRunningWhenConnected()) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private void handle(Intent intent) {
        String action = intent.getAction();
        String host = intent.getStringExtra(EXTRA_AHA_PACKAGE_NAME);
        if (EXTENSION_REGISTER_REQUEST.equals(action)) {
            RegistrationInformation information = getRegistrationInformation();
            Intent answer = new Intent(EXTENSION_REGISTERED);
            answer.setPackage(host);
            answer.putExtra(EXTRA_CONFIGURATION, information.getExtensionRegistrationConfiguration());
            answer.putExtra(EXTRA_DISPLAY_SUPPORTED, information.isDisplaySizeSupported(
                    intent.getIntExtra(EXTRA_DISPLAY_WIDTH, 0), intent.getIntExtra(EXTRA_DISPLAY_HEIGHT, 0)));
            sendBroadcast(answer);
            return;
        }
        if (!mExtensionKey.equals(intent.getStringExtra(EXTRA_EXTENSION_KEY))) {
            return;
        }
        if (CONTROL_START.equals(action)) {
            ControlExtension control = createControlExtension(host);
            mControls.put(host, control);
            control.onStart();
            return;
        }
        ControlExtension control = mControls.get(host);
        if (control == null) {
            return;
        }
        if (CONTROL_RESUME.equals(action)) {
            control.onResume();
        } else if (CONTROL_PAUSE.equals(action)) {
            control.onPause();
        } else if (CONTROL_TOUCH_EVENT.equals(action)) {
            control.onTouch(new ControlTouchEvent(intent.getIntExtra(EXTRA_TOUCH_ACTION, 0),
                    intent.getLongExtra(EXTRA_TIME_STAMP, 0), intent.getIntExtra(EXTRA_X_POS, 0),
                    intent.getIntExtra(EXTRA_Y_POS, 0)));
        } else if (CONTROL_SWIPE_EVENT.equals(action)) {
            control.onSwipe(intent.getIntExtra(EXTRA_SWIPE_DIRECTION, 0));
        } else if (CONTROL_STOP.equals(action)) {
            control.onStop();
            control.onDestroy();
            mControls.remove(host);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
