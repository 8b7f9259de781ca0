/*
 * Result of a shell command; the defaults describe a failed run with ERROR_CODE as the exit code.
 */
package com.talmevik.gameprotector.f

class CommandResult(val output: List<String> = listOf(), val isSuccess: Boolean = false, val exitCode: Int = ERROR_CODE) {

    companion object {

        const val ERROR_CODE = -1000
    }
}
