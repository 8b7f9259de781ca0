/*
 * Shared shape for checks: detect runs one check synchronously, and createObservable offers it to
 * RxJava subscribers.
 */
package com.talmevik.gameprotector.detector

import android.content.Context
import com.talmevik.gameprotector.model.DetectResult
import io.reactivex.rxjava3.core.Observable

abstract class BaseDetector(val context: Context) {

    abstract fun detect(): DetectResult

    abstract fun createObservable(): Observable<DetectResult>
}
