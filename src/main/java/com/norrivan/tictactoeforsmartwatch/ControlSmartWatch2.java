/*
 * Reads the control width and height from the smart_watch_2 dimension resources and passes the
 * constructor arguments unchanged to StockQuoteControlExtension.
 */
package com.norrivan.tictactoeforsmartwatch;

import android.content.Context;
import android.os.Handler;

public class ControlSmartWatch2 extends StockQuoteControlExtension {

    public ControlSmartWatch2(Context context, String hostAppPackageName, Handler handler) {
        super(context, hostAppPackageName, handler);
    }

    @Override
    public int getSupportedControlHeight(Context context) {
        // getDimensionPixelSize converts the dimension resource to whole pixels.
        return context.getResources().getDimensionPixelSize(R.dimen.smart_watch_2_control_height);
    }

    @Override
    public int getSupportedControlWidth(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.smart_watch_2_control_width);
    }

}
