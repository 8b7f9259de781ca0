// Stand-in for the WindMill ad SDK's reward info.
package com.velrilio.sdk.reward;

public class WMRewardInfo {
}
