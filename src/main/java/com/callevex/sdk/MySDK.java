package com.callevex.sdk;

import android.content.Context;

import com.callevex.entry.AdIdModel;
import com.callevex.store.ConfigStore;
import com.callevex.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Random;

/**
 * Library entry point: the game calls init(context) first, before any ad is asked for.
 */
public class MySDK {
    private static Context context;
    private static final Random RANDOM = new Random();

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** An index from 0 to n-1, evenly. */
    public static int random(int n) {
        return RANDOM.nextInt(n);
    }

    /** The ids of the entry named tag in the "ad_ids" config parameter. */
    public static AdIdModel getIdModel(String tag) {
        JSONObject ids = null;
        try {
            ids = new JSONObject(ConfigStore.get(context, "ad_ids")).optJSONObject(tag);
        } catch (JSONException e) {
            Logger.log("MySDK", "ad_ids: " + e.getMessage());
        }
        return new AdIdModel(ids == null ? new JSONObject() : ids);
    }
}
