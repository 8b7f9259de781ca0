/*
 * Runs the selected environment checks one after another and reports, as one Boolean, whether
 * every selected check passed. Callers choose checks by OR-ing the bit constants into a flag. The
 * blacklist check also reads the list stored here through configBlackLists.
 */
package com.talmevik.gameprotector

import android.content.Context
import com.talmevik.gameprotector.detector.BlackListDetector
import com.talmevik.gameprotector.detector.DualAppDetector
import com.talmevik.gameprotector.detector.EmulatorBinaryDetector
import com.talmevik.gameprotector.detector.RootDetector

object GameProtectManager {
    /**
     * Fixed run order of the checks; the flag only picks from this list, so checks always run
     * root, virtual, emulator, then blacklist.
     */
    private val ENV_LIST = listOf(ROOT, VIRTUAL, EMULATOR,BLACKLISTS)
    private const val TAG = "GP"

    /**
     * 检测ROOT环境
     */
    const val ROOT: Long = 1L

    /**
     * 检测VIRTUAL APP环境
     */
    const val VIRTUAL: Long = 1L shl 1

    /**
     * 检测Emulator环境
     */
    const val EMULATOR: Long = 1L shl 2

    /**
     * 检测黑名单
     */
    const val BLACKLISTS: Long = 1L shl 3

    /**
     * 自定义黑名单配置
     */
    var customBlackLists: Array<String>? = null
        private set

    /**
     * 启动游戏保护器（同步）
     * @param context
     */
    fun startProtectorSync(context: Context, flag: Long): Boolean {
        val currentList = mutableListOf<Long>()

        // Keeps each known bit set in flag, in ENV_LIST order; e.g. flag 5 (ROOT or EMULATOR)
        // gives [1, 4]. Unknown bits are ignored, and flag 0 selects nothing, so the method
        // returns true.
        ENV_LIST.forEach { code ->
            if (flag and code != 0L) {
                currentList.add(code)
            }
        }

        return try {
            currentList.forEach { code ->
                when (code) {
                    ROOT -> {
                        val result = RootDetector(context).detect()
                        // Because forEach is inline, this return leaves startProtectorSync itself,
                        // so later checks are skipped after the first failure; the result's code
                        // and msg never reach the caller.
                        if (!result.success) return false
                    }

                    VIRTUAL -> {
                        val result = DualAppDetector(context).detect()
                        if (!result.success) return false
                    }
                    EMULATOR -> {
                        val result = EmulatorBinaryDetector(context).detect()
                        if (!result.success) return false
                    }
                    BLACKLISTS->{
                        val result = BlackListDetector(context).detect()
                        if (!result.success) return false

                    }
                }
            }

            return true
        } catch (e: Exception) {
            // An exception from any detector counts as a failed check.
            e.printStackTrace()

            return false
        }
    }

    /**
     * 配置黑名单
     */
    fun configBlackLists(blackLists: Array<String>?){
        customBlackLists=blackLists

    }

}
