// Stand-in for the WindMill SDK's load settings: one strategy at a time, in order.
package com.velrilio.sdk.strategy;

public class LoadConfig {
    public int loadModel = 0;
    public int concurrentCount = 1;
}
