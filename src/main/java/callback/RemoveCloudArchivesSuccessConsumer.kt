/*
 * Turns a remove response into a RemoveCloudArchivesListener call: onSuccess on success, otherwise
 * onFailed with the response's code and msg.
 */
package callback

import com.talmevik.fenrirex.bean.BaseResponse
import com.talmevik.fenrirex.bean.FenriRexData
import com.talmevik.fenrirex.listener.RemoveCloudArchivesListener
import io.reactivex.rxjava3.functions.Consumer

class RemoveCloudArchivesSuccessConsumer(@JvmField val removeCloudArchivesListener: RemoveCloudArchivesListener) :
    Consumer<BaseResponse<FenriRexData>> {
    override fun accept(response: BaseResponse<FenriRexData>) {
        if (response.isSuccess) {
            removeCloudArchivesListener.onSuccess()
        } else {
            removeCloudArchivesListener.onFailed(response.code, response.msg)
        }
    }
}
