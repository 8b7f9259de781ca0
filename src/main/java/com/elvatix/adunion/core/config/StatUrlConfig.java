package com.elvatix.adunion.core.config;

import com.elvatix.adunion.core.AdUnionSdk;

public final class StatUrlConfig {
    private static boolean disabled = false;
    private static int environment = 3;

    public static String buildUrl(String url) {
        // Only 1 and 2 select non-production hosts. 3 and any other value give the production
        // host, AdUnionSdk.serverHost.
        if (environment == 1) {
            return "http://test.stat.example/" + url;
        }
        if (environment == 2) {
            return "http://pre.stat.example/" + url;
        } else {
            return AdUnionSdk.serverHost + "/" + url;
        }
    }

    /**
     * This is also true for zero or negative values, which suppresses reporting even though
     * buildUrl would return the production host.
     */
    public static boolean isNonProduction() {
        return environment < 3;
    }
}
