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
	protected final void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
		// Only the first child is placed, and it is centred in this view's box. For example, a 320
		// px wide parent with a 300 px child gets a left offset of (320 - 0 - 300) / 2 = 10.
		View localView = getChildAt(0);
		// 8 is View.GONE, so a gone child is neither laid out nor measured.
		if ((localView != null) && (localView.getVisibility() != 8)) {
			int childWidth = localView.getMeasuredWidth();
			int childHeight = localView.getMeasuredHeight();
			int k = (paramInt3 - paramInt1 - childWidth) / 2;
			int i = (paramInt4 - paramInt2 - childHeight) / 2;

			localView.layout(k, i, childWidth + k, childHeight + i);
		}
	}

	@Override
	protected final void onMeasure(int paramInt1, int paramInt2) {
		View localView = getChildAt(0);
		int childWidth;
		int childHeight;
		if ((localView != null) && (localView.getVisibility() != 8)) {
			measureChild(localView, paramInt1, paramInt2);
			childWidth = localView.getMeasuredWidth();
			childHeight = localView.getMeasuredHeight();
		} else {
			// When there is no visible child, the size comes from getAdSize instead. A
			// NullPointerException from that call is logged and treated as no size, so the view
			// measures 0 by 0.
			d localObject = null;
			try {
				localObject = getAdSize();
			} catch (NullPointerException localNullPointerException) {
				z9.f("Unable to retrieve ad size.", localNullPointerException);
			}
			if (localObject != null) {
				Context localContext = getContext();
				childWidth = ((d) localObject).d(localContext);
				childHeight = ((d) localObject).b(localContext);

			} else {
				childWidth = 0;
				childHeight = 0;
			}
		}
		// The result never drops below the suggested minimums. resolveSize then fits it to the
		// parent's MeasureSpec.
		int maxWidth = Math.max(childWidth, getSuggestedMinimumWidth());
		int maxHeight = Math.max(childHeight, getSuggestedMinimumHeight());

		setMeasuredDimension(View.resolveSize(maxWidth, paramInt1), View.resolveSize(maxHeight, paramInt2));
	}

	public final void setAdListener(com.google.android.gms.ads.a_2 listener) {
		this.a.m(listener);
	}

	public final void setAdSize(d size) {
		this.a.n(size);
	}

	public final void setAdUnitId(String paramString) {
		this.a.o(paramString);
	}
}
