/*
 * Drives banner, interstitial (spot) and floating ads through MimoSdk ad workers for one activity
 * and reports ad events to UMGameAgent. init must run first: it stores the activity and ids,
 * creates the shared banner container and schedules showFloat five seconds later. Banner and spot
 * workers are built once and reused, the float worker is rebuilt on each showFloat that passes its
 * checks, and onDestory recycles and clears all three. The spot path tracks readiness in isReady
 * and holds back reloads for three seconds after each showSpot; showBanner, showSpot and showFloat
 * skip their ad type when its id is empty.
 */
package com.callevex.manager;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.FloatAd;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.callevex.entry.AdIdModel;
import com.callevex.sdk.MySDK;
import com.callevex.util.PChannel;
import com.umeng.analytics.game.UMGameAgent;
import com.xiaomi.ad.common.pojo.AdType;

public class XiaomiSdk implements ISdk {
    private static String TAG = "Xiaomi-my";
    private Activity mAct;
    /**
     * Ad ids from MySDK.getIdModel; re-read on each show call, so id changes take effect without
     * another init.
     */
    private AdIdModel ai;
    /**
     * Set by the spot listener: true after onAdLoaded, false after a dismiss or failure; loadSpot
     * only requests an ad while it is false.
     */
    boolean isReady = false;
    /**
     * Time of the last showSpot call in ms; loadSpot waits until more than 3000 ms have passed
     * since it.
     */
    long lastSpotShowTime = 0;
    /**
     * Single container reused for every banner; showBanner moves it into whichever group it is
     * given, and the banner worker is bound to it.
     */
    FrameLayout bannerContainer;
    /**
     * True while a floating ad is on screen, between onAdPresent and onAdDismissed; showFloat does
     * nothing while it is set.
     */
    boolean isShowFloat = false;
    IAdWorker mBannerAd;
    IAdWorker mFloatAd;
    IAdWorker mSpotAd;

    private XiaomiSdk() {}

    private static XiaomiSdk xiaomi;

    public static XiaomiSdk getInstance() {
        if (xiaomi == null) {
            xiaomi = new XiaomiSdk();
        }
        return xiaomi;
    }

    @Override
    public void init(Activity act) {
        mAct = act;
        ai = MySDK.getIdModel(PChannel.TAG_MI);
        bannerContainer = new FrameLayout(mAct);
        // new Handler() binds to the calling thread's Looper, so init must run on a thread that
        // has one, such as the main thread; showFloat then runs there after 5000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showFloat();
            }
        }, 5000);
    }

    private void initBanner(final ViewGroup viewGroup) {
        try {
            // The worker is created only once and stays tied to the group passed on that first
            // call; later calls reuse it.
            if (mBannerAd == null) {
                mBannerAd = AdWorkerFactory.getAdWorker(mAct, viewGroup, new MimoAdListener() {
                    @Override
                    public void onStimulateSuccess() {
                    }

                    @Override
                    public void onAdPresent() {
                        log("banner onAdPresent");
                        showAdCount("banner", "show");
                    }

                    @Override
                    public void onAdClick() {
                        log("banner onAdClick");
                        showAdCount("banner", "click");
                    }

                    @Override
                    public void onAdDismissed() {
                        log("banner onAdDismissed");
                        showAdCount("banner", "close");
                    }

                    @Override
                    public void onAdFailed(String s) {
                        log("banner onAdFailed msg:" + s);
                        showAdCount("banner", "fail");
                    }

                    @Override
                    public void onAdLoaded(int i) {
                        log("banner onAdLoaded arg0:" + i);
                        showAdCount("banner", "load");
                    }
                }, AdType.AD_BANNER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadSpot() {
        try {
            if (mSpotAd == null) {
                // The interstitial worker is attached to the window's decor view, so it overlays
                // the whole activity.
                mSpotAd = AdWorkerFactory.getAdWorker(mAct, (ViewGroup) mAct.getWindow().getDecorView(), new MimoAdListener() {
                    @Override
                    public void onStimulateSuccess() {
                    }

                    @Override
                    public void onAdPresent() {
                        log("spot onAdPresent");
                        showAdCount("spot", "show");
                    }

                    @Override
                    public void onAdClick() {
                        log("spot onAdClick");
                        showAdCount("spot", "click");
                    }

                    @Override
                    public void onAdDismissed() {
                        log("spot onAdDismissed");
                        isReady = false;
                        showAdCount("spot", "close");
                    }

                    @Override
                    public void onAdFailed(String s) {
                        log("spot onAdFailed :" + s);
                        isReady = false;
                        showAdCount("spot", "fail");
                    }

                    @Override
                    public void onAdLoaded(int i) {
                        log("spot onAdLoaded");
                        isReady = true;
                        showAdCount("spot", "load");
                    }
                }, AdType.AD_INTERSTITIAL);
            }
            // A load is requested only when the SDK is ready, no ad is loaded yet, and the last
            // showSpot was over 3000 ms ago. Example: showSpot at 10 000 ms, then loadSpot at 12
            // 000 skips (2000 ms elapsed) and at 13 500 loads.
            if (MimoSdk.isSdkReady()) {
                if (!isReady) {
                    if (System.currentTimeMillis() - lastSpotShowTime > 3000) {
                        log("loadAd spot");
                        showAdCount("spot", "load");
                        mSpotAd.load(ai.getSpoid());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void showAdCount(String type, String action) {
        // Event names follow mi_ad_<type>_<action>, e.g. spot and click give mi_ad_spot_click.
        UMGameAgent.onEvent(mAct, String.format("mi_ad_%s_%s", type, action));
    }

    private void log(String msg) {
        Log.d(TAG, msg);
    }

    @Override
    public void showBanner(ViewGroup viewGroup) {
        log("showBanner bannerContainer:" + bannerContainer);
        showAdCount("banner", "start");
        ai = MySDK.getIdModel(PChannel.TAG_MI);
        if (!"".equals(ai.getBid())) {
            try{
                // The shared bannerContainer is emptied, detached from its old parent and then
                // placed bottom-centre in the given group.
                bannerContainer.removeAllViews();
                if (bannerContainer.getParent() != null) {
                    ((ViewGroup) bannerContainer.getParent()).removeView(bannerContainer);
                }
                // Every existing child of the target group is removed, so the banner replaces
                // whatever the group held.
                viewGroup.removeAllViews();
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                flp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                viewGroup.addView(bannerContainer, flp);
            }catch (Exception e){}

            try {
                if (mBannerAd == null) {
                    initBanner(bannerContainer);
                }
                // When the SDK is not ready yet, nothing is loaded and the container stays empty
                // until the next showBanner.
                if (MimoSdk.isSdkReady()) {
                    mBannerAd.loadAndShow(ai.getBid());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showSpot(ViewGroup viewGroup) {
        // The timestamp is taken first, so the loadSpot call below only creates the worker: its
        // 3000 ms check sees almost no elapsed time and skips the load, which the else branch then
        // requests.
        lastSpotShowTime = System.currentTimeMillis();
        log("showSpot isReady:" + isReady);
        ai = MySDK.getIdModel(PChannel.TAG_MI);
        // The spot path is skipped when the spot id is empty.
        if (!"".equals(ai.getSpoid())) {
            showAdCount("spot", "start");
            try {
                if (mSpotAd == null) {
                    loadSpot();
                }
                // Readiness is asked of the worker itself here, not read from the isReady field.
                if(mSpotAd.isReady()){
                    mSpotAd.show();
                }else {
                    if (MimoSdk.isSdkReady()) {
                        mSpotAd.load(ai.getSpoid());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showSplash(ViewGroup viewGroup) {

    }

    public void showFloat() {
        if (!isShowFloat) {
            ai = MySDK.getIdModel(PChannel.TAG_MI);
            if (!"".equals(ai.getSpsid())) {
                try {
                    // Any earlier float worker is recycled before the new one replaces it.
                    if (mFloatAd != null) {
                        mFloatAd.recycle();
                    }
                    log("showfloat");
                    mFloatAd = AdWorkerFactory.getAdWorker(mAct, (ViewGroup) mAct.getWindow().getDecorView(), new MimoAdListener() {
                        @Override
                        public void onStimulateSuccess() {

                        }

                        @Override
                        public void onAdPresent() {
                            Log.e(TAG, "onAdPresent");
                            isShowFloat = true;
                        }

                        @Override
                        public void onAdClick() {
                            Log.e(TAG, "onAdClick");
                        }

                        @Override
                        public void onAdDismissed() {
                            Log.e(TAG, "onAdDismissed");
                            isShowFloat = false;
                        }

                        @Override
                        public void onAdFailed(String s) {

                        }

                        @Override
                        public void onAdLoaded(int i) {

                        }
                    }, AdType.AD_FLOAT_AD);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Gravity is set through a static call on FloatAd before loadAndShow, placing the
                // ad at the left edge, vertically centred.
                FloatAd.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                try {
                    mFloatAd.loadAndShow(ai.getSpsid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void closeBanner(ViewGroup viewGroup) {
        // Only the views are removed; the banner worker is kept and reused by the next showBanner.
        viewGroup.removeAllViews();
    }

    @Override
    public void onDestory() {
        try {
            // Each recycle sits in its own try so a null or failing ad does not stop the others.
            mBannerAd.recycle();
        } catch (Exception e) {
        }
        try {
            mSpotAd.recycle();
        } catch (Exception e) {

        }
        try {
            mFloatAd.recycle();
        } catch (Exception e) {
        }
        // Clearing the fields lets the next showBanner, loadSpot or showFloat build fresh workers,
        // and resetting isShowFloat lets showFloat run again.
        mBannerAd = null;
        mSpotAd = null;
        mFloatAd = null;
        isShowFloat = false;
    }

    private void removeAd(final ViewGroup view, boolean isDelay) {
        log("removeAd splashad isDelay:" + isDelay);
        // The delayed path clears the group 5000 ms later on the Handler's thread, using the group
        // captured when the call was made.
        if (!isDelay) {
            view.removeAllViews();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    log("removeAd splashad");
                    view.removeAllViews();
                }
            }, 5000);
        }
    }
}
