package com.callevex.entry;

import com.callevex.util.MyJsonUtil;

import org.json.JSONObject;

/** One ad network's ids: banner, spot (interstitial) and float; each "" when missing. */
public class AdIdModel {
    private String bid;
    private String spoid;
    private String spsid;

    public AdIdModel(JSONObject jo) {
        bid = MyJsonUtil.toVString(jo, "bid");
        spoid = MyJsonUtil.toVString(jo, "spoid");
        spsid = MyJsonUtil.toVString(jo, "spsid");
    }

    public String getBid() {
        return bid;
    }

    public String getSpoid() {
        return spoid;
    }

    public String getSpsid() {
        return spsid;
    }
}
