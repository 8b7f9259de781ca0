/*
 * Writes a debug line under the tag "GP" only while DebugConfig.isDebugEnabled is true.
 */
package com.talmevik.gameprotector.e

import android.util.Log
import com.talmevik.gameprotector.config.DebugConfig

object DebugLog {
    private const val TAG = "GP"

    fun log(msg: String) {
        if (DebugConfig.isDebugEnabled) Log.d(TAG, msg)
    }
}
