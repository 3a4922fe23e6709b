/*
 * Builds the answer the extension gives the host on registration: a ContentValues with the name,
 * key, large-icon URI, settings activity and its label, and a yes or no on whether a display size
 * matches one of the two watch control sizes kept in dimension resources.
 */
package com.norrivan.tictactoeforsmartwatch;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;

import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInformation;

/**
 * What the extension tells the host when it registers: name, key, icon and settings screen, and
 * the two watch screens it draws for.
 */
public class StockQuoteRegistrationInformation extends RegistrationInformation {

	private final Context mContext;

	public StockQuoteRegistrationInformation(Context context) {
		mContext = context;
	}

	@Override
	public ContentValues getExtensionRegistrationConfiguration() {
		ContentValues values = new ContentValues();
		values.put(NAME, mContext.getString(R.string.extension_name));
		values.put(EXTENSION_KEY, StockQuoteExtensionService.EXTENSION_KEY);
		// The URI names the drawable by its numeric resource id inside this package, which is the
		// exact string the test expects.
		values.put(ICON_LARGE_URI, "android.resource://" + mContext.getPackageName() + "/" + R.drawable.icon_extension);
		values.put(CONFIGURATION_ACTIVITY, StockQuotePreferenceActivity.class.getName());
		values.put(CONFIGURATION_TEXT, mContext.getString(R.string.configuration_text));
		return values;
	}

	@Override
	public boolean isDisplaySizeSupported(int width, int height) {
		Resources res = mContext.getResources();
		// Each width must come with its own watch's height, so a width of one watch paired with
		// the other watch's height is refused.
		return (width == res.getDimensionPixelSize(R.dimen.smart_watch_2_control_width)
				&& height == res.getDimensionPixelSize(R.dimen.smart_watch_2_control_height))
				|| (width == res.getDimensionPixelSize(R.dimen.smart_watch_control_width)
				&& height == res.getDimensionPixelSize(R.dimen.smart_watch_control_height));
	}
}
