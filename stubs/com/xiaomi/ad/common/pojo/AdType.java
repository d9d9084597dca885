package com.xiaomi.ad.common.pojo;

/** Stand-in for the phone maker's ad SDK: the ad types the library asks for. */
public enum AdType {
    AD_BANNER, AD_INTERSTITIAL, AD_FLOAT_AD
}
