// Stand-in for the WindMill SDK's ad status.
package com.czhj.sdk.common.models;

public enum AdStatus {
    AdStatusNone, AdStatusLoading, AdStatusReady, AdStatusPlaying, AdStatusClose
}
