/*
 * AnalyticsHolder keeps the server host and builds Analytics lazily from the DeviceInfo of
 * AppContextHolder.context. MobileAnalytics.init must set that context before analytics is first
 * read, or the lateinit property throws. DeviceInfo.of reads ANDROID_ID and the "channel"
 * meta-data, and toJson writes all the fields.
 */
package cn.m4399.analy

import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import org.json.JSONObject

/**
 * Holds the analytics state: the device's identity and the server it reports to.
 */
internal object AnalyticsHolder {
    /** The analytics server; runs point it at this machine. */
    @JvmStatic
    var serverHost = "https://analytics.example"

    /**
     * Built once, on first access; later changes to the context do not rebuild it.
     */
    val analytics by lazy { Analytics(DeviceInfo.of(AppContextHolder.context)) }
}

internal class Analytics(val deviceInfo: DeviceInfo)

internal class DeviceInfo(val androidId: String?, val channel: String?) {
    var imei: String? = null
    var imsi: String? = null
    var oaid: String? = null
    var vaid: String? = null
    var aaid: String? = null
    var vid: String? = null
    var uid: String? = null
    /**
     * distinctId starts out as the Android ID.
     */
    var distinctId: String? = androidId
    var sid: String? = null

    fun toJson(): String = JSONObject().apply {
        // JSONObject.put with a null value removes the key, so fields still null are left out of
        // the JSON entirely.
        put("imei", imei); put("imsi", imsi); put("oaid", oaid); put("vaid", vaid); put("aaid", aaid)
        put("vid", vid); put("uid", uid); put("distinctId", distinctId); put("sid", sid)
        put("androidId", androidId); put("channel", channel)
    }.toString()

    companion object {
        fun of(context: Context): DeviceInfo {
            // metaData is null when the app declares no meta-data. Then, as when "channel" is
            // absent, the channel becomes "default".
            val meta = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
            return DeviceInfo(
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID),
                meta?.getString("channel") ?: "default"
            )
        }
    }
}

internal object AppContextHolder {
    lateinit var context: Context
}
