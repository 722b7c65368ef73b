/*
 * Lays out a ViewGroup that centres at most its first child and hands ad listener, size and unit
 * id to an e20 delegate. Measuring prefers the visible child's size; without one, it falls back to
 * the delegate's ad size converted for this context.
 */
package com.google.android.gms.ads.q;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.d;
import com.google.android.gms.internal.e20;
import com.google.android.gms.internal.lg0;
import com.google.android.gms.internal.z9;

@lg0
public final class b_2 extends ViewGroup {
	/**
	 * Delegate behind every getter and setter in this class.
	 */
	private e20 a;

	protected b_2() {
		super(null);
	}

	public final com.google.android.gms.ads.a_2 getAdListener() {
		return this.a.b();
	}

	public final d getAdSize() {
		return this.a.c();
	}

	public final String getAdUnitId() {
		return this.a.e();
	}

	@Override
	protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		View child = getChildAt(0);
		// A gone child is neither laid out nor measured.
		if ((child != null) && (child.getVisibility() != View.GONE)) {
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			// Centres the child, e.g. parent width 320 and child 300 gives childLeft (320 - 300) /
			// 2 = 10.
			int childLeft = (right - left - childWidth) / 2;
			int childTop = (bottom - top - childHeight) / 2;

			child.layout(childLeft, childTop, childWidth + childLeft, childHeight + childTop);
		}
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		View child = getChildAt(0);
		int childWidth;
		int childHeight;
		if ((child != null) && (child.getVisibility() != View.GONE)) {
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			childWidth = child.getMeasuredWidth();
			childHeight = child.getMeasuredHeight();
		} else {
			// With no visible child, a NullPointerException from getAdSize is logged and treated
			// like a null size, which yields 0 x 0.
			d adSize = null;
			try {
				adSize = getAdSize();
			} catch (NullPointerException e) {
				z9.f("Unable to retrieve ad size.", e);
			}
			if (adSize != null) {
				Context context = getContext();
				childWidth = adSize.d(context);
				childHeight = adSize.b(context);

			} else {
				childWidth = 0;
				childHeight = 0;
			}
		}
		// The suggested minimum size is a floor, so a 0 x 0 fallback still honours a background or
		// minWidth.
		int maxWidth = Math.max(childWidth, getSuggestedMinimumWidth());
		int maxHeight = Math.max(childHeight, getSuggestedMinimumHeight());

		// resolveSize clamps to the parent's spec, e.g. desired 320 under AT_MOST 200 gives 200,
		// while EXACTLY 400 gives 400.
		setMeasuredDimension(View.resolveSize(maxWidth, widthMeasureSpec), View.resolveSize(maxHeight, heightMeasureSpec));
	}

	public final void setAdListener(com.google.android.gms.ads.a_2 listener) {
		this.a.m(listener);
	}

	public final void setAdSize(d size) {
		this.a.n(size);
	}

	public final void setAdUnitId(String adUnitId) {
		this.a.o(adUnitId);
	}
}
