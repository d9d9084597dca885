/*
 * Each getAdWorker call returns a new worker that loads synchronously: a null or empty id fails at
 * once, and any other id is ready at once. show attaches a coloured TextView to the worker's
 * container and uses up the ready state, so a second show reports failure until the next load. A
 * click on the view reports the click, removes the view and then reports dismissal.
 */
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

/**
 * Stand-in for the phone maker's ad SDK (an ad service, not rebuilt here). Its workers serve no
 * real ads: a loaded ad is a placeholder view, a solid colour with a word naming the ad type.
 */
public class AdWorkerFactory {
    public static IAdWorker getAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType type) {
        return new Worker(context, container, listener, type);
    }

    private static class Worker implements IAdWorker {
        private final Context context;
        private final ViewGroup container;
        private final MimoAdListener listener;
        private final AdType type;
        private boolean ready;
        private View view;

        Worker(Context context, ViewGroup container, MimoAdListener listener, AdType type) {
            this.context = context;
            this.container = container;
            this.listener = listener;
            this.type = type;
        }

        @Override
        public void load(String id) {
            ready = id != null && !id.isEmpty();
            if (ready) {
                listener.onAdLoaded(1);
            } else {
                listener.onAdFailed("no ad id");
            }
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        @Override
        public void show() {
            if (!ready) {
                listener.onAdFailed("no ad loaded");
                return;
            }
            ready = false;
            recycle();
            TextView ad = new TextView(context);
            ad.setPadding(24, 16, 24, 16);
            int gravity = Gravity.CENTER;
            if (type == AdType.AD_BANNER) {
                ad.setText("Banner ad");
                ad.setBackgroundColor(Color.rgb(21, 101, 192));
                ad.setTextColor(Color.WHITE);
            } else if (type == AdType.AD_INTERSTITIAL) {
                ad.setText("Interstitial ad");
                ad.setBackgroundColor(Color.rgb(46, 125, 50));
                ad.setTextColor(Color.WHITE);
                ad.setPadding(64, 96, 64, 96);
            } else {
                ad.setText("Float ad");
                ad.setBackgroundColor(Color.rgb(255, 179, 0));
                ad.setTextColor(Color.BLACK);
                gravity = FloatAd.gravity;
            }
            ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClick();
                    recycle();
                    listener.onAdDismissed();
                }
            });
            view = ad;
            container.addView(ad, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
            listener.onAdPresent();
        }

        @Override
        public void loadAndShow(String id) {
            load(id);
            if (ready) {
                show();
            }
        }

        @Override
        public void recycle() {
            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view = null;
        }
    }
}
