package com.talmevik.gameprotector.config

/**
 * The protector's settings: debug output, the default blacklist and the emulator binaries.
 */
object DebugConfig {
    /**
     * Turns on the detectors' logs and stack traces.
     */
    @JvmStatic
    var isDebugEnabled = false

    /**
     * Packages of known game cheating and speed-hack tools.
     */
    fun defaultBlackLists(): Array<String> = arrayOf(
        "catch_.me_.if_.you_.can_",
        "com.cih.game_cih",
        "cn.maocai.gamekiller",
        "cn.mc.sq",
        "com.huluxia.gametools",
        "org.sbtools.gamehack",
        "com.xxAssistant",
        "com.muzhiwan.gamehelper"
    )

    /**
     * Files that only an emulator's system image holds.
     */
    fun binaryPaths(): Array<String> = arrayOf(
        "/system/bin/qemu-props",
        "/system/bin/qemud",
        "/system/lib/libc_malloc_debug_qemu.so",
        "/sys/qemu_trace",
        "/dev/qemu_pipe",
        "/system/bin/androVM-prop",
        "/system/bin/nox-prop",
        "/system/bin/ttVM-prop",
        "/system/bin/microvirtd"
    )

    /**
     * Where a rooted device keeps its su binary.
     */
    fun suPaths(): Array<String> = arrayOf(
        "/system/bin/su",
        "/system/xbin/su",
        "/sbin/su",
        "/su/bin/su",
        "/system/sbin/su",
        "/data/local/xbin/su",
        "/data/local/bin/su"
    )
}
