package com.elvatix.adunion.core.model;

/**
 * A network's account in the config: its platform id, app id and secret.
 */
public class PlatformData {
    public String name;
    public String appId;
    public String appKey;

    public PlatformData(String platformId, String channelAppId, String channelSecret) {
        this.name = platformId;
        this.appId = channelAppId;
        this.appKey = channelSecret;
    }

    @Override
    public String toString() {
        return "PlatformData{name=" + name + ", appId=" + appId + "}";
    }
}
