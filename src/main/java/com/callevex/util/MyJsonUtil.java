package com.callevex.util;

import org.json.JSONObject;

public class MyJsonUtil {
    /** The value as a string, "" when the key is missing. */
    public static String toVString(JSONObject jo, String key) {
        return jo.optString(key, "");
    }
}
