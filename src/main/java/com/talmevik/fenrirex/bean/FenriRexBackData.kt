package com.talmevik.fenrirex.bean

/**
 * One save as the server returns it; the names are the server's keys.
 */
class FenriRexBackData {
    var save_id: String = ""
    var file_url: String = ""
    var name: String = ""
    var custom_data: String = ""
    var uid: String = ""
    var role_id: String = ""
}
