/*
 * Turns a list response into a ReadCloudArchivesListener call. On success the list is serialised
 * with Gson, and null data becomes "[]". Otherwise the response's code and msg go to onFailed.
 */
package callback

import com.google.gson.Gson
import com.talmevik.fenrirex.bean.BaseResponse
import com.talmevik.fenrirex.bean.FenriRexBackData
import com.talmevik.fenrirex.listener.ReadCloudArchivesListener
import io.reactivex.rxjava3.functions.Consumer

class ReadCloudArchivesSuccessConsumer(@JvmField val readCloudArchivesListener: ReadCloudArchivesListener) :
    Consumer<BaseResponse<List<FenriRexBackData>>> {
    override fun accept(response: BaseResponse<List<FenriRexBackData>>) {
        if (response.isSuccess) {
            readCloudArchivesListener.onSuccess(Gson().toJson(response.data ?: emptyList<FenriRexBackData>()))
        } else {
            readCloudArchivesListener.onFailed(response.code, response.msg)
        }
    }
}
