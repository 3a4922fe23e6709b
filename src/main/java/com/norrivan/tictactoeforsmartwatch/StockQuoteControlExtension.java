package com.norrivan.tictactoeforsmartwatch;

import android.content.Context;
import android.os.Handler;

/**
 * The control of both watch models: it shows the game, so the screen is set before the host's
 * start reaches it.
 */
abstract class StockQuoteControlExtension extends AbstractSmartWatchControl {

	StockQuoteControlExtension(Context context, String hostAppPackageName, Handler handler) {
		super(context, hostAppPackageName, handler);
		setScreen(new QuoteScreen(context));
	}
}
