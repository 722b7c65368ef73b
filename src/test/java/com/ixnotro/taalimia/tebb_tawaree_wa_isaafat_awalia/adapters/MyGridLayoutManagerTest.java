/*
 * Checks span sizes on a 3-span grid of four items. The header and footer each take a whole row
 * and each item takes one span. It also checks that the layout direction follows
 * StarterApplication.languageCode.
 */
package com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.utils.StarterApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyGridLayoutManagerTest {
    @Test
    public void headerAndFooterSpanTheRowAndArabicRunsRightToLeft() {
        MyGridLayoutManager grid = new MyGridLayoutManager(RuntimeEnvironment.getApplication(), 3,
                Arrays.<Object>asList("a", "b", "c", "d"));
        grid.setHeaderEnabled(true);
        grid.setFooterEnabled(true);
        // With both enabled, position 0 is the header (3 spans), position 4 is the last item (1),
        // and position 5 is the footer (3).
        assertEquals(3, grid.spanSizeLookup.getSpanSize(0));
        assertEquals(1, grid.spanSizeLookup.getSpanSize(4));
        assertEquals(3, grid.spanSizeLookup.getSpanSize(5));
        // Without the header, positions shift down by one: 0 is the first item (1 span) and 4
        // becomes the footer (3).
        grid.setHeaderEnabled(false);
        assertEquals(1, grid.spanSizeLookup.getSpanSize(0));
        assertEquals(3, grid.spanSizeLookup.getSpanSize(4));

        // The default language code gives right-to-left layout, and "en" gives left-to-right.
        assertTrue(grid.isLayoutRTL());
        StarterApplication.languageCode = "en";
        assertFalse(grid.isLayoutRTL());
    }
}
