/*
 * Holds the fields of one cloud archive entry as mutable properties. Every string defaults to
 * empty and the archive bytes default to an empty array, so no field starts out null.
 */
package com.talmevik.fenrirex.bean

/**
 * 单条云存档数据
 */
class FenriRexData {
    var uid : String = ""
    var roleId : String = ""
    var saveId : String = ""
    var customData : String = ""
    var customName : String = ""
    var namespace : String = ""
    var fileLocalName : String = ""
    var fileFormat : String = ""
    var description : String = ""
    var archiveFile : String = ""
    var archiveFileBytes : ByteArray = ByteArray(0)
    var coverLocalName : String = ""
    var coverFile : String = ""
    var state : String = ""

    fun setUpdateTime(updateTime: String) {

    }

    fun setCreateTime(createTime: String) {

    }

    fun setFileSize(fileSize: String) {

    }

    fun setCoverUrl(coverUrl: String) {

    }

    fun setFileUrl(fileUrl: String) {

    }

    fun setName(name: String) {

    }
}
