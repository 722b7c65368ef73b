package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's ad size: a width and height in dp, turned into pixels by the
 * context's density.
 */
public final class d {
	private final int widthDp;
	private final int heightDp;

	public d(int widthDp, int heightDp) {
		this.widthDp = widthDp;
		this.heightDp = heightDp;
	}

	/** Width in pixels. */
	public int d(Context context) {
		return Math.round(widthDp * context.getResources().getDisplayMetrics().density);
	}

	/** Height in pixels. */
	public int b(Context context) {
		return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
	}
}
