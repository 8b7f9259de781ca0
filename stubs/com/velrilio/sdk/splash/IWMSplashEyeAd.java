// Stand-in for the WindMill ad SDK's splash eye (the small view left after a splash).
package com.velrilio.sdk.splash;

public interface IWMSplashEyeAd {
}
