package com.talmevik.gameprotector.g

import com.talmevik.gameprotector.f.CommandResult
import com.talmevik.gameprotector.f.Shell
import java.io.IOException

object ShellExecutor: Shell {

    @Throws(IOException::class, InterruptedException::class)
    override fun exec(cmd: String): CommandResult {
        // The appended exit ends the shell with the last command's status, which exitValue then
        // reports.
        val p = Runtime.getRuntime().exec(arrayOf("sh", "-c", cmd + "\nexit"))
        // Both pipes are drained while the shell runs (stdout on its own thread), so output larger
        // than a pipe's buffer cannot block it before it exits.
        var stdout = listOf<String>()
        val stdoutReader = Thread { stdout = p.inputStream.bufferedReader().readLines() }.apply { start() }
        val stderr = p.errorStream.bufferedReader().readLines()
        p.waitFor()
        stdoutReader.join()
        var out = listOf<String>()
        var exit = CommandResult.ERROR_CODE
        var isSuccess = false
        try {
            // stderr is preferred; stdout is used only when stderr is empty
            out = stderr
            if (out.isEmpty()) out = stdout
            exit = p.exitValue()
            isSuccess = exit == 0
        } catch (e: Exception) {
            // On failure isSuccess stays false, and the exception message, if there is one,
            // becomes the only output line.
            out = e.message?.let { listOf(it) } ?: emptyList()
            exit = CommandResult.ERROR_CODE
        }
        return CommandResult(out, isSuccess, exit)
    }
}
