/*
 * Runs one root check and returns a DetectResult tagged with the ROOT code; createObservable wraps
 * the same check so that it runs only when subscribed.
 */
package com.talmevik.gameprotector.detector

import android.content.Context
import android.os.Build
import com.talmevik.gameprotector.GameProtectManager
import com.talmevik.gameprotector.config.DebugConfig
import com.talmevik.gameprotector.model.DetectResult
import com.talmevik.gameprotector.tool.GPNative
import io.reactivex.rxjava3.core.Observable
import java.io.File

/**
 * ROOT环境检查: test-keys 签名、su 文件、Magisk 套接字
 */
class RootDetector(context: Context) : BaseDetector(context) {

    override fun detect(): DetectResult {
        val result = DetectResult()
        val gpNative = GPNative()
        gpNative.setLogDebugMessages(DebugConfig.isDebugEnabled)
        // Stops at the first hit, in this order: the test-keys build tag (a null tag counts as no
        // match), then an existing su file, then a native Magisk check above zero. msg then reads,
        // for example, "Root is /system/xbin/su" or "Root is absent".
        val reason = when {
            Build.TAGS?.contains("test-keys") == true -> "test-keys"
            else -> DebugConfig.suPaths().firstOrNull { File(it).exists() }
                ?: if (gpNative.checkForMagiskUDS() > 0) "magisk" else null
        }
        result.code = GameProtectManager.ROOT
        // success means no sign of root was found.
        result.success = reason == null
        result.msg = "Root is ${reason ?: "absent"}"
        return result
    }

    override fun createObservable(): Observable<DetectResult> {
        return Observable.fromCallable { detect() }
    }
}
