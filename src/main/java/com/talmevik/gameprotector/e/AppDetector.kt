/*
 * Returns true if the package manager finds at least one of the given package names, logging each
 * one found.
 */
package com.talmevik.gameprotector.e

import android.content.Context
import android.content.pm.PackageManager
import com.talmevik.gameprotector.config.DebugConfig

object AppDetector {
    fun isAnyInstalled(context: Context, packages: List<String>): Boolean {
        val pm = context.packageManager
        var isInstall = false
        // No early exit: every installed name is logged, and an empty list returns false.
        for (appName in packages) {
            try {
                pm.getPackageInfo(appName, 0)
                DebugLog.log("$appName  app detected!")
                isInstall = true
            } catch (e: PackageManager.NameNotFoundException) {
                if (DebugConfig.isDebugEnabled) {
                    e.printStackTrace()
                }
            }
        }
        return isInstall
    }
}
