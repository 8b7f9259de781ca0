/*
 * Declares native checks backed by the GPNative library, which the companion initializer tries to
 * load once; isLoaded exposes whether that load succeeded.
 */
package com.talmevik.gameprotector.tool

class GPNative {
    val isLoaded: Boolean
        get() = libraryLoaded

    /**
     * Calling any of these while libraryLoaded is false raises UnsatisfiedLinkError.
     */
    external fun AntiDualApp(): String
    external fun checkForBinaries(pathArray: Array<String>): Int
    external fun checkForMagiskUDS(): Int
    external fun setLogDebugMessages(debug: Boolean): Int

    companion object {
        var libraryLoaded = false

        init {
            try {
                System.loadLibrary("GPNative")
                libraryLoaded = true
            } catch (e: Throwable) {
                // A missing library raises UnsatisfiedLinkError, which leaves the flag false.
                e.printStackTrace()
            }
        }
    }
}
