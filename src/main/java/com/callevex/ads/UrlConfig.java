/*
 * Holds the server URLs the SDK uses, built once as a lazily created singleton. The constructor
 * fills the login, exchange and plugin URLs from the "app_urls" JSON config, falling back to a
 * built-in default for each empty key, and may replace the static more-apps URL. resolveAdUrl
 * picks the ad URL for the current channel anew on every call.
 */
package com.callevex.ads;

import android.content.Context;

import com.callevex.store.ConfigStore;
import com.callevex.sdk.Configure;
import com.callevex.util.Logger;
import com.callevex.util.MyJsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UrlConfig {
    private static UrlConfig instance = null;

    private String defaultPluginUrl = "https://ads-server.example/id/plugin.php";
    private String defaultLoginUrl = "https://ads-server.example/id/login.php";
    private String defaultUpdateUrl = "https://ads-server.example/id/update.php";
    private String configUrl = "https://ads-server.example/id/config.php";
    public String loginUrl = "";
    public String exchangeUrl = "";
    public String adUrl = "";
    public String pluginUrl = "";
    public static String moreAppUrl = "https://ads-server.example/id/appmore.php";

    private UrlConfig(Context context) {
        String urls = Configure.getConfigParams(context, "app_urls");
        Logger.log("UrlGet","login>>>>>>>>>>>UrlGet："+urls);

        try {
            if (!"".equals(urls)) {
                // If the config text is not valid JSON, this throws before any field is set, and
                // the catch leaves all three URLs empty.
                JSONObject joUrls = new JSONObject(urls);
                loginUrl = MyJsonUtil.toVString(joUrls, "login");
                loginUrl = "".equals(loginUrl) ? defaultLoginUrl: loginUrl;

                exchangeUrl = MyJsonUtil.toVString(joUrls, "exchange");
                // An empty "exchange" value falls back to the update default.
                exchangeUrl = "".equals(exchangeUrl) ? defaultUpdateUrl: exchangeUrl;

                pluginUrl = MyJsonUtil.toVString(joUrls, "plugin");
                pluginUrl = "".equals(pluginUrl) ? defaultPluginUrl : pluginUrl;

                String v = MyJsonUtil.toVString(joUrls, "moreapp");
                // moreAppUrl is static, so a non-empty "moreapp" value replaces it for every
                // caller; otherwise the built-in default is kept.
                UrlConfig.moreAppUrl = "".equals(v) ? UrlConfig.moreAppUrl : v;
            } else {
                loginUrl = defaultLoginUrl;
                exchangeUrl = defaultUpdateUrl;
                pluginUrl = defaultPluginUrl;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static UrlConfig getInstance(Context context){
        // The context is used only by the first call; later calls return the same instance
        // whatever context they pass.
        if(instance == null){
            instance = new UrlConfig(context);
        }

        return instance;
    }

    /**
     * Starts from "remote_url", lets a non-empty "pub_url" override it, then lets the first "urls"
     * entry whose channel matches Configure.getChannel win, even if its ad_url is empty. Example:
     * channel c1 with entries c0 then c1 returns c1's ad_url.
     */
    public String resolveAdUrl(Context context){
        String config = ConfigStore.get(context, "remote_url");
        String urls = ConfigStore.get(context,"app_urls");
        if(!"".equals(urls)){
            try {
                String channel = Configure.getChannel(context);
                JSONObject joUrls = new JSONObject(urls);
                // A missing or empty "pub_url" keeps "remote_url".
                String pub = MyJsonUtil.toVString(joUrls, "pub_url");
                config = "".equals(pub) ? config : pub;
                // getJSONArray throws when "urls" is absent, and the catch then keeps the value
                // taken from pub_url or remote_url.
                JSONArray jaUrl = joUrls.getJSONArray("urls");
                if(jaUrl.length() > 0){
                    for(int i = 0; i < jaUrl.length(); i ++){
                        JSONObject joUrl = jaUrl.getJSONObject(i);
                        String chan = MyJsonUtil.toVString(joUrl, "channel");
                        if(channel.equals(chan)){
                            config = MyJsonUtil.toVString(joUrl, "ad_url");
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                Logger.log("Configure", e.getMessage());
            }
        }

        adUrl = config;
        return adUrl;
    }
}
