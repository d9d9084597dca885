package com.callevex.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The config parameters that the game writes and the library reads, kept in SharedPreferences.
 */
public class ConfigStore {
    private static final String NAME = "callevex_config";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** The stored value of the parameter, "" when there is none. */
    public static String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
