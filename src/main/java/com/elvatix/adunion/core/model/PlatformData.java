package com.elvatix.adunion.core.model;

/**
 * A network's account in the config: its platform id and app id.
 */
public class PlatformData {
    public String name;
    public String appId;

    public PlatformData(String platformId, String channelAppId, String channelSecret) {
        this.name = platformId;
        this.appId = channelAppId;
    }

    @Override
    public String toString() {
        return "PlatformData{name=" + name + ", appId=" + appId + "}";
    }
}
