/*
 * Runs, in one Robolectric test, the order in which a game uses the library. It calls MySDK.init,
 * writes the config parameters with ConfigStore.put, reads the UrlConfig endpoints and shows
 * XiaomiSdk's banner, spot and float ads. Last, it loads a splash ad, shows it from the ready
 * callback and closes it with a simulated tap. Results are printed to standard output, and
 * ShadowLog is sent there as well, so the library's log lines appear alongside them.
 */
package com.callevex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.callevex.ads.SplashDialog;
import com.callevex.ads.SplashListener;
import com.callevex.ads.UrlConfig;
import com.callevex.manager.XiaomiSdk;
import com.callevex.sdk.MySDK;
import com.callevex.store.ConfigStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * How a game uses the library; an example, not a test. Run it with: mvn -B test -Dtest=Example
 * Robolectric plays the phone: it starts a plain Activity, as a phone starts a game.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The game initialises the library and writes its config parameters.
        MySDK.init(activity);
        // A file: URL lets the ad image load without a network. Both ads share it, so either pick
        // shows the same picture.
        String image = new File("src/main/res/drawable/gdt_logo.png").toURI().toString();
        ConfigStore.put(activity, "spot_simage", "["
                + "{\"id\":\"summer\",\"image\":\"" + image + "\",\"link\":\"https://example.com/summer\"},"
                + "{\"id\":\"winter\",\"image\":\"" + image + "\",\"link\":\"https://example.com/winter\"}]");
        // All three mi ids are set, so the banner, spot and float ads each have an id.
        ConfigStore.put(activity, "ad_ids", "{\"mi\":{\"bid\":\"banner-1\",\"spoid\":\"spot-1\",\"spsid\":\"float-1\"}}");
        // exchange and moreapp are left out, so those endpoints keep their defaults. resolveAdUrl
        // should return the urls entry for channel callevex.
        ConfigStore.put(activity, "app_urls", "{\"login\":\"https://example.com/login\","
                + "\"pub_url\":\"https://example.com/ads\","
                + "\"urls\":[{\"channel\":\"callevex\",\"ad_url\":\"https://example.com/callevex-ads\"}]}");

        // The config must be written before the first getInstance, because the endpoints are read
        // once, when the instance is made.
        UrlConfig urls = UrlConfig.getInstance(activity);
        System.out.println("login URL: " + urls.loginUrl);
        System.out.println("exchange URL: " + urls.exchangeUrl);
        System.out.println("plugin URL: " + urls.pluginUrl);
        System.out.println("more apps URL: " + UrlConfig.moreAppUrl);
        System.out.println("ad URL: " + urls.resolveAdUrl(activity));

        XiaomiSdk sdk = XiaomiSdk.getInstance();
        sdk.init(activity);
        FrameLayout bannerGroup = new FrameLayout(activity);
        activity.addContentView(bannerGroup, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // As XiaomiSdkTest checks, this adds a container holding the banner at the bottom centre
        // of bannerGroup.
        sdk.showBanner(bannerGroup);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The first showSpot only loads the interstitial; the second attaches it to the decor
        // view.
        sdk.showSpot(decor);
        sdk.showSpot(decor);
        System.out.println("waiting 5 s for the float ad");
        // Advancing the main looper's clock by 5 s lets the float ad appear that init scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        final SplashDialog splash = new SplashDialog(activity);
        // A one-element array, so that the anonymous listener can set it; the wait loop below
        // stops on it.
        final boolean[] heard = {false};
        splash.loadAd(activity, new SplashListener() {
            public void ready() {
                System.out.println("splash ad ready: showing it");
                heard[0] = true;
                // showDialog is called only from ready, once the image is loaded, as
                // SplashListener asks.
                splash.showDialog();
            }

            public void error() {
                System.out.println("splash ad: none could be loaded");
                heard[0] = true;
            }

            public void closed() {
                System.out.println("splash ad closed");
            }
        });
        // The same wait as in the tests: sleep so the load can progress, then run what it posted
        // to the main looper, for up to about 5 s.
        for (int i = 0; i < 500 && !heard[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If loading failed, the dialog was never shown and this part is skipped.
        if (splash.isShowing()) {
            // The user taps the close button, the second of the ad's image views.
            List<ImageView> images = new ArrayList<>();
            collectImages(splash.getWindow().getDecorView(), images);
            System.out.println("the user taps close");
            images.get(1).performClick();
            System.out.println("splash ad showing: " + splash.isShowing());
        }
        // Recycles the banner and spot ads; XiaomiSdkTest expects this to null both ad fields.
        sdk.onDestory();
    }

    /**
     * Depth-first walk that collects image views in child order. The close-button index used above
     * depends on this order.
     */
    private static void collectImages(View view, List<ImageView> images) {
        if (view instanceof ImageView) {
            images.add((ImageView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectImages(((ViewGroup) view).getChildAt(i), images);
            }
        }
    }
}
