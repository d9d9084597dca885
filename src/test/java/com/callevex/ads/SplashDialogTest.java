/*
 * Robolectric tests of SplashDialog's ad flow. Each test writes the config to ConfigStore, calls
 * loadAd and pumps the main looper until the listener records an event. One test follows a loaded
 * ad from end to end: its show count, its image, the close button's size, the intent a click
 * starts, and closing. The other checks that an empty ad list and an unreadable image each report
 * error.
 */
package com.callevex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.callevex.sdk.MySDK;
import com.callevex.store.ConfigStore;
import com.callevex.util.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashDialogTest {
    private Activity activity;
    /**
     * Names of the listener calls, in the order heard. load waits for this list to become
     * non-empty, so a test must clear it between loads.
     */
    private final List<String> heard = new ArrayList<>();
    private final SplashListener listener = new SplashListener() {
        public void ready() { heard.add("ready"); }
        public void error() { heard.add("error"); }
        public void closed() { heard.add("closed"); }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MySDK.init(activity);
    }

    private static String ad(String id, String image) {
        return "{\"id\":\"" + id + "\",\"image\":\"" + image + "\",\"link\":\"http://ads.example/" + id + "\"}";
    }

    /** Loads an ad from this config as a game does and waits until the listener hears of it. */
    private SplashDialog load(String ads) throws InterruptedException {
        ConfigStore.put(activity, "spot_simage", ads);
        SplashDialog dialog = new SplashDialog(activity);
        dialog.loadAd(activity, listener);
        // Sleeping lets work off the main thread progress, and idling runs whatever it has posted
        // to the main looper. The loop gives up after 500 rounds of 10 ms, about 5 s, and then
        // heard stays empty.
        for (int i = 0; i < 500 && heard.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return dialog;
    }

    @Test
    public void loadsShowsOpensAndClosesAnAd() throws Exception {
        // A file: URI to an image in the project's resources. The relative path resolves only when
        // the tests run from the module root.
        String image = new File("src/main/res/drawable/gdt_logo.png").toURI().toString();
        SplashDialog dialog = load("[" + ad("a1", image) + "," + ad("a2", image) + "," + ad("a3", image) + "]");
        assertEquals(List.of("ready"), heard);
        // A successful load is expected to store a count of 1 in PrefUtil under the chosen ad's
        // id. Any of the three ads may be chosen, because the check reads dialog.adItem.
        assertEquals(1, PrefUtil.getInt(activity, dialog.adItem.getId()));

        dialog.showDialog();
        assertTrue(dialog.isShowing());
        assertSame(dialog.adBitmap, ((BitmapDrawable) dialog.adImage.getDrawable()).getBitmap());
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // The close button's bitmap is expected to be 72/350 of the screen width; for example, on
        // a 320 px wide screen that is round(65.83) = 66 px.
        assertEquals(Math.round(72 * width / 350f),
                ((BitmapDrawable) dialog.closeButton.getDrawable()).getBitmap().getWidth());
        ViewGroup container = (ViewGroup) dialog.closeButton.getParent();
        assertNotNull(((ImageView) container.getChildAt(2)).getDrawable());

        dialog.adImage.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://ads.example/" + dialog.adItem.getId(), opened.getDataString());

        dialog.closeButton.performClick();
        // Closing must hide the dialog and add closed after ready, with no other event.
        assertFalse(dialog.isShowing());
        assertEquals(List.of("ready", "closed"), heard);
    }

    @Test
    public void anEmptyListOrAnUnreadableImageIsAnError() throws Exception {
        // An empty array yields no AdItem, so the load is expected to report error and leave the
        // dialog hidden.
        SplashDialog dialog = load("[]");
        assertEquals(List.of("error"), heard);
        assertFalse(dialog.isShowing());

        heard.clear();
        // A file: URL to a missing file makes opening the stream fail, which is expected to report
        // error as well.
        load("[" + ad("a1", "file:/no/such/image.png") + "]");
        assertEquals(List.of("error"), heard);
    }
}
