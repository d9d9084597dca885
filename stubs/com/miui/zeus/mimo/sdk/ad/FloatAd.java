package com.miui.zeus.mimo.sdk.ad;

import android.view.Gravity;

/** Stand-in for the phone maker's ad SDK: where float ads sit in their container. */
public class FloatAd {
    static int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

    public static void setGravity(int g) {
        gravity = g;
    }
}
