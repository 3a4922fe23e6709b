package com.sonyericsson.extras.liveware.sdk;

public final class R {

	public static final class string {
		/** Name of the application. */
		public static final int app_name = 0x7f040000;
	}

}
