package com.talmevik.fenrirex.listener

interface ReadCloudArchivesListener {
    /**
     * @param data the saves found, as a JSON array
     */
    fun onSuccess(data: String)

    fun onFailed(errCode: Int, errMsg: String)
}
