/*
 * Fixed registry of the ad platform ids that the SDK reads from config, with a display name for
 * each id and "other" for any unknown id.
 */
package com.elvatix.adunion.core.platform;

public final class PlatformIds {

    /**
     * A new array is built on each call, so callers may change it without affecting later calls.
     */
    public static final String[] getPlatformIds() {
        return new String[]{
                "1",
                "5",
                "6",
                "7",
                "9",
                "20",
        };
    }

    public static final String getPlatformName(String platformId) {
        if ("1".equals(platformId)) {
            return "GDT";
        } else if ("5".equals(platformId)) {
            return "TOUTIAO";
        } else if ("6".equals(platformId)) {
            return "KUAISHOU";
        } else if ("7".equals(platformId)) {
            return "BAIDU";
        } else if ("9".equals(platformId)) {
            return "GROMORE";
        } else if ("20".equals(platformId)) {
            return "TOBID";
        } else {
            return "other";
        }
    }
}
