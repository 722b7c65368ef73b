package com.google.android.gms.internal;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.d;

/**
 * Stand-in for the ad SDK's ad view state: it holds the listener, the size and the unit id.
 */
public final class e20 {
	private a_2 listener;
	private d size;
	private String unitId;

	public a_2 b() {
		return listener;
	}

	public d c() {
		return size;
	}

	public String e() {
		return unitId;
	}

	public void m(a_2 listener) {
		this.listener = listener;
	}

	public void n(d size) {
		this.size = size;
	}

	public void o(String unitId) {
		this.unitId = unitId;
	}
}
