/*
 * Asks the analytics server for an event filter for one session. queryFilter collects device
 * identifiers and the channel into a key-sorted map, adds a secret key, and signs it with an MD5
 * token over the concatenated values. It then removes the key and sends the map as a PUT body. The
 * response comes back asynchronously through handleFilterResponse, which reports an error and a
 * success flag to the caller's callback.
 */
package cn.m4399.analy

import android.widget.Toast

import java.net.URL
import java.util.TreeMap

internal object EventFilterQuery {

    /**
     * 查询事件过滤器.
     *
     * @param session 会话标识
     * @param callback 查询结果回调
     */
    @JvmStatic
    fun queryFilter(session: String, callback: FilterCallback) {
        val analytics = AnalyticsHolder.analytics
        // 使用有序的参数
        val params = TreeMap<String, String?>(Comparator { s1, s2 -> s1.compareTo(s2) })
        val deviceInfo = analytics.deviceInfo
        // Insertion order here does not matter because the TreeMap re-sorts every key.
        params += hashMapOf(
            "imei" to deviceInfo.imei,
            "imsi" to deviceInfo.imsi,
            "oaid" to deviceInfo.oaid,
            "vaid" to deviceInfo.vaid,
            "aaid" to deviceInfo.aaid,
            "vid" to deviceInfo.vid,
            "uid" to deviceInfo.uid,
            "distinctId" to deviceInfo.distinctId,
            "sid" to deviceInfo.sid,
            "androidId" to deviceInfo.androidId
        )
        params += "channel" to deviceInfo.channel
        params += "secretkey" to "YOUR_SECRET_KEY" // 验证时的鉴权密钥

        // Values are joined in ascending case-sensitive key order: aaid, androidId, channel,
        // distinctId, imei, imsi, oaid, secretkey, sid, uid, vaid, vid. A null value is appended
        // as the text null, so the key's value lands between oaid and sid.
        val joinedValues = StringBuilder()
        for (entry in params.entries) {
            joinedValues.append(entry.value)
        }

        var token: String? = ""
        val signText = joinedValues.toString()
        if (!StringUtils.isEmpty(signText)) {
            try {
                // If hashing throws, the exception is swallowed and the token stays empty.
                token = HashUtils.encryptMD5(signText.toByteArray(charset("utf-8")))
            } catch (ignored: Exception) {
            }
        }
        // The !! throws if the hash call returned null.
        params += "token" to token!!
        // The key is removed only after signing, so the token covers it but the request body does
        // not carry it.
        params -= "secretkey" // 去除验证时的鉴权密钥字段

        Toast.makeText(AppContextHolder.context, params.toString(), Toast.LENGTH_SHORT).show()
        // The session is inserted into the path as-is, without encoding.
        val url = URL("${AnalyticsHolder.serverHost}/event-analysis-server/query/filter/$session")
        val request =
            HttpRequest(HttpMethod.PUT, url).also { it.body = RequestContentFactory.create(params) }
        val httpClient = HttpClient
        val httpTask =
            HttpTask(request, ResponseContentFactory, HttpTaskListener(httpClient,
                ResponseCallback { response: HttpResponse ->
                    handleFilterResponse(callback, response)
                }))
        httpClient.tasks.add(httpTask)
        httpClient.execute()
    }

    /**
     * success is true only when the parsed code equals 100. A non-100 code gives a null error with
     * false, and a parse failure passes the exception with false.
     */
    @JvmStatic
    fun handleFilterResponse(callback: FilterCallback, response: HttpResponse) {
        var success = false
        var error: Exception? = null
        try {
            val body = response.body.toString()
            val topData = EventData()
            topData.parse(body)
            if (topData.code() == 100L) {
                success = true
            }
        } catch (e: Exception) {
            error = e
        }

        callback.onCallback(error, success)
    }

}
