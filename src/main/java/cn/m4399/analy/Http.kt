/*
 * A small HTTP layer. RequestContentFactory form-encodes parameters, and HttpTask performs one
 * request with HttpURLConnection. HttpTask always hands an HttpResponse to its HttpTaskListener,
 * which drops the task from HttpClient.tasks and then calls the callback. HttpClient.execute
 * starts, on a cached thread pool, each task in tasks that is not already running.
 */
package cn.m4399.analy

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors

internal enum class HttpMethod { PUT }

internal class RequestContent(val contentType: String, val bytes: ByteArray)

internal class HttpRequest(val method: HttpMethod, val url: URL) {
    var body: RequestContent? = null
}

internal class HttpResponse(val code: Int, val body: String)

/** Encodes request parameters as a form. */
internal object RequestContentFactory {
    fun create(params: Map<String, String?>): RequestContent {
        val form = params.entries.joinToString("&") {
            // A null value encodes as empty text, e.g. {a="x y", b=null} gives "a=x+y&b=".
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value ?: "", "UTF-8")
        }
        return RequestContent("application/x-www-form-urlencoded", form.toByteArray())
    }
}

/** Decodes a response body as UTF-8 text. */
internal object ResponseContentFactory {
    fun create(bytes: ByteArray): String = String(bytes, Charsets.UTF_8)
}

internal fun interface ResponseCallback {
    fun onResponse(response: HttpResponse)
}

internal class HttpTaskListener(private val client: HttpClient, private val callback: ResponseCallback) {
    fun onFinished(task: HttpTask, response: HttpResponse) {
        client.tasks.remove(task)
        callback.onResponse(response)
    }
}

internal class HttpTask(
    private val request: HttpRequest,
    private val contentFactory: ResponseContentFactory,
    private val listener: HttpTaskListener
) : Runnable {
    override fun run() {
        val response = try {
            val connection = request.url.openConnection() as HttpURLConnection
            connection.requestMethod = request.method.name
            request.body?.let {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", it.contentType)
                connection.outputStream.use { out -> out.write(it.bytes) }
            }
            val code = connection.responseCode
            // Codes of 400 and above read the error stream. That stream can be null, and then the
            // body is empty.
            val stream = if (code < 400) connection.inputStream else connection.errorStream
            HttpResponse(code, contentFactory.create(stream?.use { it.readBytes() } ?: ByteArray(0)))
        } catch (e: Exception) {
            // Any failure becomes code -1 with the exception's text as the body, so the listener
            // is still called.
            HttpResponse(-1, e.toString())
        }
        listener.onFinished(this, response)
    }
}

/** Runs queued tasks off the caller's thread. */
internal object HttpClient {
    val tasks: MutableList<HttpTask> = java.util.Collections.synchronizedList(mutableListOf())
    private val executor = Executors.newCachedThreadPool()
    private val started = mutableSetOf<HttpTask>()

    fun execute() = synchronized(started) {
        // The started set keeps a task from being submitted twice when execute is called again
        // before it ends. A task leaves started only after run() returns, and by then the listener
        // has already removed it from tasks.
        tasks.filter { started.add(it) }.forEach { task -> executor.execute { task.run(); synchronized(started) { started.remove(task) } } }
    }
}
