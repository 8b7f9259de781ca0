package com.talmevik.fenrirex.bean

/**
 * The cloud-save server's answer: a status code, a message and the data.
 */
class BaseResponse<T> {
    var code: Int = 0
    var msg: String = ""
    var data: T? = null

    val isSuccess: Boolean
        get() = code == SUCCESS

    companion object {
        const val SUCCESS = 200
    }
}
