/*
 * Turns a save response into a SaveCloudArchivesListener call carrying the new save_id, or into
 * onFailed.
 */
package callback

import com.talmevik.fenrirex.bean.BaseResponse
import com.talmevik.fenrirex.bean.FenriRexBackData
import com.talmevik.fenrirex.listener.SaveCloudArchivesListener
import io.reactivex.rxjava3.functions.Consumer

class SaveCloudArchivesSuccessConsumer(@JvmField val saveCloudArchivesListener: SaveCloudArchivesListener) :
    Consumer<BaseResponse<FenriRexBackData>> {
    override fun accept(response: BaseResponse<FenriRexBackData>) {
        val data = response.data
        // A successful response with null data is still reported through onFailed, with the
        // response's code and msg.
        if (response.isSuccess && data != null) {
            saveCloudArchivesListener.onSuccess(data.save_id)
        } else {
            saveCloudArchivesListener.onFailed(response.code, response.msg)
        }
    }
}
