package com.talmevik.gameprotector.f

import java.io.IOException

/**
 * Runs one shell command and reports its output and exit code.
 */
interface Shell {

    @Throws(IOException::class, InterruptedException::class)
    fun exec(cmd: String): CommandResult
}
