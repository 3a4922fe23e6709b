package com.sonyericsson.extras.liveware.extension.util.registration;

import android.content.ContentValues;

/**
 * Stand-in for the SmartExtension library's registration information, written from this
 * project's callers only: what an extension tells the host when it registers.
 */
public abstract class RegistrationInformation {

    /** Keys of {@link #getExtensionRegistrationConfiguration()}. */
    public static final String NAME = "name";
    public static final String EXTENSION_KEY = "extension_key";
    public static final String ICON_LARGE_URI = "iconLargeUri";
    public static final String CONFIGURATION_ACTIVITY = "configurationActivity";
    public static final String CONFIGURATION_TEXT = "configurationText";

    public abstract ContentValues getExtensionRegistrationConfiguration();

    public abstract boolean isDisplaySizeSupported(int width, int height);
}
