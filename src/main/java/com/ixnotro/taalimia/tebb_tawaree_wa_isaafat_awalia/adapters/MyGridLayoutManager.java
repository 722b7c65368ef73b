/*
 * Lays out a grid in which an optional first row and an optional last row each stretch across
 * every column, while the items between them take one column each. The header and footer flags are
 * read on every span lookup, and right-to-left layout is switched on when the application's
 * language code is ar.
 */
package com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.utils.StarterApplication;

import java.util.List;

public class MyGridLayoutManager extends GridLayoutManager {

	public SpanSizeLookup spanSizeLookup;
	private boolean headerEnabled = false;
	private boolean footerEnabled = false;

	private int spanCount;
	private List<Object> items;

	/**
	 * @param context
	 *            Current context
	 * @param spanCount
	 *            The number of columns; the header and footer span all of them.
	 * @param items
	 *            The items shown between the header and the footer.
	 */
	public MyGridLayoutManager(Context context, int spanCount, List<Object> items) {
		super(context, spanCount);
		spanSizeLookup = new SpanSizeLookup() {

			@Override
			public int getSpanSize(int position) {
                // The footer follows the last item. With 4 items and the header on it sits at
                // position 5; with the header off it sits at 4. The list's current size is used on
                // each call.
                int footerPosition = headerEnabled ? items.size() + 1 : items.size();
				return ((position == 0 && headerEnabled) || (position == footerPosition && footerEnabled)) ? MyGridLayoutManager.this.spanCount : 1;
			}
		};
		this.spanCount = spanCount;
		this.items = items;
		setSpanSizeLookup(spanSizeLookup);
	}

	public void setFooterEnabled(boolean footerEnabled) {
		this.footerEnabled = footerEnabled;
	}

	public void setHeaderEnabled(boolean headerEnabled) {
		this.headerEnabled = headerEnabled;
	}

	@Override
	protected boolean isLayoutRTL() {
		if (StarterApplication.languageCode.equalsIgnoreCase("ar")) {
			return true;
		}
		return false;
	}

}
