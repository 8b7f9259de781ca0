/*
 * Result of storing a cloud save: its save id, or error code and message.
 */
package com.talmevik.fenrirex.listener

interface SaveCloudArchivesListener {
    fun onSuccess(saveId: String)

    fun onFailed(errCode: Int, errMsg: String)
}
