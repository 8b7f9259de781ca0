/*
 * Fails when any blacklisted package has a data directory under /data/data, or else when
 * AppDetector.isAnyInstalled reports one installed. The list comes from GameProtectManager's
 * custom configuration, falling back to DebugConfig defaults.
 */
package com.talmevik.gameprotector.detector

import android.content.Context
import com.talmevik.gameprotector.GameProtectManager
import com.talmevik.gameprotector.config.DebugConfig
import com.talmevik.gameprotector.model.DetectResult
import com.talmevik.gameprotector.e.AppDetector
import io.reactivex.rxjava3.core.Observable
import java.io.File

/**
 * 应用黑名单检查
 */
class BlackListDetector(context: Context) : BaseDetector(context) {

    override fun detect(): DetectResult {
        val result = DetectResult()
        var detect = false
        var partLog = ""
        val lists = GameProtectManager.customBlackLists ?: DebugConfig.defaultBlackLists()
        val list = lists.toMutableList()

        //黑名单文件路径检查
        run {
            // The loop does not stop at a hit, so partLog names the last matching path; an
            // exception from exists() skips that entry and is printed only in debug mode.
            list.forEach { part ->
                val dataPath = "/data/data/$part"
                val dataDir = File(dataPath)
                try {
                    if (dataDir.exists()) {
                        partLog = dataPath
                        detect = true
                    }
                } catch (e: Exception) {
                    if (DebugConfig.isDebugEnabled) {
                        e.printStackTrace()
                    }
                }
            }
        }


        //黑名单应用安装检查
        if (!detect) {
            // Runs only when no directory matched, so after an install-only hit partLog is still
            // empty and msg carries no path.
            detect = AppDetector.isAnyInstalled(context, list)
        }

        result.code = GameProtectManager.BLACKLISTS
        // success is the inverse of detect: true only when nothing was found.
        result.success = !detect
        result.msg = "Detected $partLog"

        return result
    }

    override fun createObservable(): Observable<DetectResult> {
        return Observable.fromCallable { detect() }
    }
}
