/*
 * Asks native code to look for the binaries listed by DebugConfig.binaryPaths() and passes only
 * when the call returns 0.
 */
package com.talmevik.gameprotector.detector

import android.content.Context
import com.talmevik.gameprotector.GameProtectManager
import com.talmevik.gameprotector.config.DebugConfig
import com.talmevik.gameprotector.model.DetectResult
import com.talmevik.gameprotector.tool.GPNative
import io.reactivex.rxjava3.core.Observable

/**
 * 模拟器进程检查
 */
class EmulatorBinaryDetector(context: Context) : BaseDetector(context) {

    override fun detect(): DetectResult {
        val result = DetectResult()
        val gpNative = GPNative()
        val returnValue =
            gpNative.checkForBinaries(DebugConfig.binaryPaths())
        result.code = GameProtectManager.EMULATOR
        // Any non-zero value fails; the value also goes into msg, e.g. a return of 2 gives
        // "Emulator Binaries is 2".
        result.success = returnValue == 0
        result.msg = "Emulator Binaries is $returnValue"
        return result
    }

    override fun createObservable(): Observable<DetectResult> {
        return Observable.fromCallable { detect() }
    }
}
