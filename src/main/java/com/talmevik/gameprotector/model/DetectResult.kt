/*
 * Mutable outcome of one check; defaults are code -1 and success false.
 */
package com.talmevik.gameprotector.model

data class DetectResult(
    var code: Long = -1,
    var msg: String = "",
    var success: Boolean = false
)
