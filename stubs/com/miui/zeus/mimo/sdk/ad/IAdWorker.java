package com.miui.zeus.mimo.sdk.ad;

/** Stand-in for the phone maker's ad SDK: one ad of one type in one container. */
public interface IAdWorker {
    void load(String id);

    boolean isReady();

    void show();

    void loadAndShow(String id);

    void recycle();
}
