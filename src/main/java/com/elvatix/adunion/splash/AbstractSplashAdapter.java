/*
 * Gates each splash load and then hands off to the channel subclass. loadAd stores the activity,
 * container, position and listener, then runs the inherited throttle check, a check that the SDK
 * class named by getKey is present, and PositionManager's channel init, and calls startLoad only
 * when all three pass. A failure at any gate is reported as a load failure and ends the load.
 * Subclasses share the stored fields and the SplashCallbackHelper, which receives their ad events
 * and ecpm. getCategory and getAdPosition read the position saved by loadAd, so loadAd must run
 * first.
 */
package com.elvatix.adunion.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.elvatix.adunion.init.PositionManager;
import com.elvatix.adunion.channel.init.callback.ChannelInitCallback;
import com.elvatix.adunion.ads.splash.SplashCallbackHelper;
import com.elvatix.adunion.splash.api.SplashAdapter;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.platform.PlatformIds;
import com.elvatix.adunion.core.throttle.RequestThrottle;
import com.elvatix.adunion.error.ErrorMessages;
import com.elvatix.adunion.listener.OnAuSplashAdListener;
import com.elvatix.library.util.Logger;
import com.elvatix.library.util.SdkChecker;

/**
 * 开屏广告适配的基类。
 */
public abstract class AbstractSplashAdapter extends RequestThrottle implements SplashAdapter {

	protected AdPosition adPosition;

	protected Activity activity;
	protected ViewGroup container;
	/**
	 * Gets the listener and position before any gate runs, so the SDK-missing and init-failure
	 * paths can report through it.
	 */
	protected SplashCallbackHelper callbackHelper = new SplashCallbackHelper(true);

	@Override
	public void loadAd(Activity activity, ViewGroup adContainer, final AdPosition adPosition, OnAuSplashAdListener listener) {
		callbackHelper.setListener(listener);
		callbackHelper.setPosition(adPosition);
		this.adPosition = adPosition;
		this.activity = activity;
		this.container = adContainer;
		// A throttled request goes straight to the listener argument, with the position's cooling
		// time in the message.
		if (isThrottled(adPosition.coolingTime)) {
			listener.onSplashLoadFailed(ErrorMessages.tooFrequentMessage(adPosition.coolingTime));
			return;
		}
		// 检查广告类型的 SDK 是否集成
		if (SdkChecker.isClassMissing(getKey())) {
			callbackHelper.onSplashLoadFailed(ErrorMessages.loadFailedMessage("Splash", ErrorMessages.missingSdkMessage(getKey())));
			return;
		}
		// startLoad is reached only from onSuccess, so subclasses can rely on channel init having
		// succeeded and on the fields above being set.
		PositionManager.loadPosition(adPosition, new ChannelInitCallback() {
			@Override
			public void onSuccess() {
				// loadStartMillis is an inherited field; setting it here makes every subclass
				// duration start at init success rather than at loadAd.
				AbstractSplashAdapter.this.loadStartMillis = System.currentTimeMillis();
				startLoad();
			}

			@Override
			public void onFailure() {
				callbackHelper.onSplashLoadFailed(PlatformIds.getPlatformName(adPosition.platformName)
					+ " Channel SDK Init failed");
			}
		});

	}

	@Override
	public void setAdListener(OnAuSplashAdListener listener) {
		callbackHelper.setListener(listener);
	}

	@Override
	public boolean isReady() {
		return callbackHelper.isReady();
	}

	@Override
	public int getCategory() {
		return adPosition.category;
	}

	@Override
	public AdPosition getAdPosition() {
		return adPosition;
	}

	protected void logEvent(String tag, String event) {
		// Every log line carries both the union and the channel position ids, so adPosition must
		// already be set.
		Logger.log(tag, "auPosId = " + adPosition.auPositionId, "oPosId = " + adPosition.positionId, event);
	}

	/**
	 * Runs only after the throttle, SDK-presence and channel-init checks pass; loadStartMillis is
	 * already set.
	 */
	protected abstract void startLoad();

}
