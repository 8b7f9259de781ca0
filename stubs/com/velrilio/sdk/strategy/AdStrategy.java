// Stand-in for the WindMill SDK's strategy: one network placement the SDK may load for an ad
// placement, with its load state.
package com.velrilio.sdk.strategy;

import com.velrilio.sdk.base.WMAdapterError;

import java.util.Collections;
import java.util.Set;

public class AdStrategy {
    /** Channels whose ad object stands for the channel itself. */
    public static final Set<Integer> SPECIAL_CHANNEL_IDS = Collections.emptySet();

    public boolean autoLoad;

    private final String name;
    private final int channelId;
    private final String channelPlacementId;
    private final int ecpm;
    private final long loadTimeout;
    private boolean expired;
    private boolean loadStatusNotified;
    private WMAdapterError loadError;
    private Object channelObject;

    public AdStrategy(String name, int channelId, String channelPlacementId, int ecpm, long loadTimeout) {
        this.name = name;
        this.channelId = channelId;
        this.channelPlacementId = channelPlacementId;
        this.ecpm = ecpm;
        this.loadTimeout = loadTimeout;
    }

    public String getName() {
        return name;
    }

    public String getStrategyId() {
        return name + "-" + channelPlacementId;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getChannelPlacementId() {
        return channelPlacementId;
    }

    public int getEcpm() {
        return ecpm;
    }

    public int getSubCategory() {
        return 0;
    }

    public int getCurrencyCoefficient() {
        return 1;
    }

    public Float getExchangeRate() {
        return null;
    }

    public long getLoadTimeout() {
        return loadTimeout;
    }

    public int getTimeoutType() {
        return 0;
    }

    public int getTimeoutLoadType() {
        return 0;
    }

    public WMAdapterError getPreloadAdapterError() {
        return loadError;
    }

    public Object getChannelObject() {
        return channelObject;
    }

    public boolean isC2C() {
        return false;
    }

    public boolean isPreload() {
        return false;
    }

    public boolean isBackupPreload() {
        return false;
    }

    public boolean isPreloadSuccess() {
        return false;
    }

    public boolean isPreloadFailed() {
        return false;
    }

    public boolean isPreloadPending() {
        return false;
    }

    public boolean isBackupPending() {
        return false;
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean isNeedNotifyLoadStatus() {
        return true;
    }

    public boolean isLoadStatusNotified() {
        return loadStatusNotified;
    }

    public void markExpired() {
        expired = true;
    }

    public void setTotalTimeoutState(int state) {
    }

    public void setPreloadPending(boolean pending) {
    }

    public void setBackupPending(boolean pending) {
    }

    public void setLoadId(String loadId) {
    }

    public void setLoading(boolean loading) {
    }

    public void setLoadSuccess(boolean loadSuccess) {
    }

    public void setLoadError(boolean failed, WMAdapterError error) {
        loadError = failed ? error : null;
    }

    public void setLoadStatusNotified(boolean notified) {
        loadStatusNotified = notified;
    }

    public void setBidPrice(String price) {
    }

    public void setOriginalBidPrice(String price) {
    }

    public void setAdapterReadyTime(long time) {
    }

    public void setChannelObject(Object object, boolean special) {
        channelObject = object;
    }
}
