package com.callevex.util;

/** Names the entry of an ad network in the "ad_ids" config parameter. */
public class PChannel {
    public static final String TAG_MI = "mi";
}
