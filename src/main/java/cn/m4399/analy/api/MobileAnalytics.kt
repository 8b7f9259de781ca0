package cn.m4399.analy.api

import android.content.Context
import cn.m4399.analy.AnalyticsHolder
import cn.m4399.analy.AppContextHolder

object MobileAnalytics {
    /**
     * Hands the analytics part the application's context, before any other call.
     */
    @JvmStatic
    fun init(context: Context) {
        AppContextHolder.context = context.applicationContext
    }

    /**
     * The device's basic info as the analytics part holds it, as JSON.
     */
    @JvmStatic
    fun getBasicInfo(): String = AnalyticsHolder.analytics.deviceInfo.toJson()
}
