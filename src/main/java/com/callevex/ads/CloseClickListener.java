/*
 * A tap calls closeAd on the dialog first and reports closed only after closeAd returns, so the
 * listener hears of it once closing is done.
 */
package com.callevex.ads;

import android.view.View;

/** Closes the ad and tells the listener. */
public class CloseClickListener implements View.OnClickListener {
    private SplashDialog dialog;

    public CloseClickListener(SplashDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.closeAd();
        if (dialog.listener != null) dialog.listener.closed();
    }
}
