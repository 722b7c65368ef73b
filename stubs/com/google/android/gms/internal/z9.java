package com.google.android.gms.internal;

import android.util.Log;

/**
 * Stand-in for the ad SDK's logger.
 */
public final class z9 {
	public static void f(String message, Throwable throwable) {
		Log.w("Ads", message, throwable);
	}
}
