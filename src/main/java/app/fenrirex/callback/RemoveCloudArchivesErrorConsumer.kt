/*
 * Forwards any RxJava error to the remove listener's onFailed with code 0 and a network-error
 * message that ends with the throwable's message.
 */
package app.fenrirex.callback

import com.talmevik.fenrirex.listener.RemoveCloudArchivesListener

import io.reactivex.rxjava3.functions.Consumer

class RemoveCloudArchivesErrorConsumer(@JvmField val removeCloudArchivesListener: RemoveCloudArchivesListener) :
    Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // A null throwable message is rendered as the text null by the string template.
        this.removeCloudArchivesListener.onFailed(0, "网络异常，请检测网络情况并重试 ${t.message}")
    }
}
