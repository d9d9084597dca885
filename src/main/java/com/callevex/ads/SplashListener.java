package com.callevex.ads;

/** What a game hears of a SplashDialog's ad. */
public interface SplashListener {
    /** The ad's image is loaded: showDialog() may be called. */
    void ready();

    /** No ad could be loaded. */
    void error();

    /** The user closed the ad. */
    void closed();
}
