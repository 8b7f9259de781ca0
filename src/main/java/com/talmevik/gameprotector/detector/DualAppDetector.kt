/*
 * Checks for a dual-app environment through the native GPNative.AntiDualApp call; only the exact
 * string "security" counts as passing.
 */
package com.talmevik.gameprotector.detector

import android.content.Context
import com.talmevik.gameprotector.GameProtectManager
import com.talmevik.gameprotector.model.DetectResult
import com.talmevik.gameprotector.tool.GPNative
import io.reactivex.rxjava3.core.Observable

/**
 * 检查双开环境
 */
class DualAppDetector(context: Context) : BaseDetector(context) {

    override fun detect(): DetectResult {
        val result = DetectResult()
        val gpNative = GPNative()
        val value = gpNative.AntiDualApp()
        result.code = GameProtectManager.VIRTUAL
        // Any other returned string sets success false, and msg is left at its empty default.
        result.success = value == "security"
        return result
    }

    override fun createObservable(): Observable<DetectResult> {
        return Observable.fromCallable { detect() }
    }
}
