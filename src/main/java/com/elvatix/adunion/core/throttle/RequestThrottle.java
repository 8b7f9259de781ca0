package com.elvatix.adunion.core.throttle;

public abstract class RequestThrottle {
    protected long lastTimeMillis = 0;
    /** When the current load began, once the network's SDK was ready. */
    protected long loadStartMillis;

    /**
     * True if fewer than interval ms have passed since the last allowed call; only an allowed call
     * moves lastTimeMillis.
     */
    protected boolean isThrottled(long interval) {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastTimeMillis) < interval) {
            return true;
        }
        lastTimeMillis = currentTime;
        return false;
    }

    protected abstract String getKey();
}
