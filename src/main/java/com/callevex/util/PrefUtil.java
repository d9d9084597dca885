package com.callevex.util;

import android.content.Context;

/** Counters kept by the library itself, such as each splash ad's show count. */
public class PrefUtil {
    private static final String NAME = "callevex_pref";

    /** The stored number, 0 when there is none. */
    public static int getInt(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
