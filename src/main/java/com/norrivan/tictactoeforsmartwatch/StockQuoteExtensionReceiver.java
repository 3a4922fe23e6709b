/*
 * Forwards every broadcast it receives to StockQuoteExtensionService by retargeting the same
 * intent object.
 */
package com.norrivan.tictactoeforsmartwatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * StockQuoteExtensionReceiver receives starting events and forwards them to the extension service.
 */
public class StockQuoteExtensionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.d(StockQuoteExtensionService.LOG_TAG, "onReceive: " + intent.getAction());

        // Setting the class makes the intent explicit, so its action and extras go to this
        // service.
        intent.setClass(context, StockQuoteExtensionService.class);
        context.startService(intent);
    }

}
