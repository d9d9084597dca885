package com.miui.zeus.mimo.sdk;

/** Stand-in for the phone maker's ad SDK (an ad service, not rebuilt here): always ready. */
public class MimoSdk {
    public static boolean isSdkReady() {
        return true;
    }
}
