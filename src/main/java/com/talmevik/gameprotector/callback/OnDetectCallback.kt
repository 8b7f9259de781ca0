package com.talmevik.gameprotector.callback

/**
 * 检测状态回调
 */
interface OnDetectCallback {
    /**
     * 所有状态关闭
     */
    fun onSuccess()

    /**
     * 失败
     */
    fun onFailed(code: Long, msg: String)
}
