/*
 * Tests UrlConfig and MySDK.getIdModel against values written to ConfigStore. UrlConfig is a
 * singleton that reads its endpoints when the instance is created, so fresh() clears its private
 * static instance field by reflection to force a new read. resolveAdUrl, by contrast, reads the
 * config on every call, since the same instance gives a new answer after each put.
 */
package com.callevex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.callevex.entry.AdIdModel;
import com.callevex.sdk.MySDK;
import com.callevex.store.ConfigStore;
import com.callevex.util.PChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class UrlConfigTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private UrlConfig fresh() throws Exception {
        Field instance = UrlConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return UrlConfig.getInstance(context);
    }

    @Test
    public void endpointsComeFromAppUrlsWithDefaultsForTheGaps() throws Exception {
        UrlConfig urls = fresh();
        // With no app_urls parameter, each endpoint is expected to take its built-in default.
        assertEquals("https://ads-server.example/id/login.php", urls.loginUrl);
        assertEquals("https://ads-server.example/id/update.php", urls.exchangeUrl);
        assertEquals("https://ads-server.example/id/plugin.php", urls.pluginUrl);
        assertEquals("https://ads-server.example/id/appmore.php", UrlConfig.moreAppUrl);

        ConfigStore.put(context, "app_urls",
                "{\"login\":\"http://login\",\"plugin\":\"http://plugin\",\"moreapp\":\"http://more\"}");
        // Writing app_urls does not replace the cached instance; only a cleared instance picks up
        // the new values.
        assertSame(urls, UrlConfig.getInstance(context));
        urls = fresh();
        assertEquals("http://login", urls.loginUrl);
        // The written JSON has no exchange key, so only this endpoint keeps its default.
        assertEquals("https://ads-server.example/id/update.php", urls.exchangeUrl);
        assertEquals("http://plugin", urls.pluginUrl);
        assertEquals("http://more", UrlConfig.moreAppUrl);
    }

    @Test
    public void adUrlIsTheChannelsEntryElsePubUrlElseRemoteUrl() {
        UrlConfig urls = UrlConfig.getInstance(context);
        ConfigStore.put(context, "remote_url", "http://remote");
        assertEquals("http://remote", urls.resolveAdUrl(context));

        ConfigStore.put(context, "app_urls", "{\"login\":\"http://login\"}");
        // An app_urls value without pub_url or urls falls back to the remote_url parameter.
        assertEquals("http://remote", urls.resolveAdUrl(context));

        ConfigStore.put(context, "app_urls", "{\"pub_url\":\"http://pub\"}");
        assertEquals("http://pub", urls.resolveAdUrl(context));

        String other = "{\"channel\":\"other\",\"ad_url\":\"http://other\"}";
        ConfigStore.put(context, "app_urls", "{\"pub_url\":\"http://pub\",\"urls\":[" + other + "]}");
        // An urls entry for another channel is ignored, which leaves pub_url.
        assertEquals("http://pub", urls.resolveAdUrl(context));

        ConfigStore.put(context, "app_urls", "{\"pub_url\":\"http://pub\",\"urls\":[" + other
                + ",{\"channel\":\"callevex\",\"ad_url\":\"http://mine\"}]}");
        // The entry whose channel matches is expected to win over pub_url; callevex is the channel
        // this test app is expected to report.
        assertEquals("http://mine", urls.resolveAdUrl(context));
    }

    @Test
    public void adIdsAreReadPerNetworkEmptyWhenMissing() {
        MySDK.init(context);
        AdIdModel none = MySDK.getIdModel(PChannel.TAG_MI);
        // Joining the three ids checks in one assertion that each of them is empty when ad_ids is
        // unset.
        assertEquals("", none.getBid() + none.getSpoid() + none.getSpsid());

        ConfigStore.put(context, "ad_ids", "{\"mi\":{\"bid\":\"b1\",\"spoid\":\"s1\"}}");
        AdIdModel ids = MySDK.getIdModel(PChannel.TAG_MI);
        assertEquals("b1", ids.getBid());
        assertEquals("s1", ids.getSpoid());
        // The mi entry has no spsid, so it reads as empty.
        assertEquals("", ids.getSpsid());
    }
}
