package com.elvatix.adunion.core.platform;

public final class AdTypeNames {

    /**
     * The ad types of the config's adInfo, numbered as the stats channels: 1 banner, 2 splash,
     * 3 interstitial, 4 native, 5 rewarded video, 6 full-screen video.
     */
    public static String[] getAdTypes() {
        return new String[]{"1", "2", "3", "4", "5", "6"};
    }
}
