package com.callevex.manager;

import android.app.Activity;
import android.view.ViewGroup;

/** An ad network that a game drives through the library. */
public interface ISdk {
    void init(Activity act);

    void loadSpot();

    void showBanner(ViewGroup viewGroup);

    void showSpot(ViewGroup viewGroup);

    void showSplash(ViewGroup viewGroup);

    void closeBanner(ViewGroup viewGroup);

    void onDestory();
}
