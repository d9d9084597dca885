/*
 * Static readers of the app's settings: parameters come from ConfigStore, the channel comes from
 * the manifest meta-data, and getSpotAds_simage turns the spot_simage parameter's JSON array into
 * AdItem objects. Each failure handled here is logged and yields "" or an empty list instead of an
 * exception.
 */
package com.callevex.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.callevex.entry.AdItem;
import com.callevex.store.ConfigStore;
import com.callevex.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class Configure {
    public static String getConfigParams(Context context, String key) {
        return ConfigStore.get(context, key);
    }

    /** This app's channel, from the UMENG_CHANNEL meta-data of its manifest; "" when absent. */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, so it is checked first. A
            // non-text value, such as a number, becomes text through String.valueOf.
            Object channel = info.metaData == null ? null : info.metaData.get("UMENG_CHANNEL");
            if (channel != null) {
                return String.valueOf(channel);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.log("Configure", e.getMessage());
        }
        return "";
    }

    /** The image ads of the "spot_simage" config parameter, an empty list when there are none. */
    public static List<AdItem> getSpotAds_simage(Context context) {
        List<AdItem> items = new ArrayList<AdItem>();
        String ads = getConfigParams(context, "spot_simage");
        try {
            // An unset parameter comes back from ConfigStore as "" and is not parsed.
            if (!"".equals(ads)) {
                JSONArray ja = new JSONArray(ads);
                for (int i = 0; i < ja.length(); i++) {
                    items.add(new AdItem(ja.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            // A malformed array, or an element that is not an object, stops the loop here. Items
            // added before that point stay in the returned list.
            Logger.log("Configure", e.getMessage());
        }
        return items;
    }
}
