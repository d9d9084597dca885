package com.callevex.ads;

import android.graphics.Bitmap;

/** Takes the loaded ad image into the dialog, or tells the listener that there is none. */
public class AdLoadCallback {
    private SplashDialog dialog;

    public AdLoadCallback(SplashDialog dialog) {
        this.dialog = dialog;
    }

    public void onLoaded(Bitmap bitmap) {
        dialog.adBitmap = bitmap;
        dialog.loaded = true;
        if (dialog.listener != null) dialog.listener.ready();
    }

    public void onFailed() {
        if (dialog.listener != null) dialog.listener.error();
        dialog.closeAd();
    }
}
