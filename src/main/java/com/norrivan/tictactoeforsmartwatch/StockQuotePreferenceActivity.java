package com.norrivan.tictactoeforsmartwatch;

import android.preference.PreferenceActivity;

/**
 * The Stock Quote preference activity.
 */
public class StockQuotePreferenceActivity extends PreferenceActivity {
}
