package tech.eltavel.mart.android.app.partner.MVC.Controller;

import android.content.Context;

/**
 * Preferences file of the order filters; cleared on sign out.
 */
public class FilterPrefrences {

    private static final String PREFS_NAME = "FilterPreferences";

    public static void removeFilterPreferences(Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
