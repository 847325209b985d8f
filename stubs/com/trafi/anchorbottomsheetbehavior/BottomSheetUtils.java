// Stand-in for anchor-bottom-sheet-behavior (not served by Maven Central): only the members this app calls.
package com.trafi.anchorbottomsheetbehavior;

import androidx.viewpager.widget.ViewPager;

/**
 * Lets a sheet holding a ViewPager drag by the scrolling list of the page on screen. The stand-in
 * AnchorBottomSheetBehavior looks up the scrolling child anew at each drag, so there is nothing to
 * wire here.
 */
public final class BottomSheetUtils {
    private BottomSheetUtils() {
    }

    public static void setupViewPager(ViewPager viewPager) {
    }
}
