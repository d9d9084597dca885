package com.miui.zeus.mimo.sdk.listener;

/** Stand-in for the phone maker's ad SDK: what an ad worker reports. */
public interface MimoAdListener {
    void onStimulateSuccess();

    void onAdPresent();

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String msg);

    void onAdLoaded(int count);
}
