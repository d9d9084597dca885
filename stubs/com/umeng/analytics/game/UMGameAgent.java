package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

/** Stand-in for the game analytics SDK (not served by Maven Central): logs each event. */
public class UMGameAgent {
    public static void onEvent(Context context, String event) {
        Log.i("UMGameAgent", event);
    }
}
