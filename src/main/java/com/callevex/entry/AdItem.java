/*
 * Each field is read once, from the JSON keys id, image and link; the image key fills imageUrl,
 * and a missing key leaves the field as an empty string.
 */
package com.callevex.entry;

import com.callevex.util.MyJsonUtil;

import org.json.JSONObject;

/** One image ad of the "spot_simage" config parameter. */
public class AdItem {
    private String id;
    private String imageUrl;
    private String link;

    public AdItem(JSONObject jo) {
        id = MyJsonUtil.toVString(jo, "id");
        imageUrl = MyJsonUtil.toVString(jo, "image");
        link = MyJsonUtil.toVString(jo, "link");
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }
}
