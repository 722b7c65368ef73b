/*
 * Declares one method, a(), whose body throws instead of returning an int.
 */
package com.google.android.gms.ads.q;

public final class a_2 {
	public final int a() {
		throw null;
	}
}
