/*
 * Reads and writes boolean settings in the private preferences file named config. ThemeUtil keeps
 * its theme_config flag in this same file.
 */
package com.valterio.manhuatwo.util;

import android.content.Context;

/**
 * App-wide settings in one preferences file.
 */
public class PrefsUtils {
    private static final String NAME = "config";

    public static void write(Context context, String key, boolean value) {
        // commit writes synchronously, so a read right afterwards, even from a recreated activity,
        // sees the new value.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    public static boolean read(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}
