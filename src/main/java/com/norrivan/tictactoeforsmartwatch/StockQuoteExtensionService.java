/*
 * Runs the extension as a service registered under EXTENSION_KEY, supplying its registration data
 * through StockQuoteRegistrationInformation. For each connecting host app it builds one control
 * object, chosen by whether the host reports the SmartWatch 2 API and screen. Each control gets a
 * new Handler bound to the thread that calls createControlExtension.
 */
package com.norrivan.tictactoeforsmartwatch;

import android.os.Handler;
import android.util.Log;

import com.sonyericsson.extras.liveware.extension.util.ExtensionService;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.registration.DeviceInfoHelper;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInformation;

/**
 * StockQuoteExtensionService service.
 */
public class StockQuoteExtensionService extends ExtensionService {

    /**
     * Extension key.
     */
    public static final String EXTENSION_KEY = "com.norrivan.tictactoeforsmartwatch.key";
    
    /** The Constant LOG_TAG. */
    public static final String LOG_TAG = "TicTacToeForSMartWatch";

    /**
     * Create StockQuoteExtensionService object.
     */
    public StockQuoteExtensionService() {
        // The key goes to the base service at construction, before any callback can run.
        super(EXTENSION_KEY);
        Log.d(LOG_TAG, "Service Created");
    }

    @Override
    protected RegistrationInformation getRegistrationInformation() {
        return new StockQuoteRegistrationInformation(this);
    }

    @Override
    protected boolean keepRunningWhenConnected() {
        return false;
    }

    @Override
    public ControlExtension createControlExtension(final String hostAppPackageName) {
		// The check is made per host package, so different hosts can get different controls.
		boolean advancedFeaturesSupported = DeviceInfoHelper
				.isSmartWatch2ApiAndScreenDetected(this, hostAppPackageName);
		if (advancedFeaturesSupported) {
			return new ControlSmartWatch2(this, hostAppPackageName,
					new Handler());
		} else {
			// Any host without the newer API or screen falls back to the SmartWatch 1 control.
			return new ControlSmartWatch1(this, hostAppPackageName,
					new Handler());
		}
    }

}
