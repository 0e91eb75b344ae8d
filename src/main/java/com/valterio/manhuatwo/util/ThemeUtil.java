package com.valterio.manhuatwo.util;

import android.app.Activity;

import com.valterio.manhuatwo.R;

/**
 * theme_config true (or unset) is the pink-and-white theme, false the dark one.
 */
public class ThemeUtil {

    /**
     * Call before super.onCreate, so the theme is in place when the layout is inflated.
     */
    public static void setTheme(Activity activity) {
        boolean pink = PrefsUtils.read(activity, "theme_config", true);
        activity.setTheme(pink ? R.style.AppTheme : R.style.AppTheme_Dark);
    }

    public static void reCreate(Activity activity) {
        activity.recreate();
    }
}
