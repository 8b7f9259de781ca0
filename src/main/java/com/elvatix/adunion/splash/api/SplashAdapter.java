package com.elvatix.adunion.splash.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.elvatix.adunion.ads.base.AdAdapter;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.OnAuSplashAdListener;

/**
 * 开屏广告适配类
 */
public interface SplashAdapter extends AdAdapter {

	/**
	 * 从渠道加载广告的方法
	 */
	void loadAd(Activity activity, ViewGroup adContainer, AdPosition adPosition, OnAuSplashAdListener listener);

	/**
	 * 设置广告状态监听器
	 */
	void setAdListener(OnAuSplashAdListener listener);

	/**
	 * 显示广告的方法
	 */
	void show();
}
