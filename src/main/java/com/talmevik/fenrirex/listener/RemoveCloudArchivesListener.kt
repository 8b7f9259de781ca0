/*
 * Result of removing a cloud save: success, or error code and message.
 */
package com.talmevik.fenrirex.listener

interface RemoveCloudArchivesListener {
    fun onSuccess()

    fun onFailed(errCode: Int, errMsg: String)
}
