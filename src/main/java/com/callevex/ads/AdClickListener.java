/*
 * Bound to the ad image, a tap builds an ACTION_VIEW intent from dialog.adItem's link at that
 * moment and starts it from dialog.activity.
 */
package com.callevex.ads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Opens the shown ad's link. */
public class AdClickListener implements View.OnClickListener {
    private SplashDialog dialog;

    public AdClickListener(SplashDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(dialog.adItem.getLink())));
    }
}
