// Stand-in for com.chauthai.swipereveallayout.ViewBinderHelper (SwipeRevealLayout, not served by any registry): saves/restores row states only.
package com.chauthai.swipereveallayout;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class ViewBinderHelper {
    private static final String STATES_KEY = "ViewBinderHelper.states";
    /** Row id -> open/closed state. */
    private final Map<String, Integer> states = new HashMap<>();

    /**
     * Only restoreStates fills states here; the library's bind also records each bound row's
     * state.
     */
    public void saveStates(Bundle outState) {
        if (outState == null) return;
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Integer> state : states.entrySet()) bundle.putInt(state.getKey(), state.getValue());
        outState.putBundle(STATES_KEY, bundle);
    }

    public void restoreStates(Bundle inState) {
        Bundle bundle = inState == null ? null : inState.getBundle(STATES_KEY);
        if (bundle == null) return;
        states.clear();
        for (String id : bundle.keySet()) states.put(id, bundle.getInt(id));
    }
}
