// Stand-in for SwipeRevealLayout (not served by Maven Central): only the members this app calls.
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Remembers, per row id, whether a recycled SwipeRevealLayout was left open, and restores that
 * state (without animation) when the layout is bound to the id again.
 */
public class ViewBinderHelper {

    private final Map<String, Boolean> openById = new HashMap<>();
    private final Map<SwipeRevealLayout, String> idByLayout = new WeakHashMap<>();

    private final SwipeRevealLayout.StateListener recorder = new SwipeRevealLayout.StateListener() {
        @Override
        public void onStateChanged(SwipeRevealLayout view, boolean opened) {
            String id = idByLayout.get(view);
            if (id != null) {
                openById.put(id, opened);
            }
        }
    };

    public void bind(SwipeRevealLayout layout, String id) {
        idByLayout.put(layout, id);
        layout.setStateListener(recorder);
        Boolean open = openById.get(id);
        if (open != null && open) {
            layout.open(false);
        } else {
            layout.close(false);
        }
    }
}
