/*
 * Drives XiaomiSdk through AdWorkerFactory's placeholder ads. It checks where ad views are
 * attached and which analytics events reach the log under the UMGameAgent tag. Before each test,
 * setUp clears the singleton's private static xiaomi field by reflection, so every test gets a new
 * instance whose init reads ad_ids again. The float ad's delay is checked by advancing the main
 * looper's clock.
 */
package com.callevex.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.callevex.sdk.MySDK;
import com.callevex.store.ConfigStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XiaomiSdkTest {
    private Activity activity;
    private XiaomiSdk sdk;
    private ViewGroup decor;
    private FrameLayout group;

    @Before
    public void setUp() throws Exception {
        Field instance = XiaomiSdk.class.getDeclaredField("xiaomi");
        instance.setAccessible(true);
        instance.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        decor = (ViewGroup) activity.getWindow().getDecorView();
        group = new FrameLayout(activity);
        MySDK.init(activity);
        sdk = XiaomiSdk.getInstance();
    }

    private void init(String ids) {
        // Wraps the given JSON as the mi entry of ad_ids, the PChannel.TAG_MI key, before init
        // reads it.
        ConfigStore.put(activity, "ad_ids", "{\"mi\":" + ids + "}");
        sdk.init(activity);
    }

    private static List<String> events() {
        List<String> events = new ArrayList<>();
        // Only the message is kept, so the list gives the event names in order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMGameAgent")) {
            events.add(item.msg);
        }
        return events;
    }

    @Test
    public void bannerShowsBottomCentreUntilClosed() {
        init("{\"bid\":\"b\"}");
        sdk.showBanner(group);
        // The SDK is expected to add its own container to the group, with the ad inside that
        // container.
        ViewGroup container = (ViewGroup) group.getChildAt(0);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        assertEquals(1, container.getChildCount());
        assertEquals(List.of("mi_ad_banner_start", "mi_ad_banner_load", "mi_ad_banner_show"), events());

        FrameLayout other = new FrameLayout(activity);
        // Showing the banner in another group is expected to empty the first group.
        sdk.showBanner(other);
        assertEquals(0, group.getChildCount());
        assertEquals(1, ((ViewGroup) other.getChildAt(0)).getChildCount());

        sdk.closeBanner(other);
        assertEquals(0, other.getChildCount());
    }

    @Test
    public void spotLoadsThenShowsAndAClickDismissesIt() {
        init("{\"spoid\":\"s\"}");
        int views = decor.getChildCount();
        sdk.showSpot(decor);
        // The first showSpot only loads the ad, so the decor view's child count is unchanged.
        assertEquals(views, decor.getChildCount());
        sdk.showSpot(decor);
        // The second call attaches the ad at index views, just past the old children; clicking it
        // removes it again.
        decor.getChildAt(views).performClick();
        assertEquals(views, decor.getChildCount());
        // Each showSpot call logs start. The click logs click and then close, matching the order
        // in which the worker reports click and then dismissal.
        assertEquals(List.of("mi_ad_spot_start", "mi_ad_spot_load", "mi_ad_spot_start", "mi_ad_spot_show",
                "mi_ad_spot_click", "mi_ad_spot_close"), events());

        // With lastSpotShowTime set to 0, loadSpot is expected to leave a spot ready.
        sdk.lastSpotShowTime = 0;
        sdk.loadSpot();
        assertTrue(sdk.isReady);
    }

    @Test
    public void floatAdAppearsFiveSecondsAfterInit() {
        init("{\"spsid\":\"f\"}");
        int views = decor.getChildCount();
        // At 4900 ms the float ad must not be attached yet; the next 100 ms reach 5 s, when it
        // must be.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(views, decor.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View floatAd = decor.getChildAt(views);
        // Left and vertically centred is FloatAd's default gravity, which the worker applies to
        // float ads.
        assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL,
                ((FrameLayout.LayoutParams) floatAd.getLayoutParams()).gravity);
        assertTrue(sdk.isShowFloat);
    }

    @Test
    public void nothingIsAttachedWithoutIds() {
        // With empty ids nothing is attached, and banner start is the only event logged; the spot
        // logs nothing.
        init("{}");
        int views = decor.getChildCount();
        sdk.showBanner(group);
        sdk.showSpot(decor);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, group.getChildCount());
        assertEquals(views, decor.getChildCount());
        assertEquals(List.of("mi_ad_banner_start"), events());
    }

    @Test
    public void destroyRecyclesBannerAndSpot() {
        init("{\"bid\":\"b\",\"spoid\":\"s\"}");
        int views = decor.getChildCount();
        sdk.showBanner(group);
        sdk.showSpot(decor);
        sdk.showSpot(decor);
        // onDestory is expected to recycle both workers, emptying the banner container and the
        // decor view, and to null both ad fields.
        sdk.onDestory();
        assertEquals(0, ((ViewGroup) group.getChildAt(0)).getChildCount());
        assertEquals(views, decor.getChildCount());
        assertNull(sdk.mBannerAd);
        assertNull(sdk.mSpotAd);
    }
}
