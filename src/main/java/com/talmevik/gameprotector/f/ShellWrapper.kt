/*
 * Passes exec straight to a wrapped Shell; the shared lateinit instance throws if it is read
 * before being assigned.
 */
package com.talmevik.gameprotector.f

import java.io.IOException

class ShellWrapper(val shell: Shell) : Shell {

    @Throws(IOException::class, InterruptedException::class)
    override fun exec(cmd: String) = shell.exec(cmd)

    companion object {
        lateinit var instance: ShellWrapper
    }
}
