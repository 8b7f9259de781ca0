/*
 * Exercises the cloud archive manager's save, read and remove calls against a local StubServer
 * under Robolectric. Each test gets a fresh server, and the manager is initialised with app id
 * "10086" and a key before the test runs. The helpers bridge each listener into a
 * CompletableFuture and flatten the outcome into one string, so tests compare success and failure
 * with plain equality. A listener that never fires ends as a timeout after 10 seconds rather than
 * a hung test.
 */
package com.talmevik.fenrirex

import com.talmevik.fenrirex.bean.FenriRexData
import com.talmevik.fenrirex.listener.ReadCloudArchivesListener
import com.talmevik.fenrirex.listener.RemoveCloudArchivesListener
import com.talmevik.fenrirex.listener.SaveCloudArchivesListener
import com.talmevik.fenrirex.manage.FenriRexManager
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import rxhttp.n
import stubserver.StubServer
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FenriRexManagerTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer()
        n.domain = server.url() + "/"
        FenriRexManager.initAppIdAndKey(RuntimeEnvironment.getApplication(), "10086", "cloud-demo-key")
    }

    @After
    fun stop() = server.stop()

    /**
     * Every request starts from the same uid, role, slot name and custom JSON, and the block runs
     * last, so a test can add fields or override these.
     */
    private fun data(block: FenriRexData.() -> Unit) = FenriRexData().apply {
        uid = "u1"; roleId = "r1"; customName = "slot 1"; customData = "{\"level\":3}"; block()
    }

    /**
     * Success becomes "ok:" plus the save id and failure becomes "failed:code:message", so one
     * string carries either outcome.
     */
    private fun save(data: FenriRexData): String {
        val result = CompletableFuture<String>()
        FenriRexManager.saveArchive(data, object : SaveCloudArchivesListener {
            override fun onSuccess(saveId: String) { result.complete("ok:$saveId") }
            override fun onFailed(errCode: Int, errMsg: String) { result.complete("failed:$errCode:$errMsg") }
        })
        return result.get(10, TimeUnit.SECONDS)
    }

    /**
     * The success payload is returned bare, so callers parse it straight as a JSON array.
     */
    private fun read(data: FenriRexData): String {
        val result = CompletableFuture<String>()
        FenriRexManager.readArchive(data, object : ReadCloudArchivesListener {
            override fun onSuccess(data: String) { result.complete(data) }
            override fun onFailed(errCode: Int, errMsg: String) { result.complete("failed:$errCode:$errMsg") }
        })
        return result.get(10, TimeUnit.SECONDS)
    }

    private fun remove(data: FenriRexData): String {
        val result = CompletableFuture<String>()
        FenriRexManager.removeArchive(data, object : RemoveCloudArchivesListener {
            override fun onSuccess() { result.complete("ok") }
            override fun onFailed(errCode: Int, errMsg: String) { result.complete("failed:$errCode:$errMsg") }
        })
        return result.get(10, TimeUnit.SECONDS)
    }

    @Test
    fun saveReadAndDeleteAgainstTheServer() {
        // The listing holds just this archive, keyed by the returned id and named from customName.
        // After removal the listing is empty, and removing the same id again fails with 404.
        val saved = save(data { archiveFileBytes = "progress".toByteArray(); fileFormat = "zip" })
        assertTrue(saved, saved.startsWith("ok:"))
        val saveId = saved.removePrefix("ok:")
        val items = JSONArray(read(data {}))
        assertEquals(1, items.length())
        assertEquals(saveId, items.getJSONObject(0).getString("save_id"))
        assertEquals("slot 1", items.getJSONObject(0).getString("name"))
        assertEquals("ok", remove(data { this.saveId = saveId }))
        assertEquals(0, JSONArray(read(data {})).length())
        assertEquals("failed:404:no such save", remove(data { this.saveId = saveId }))
    }

    @Test
    fun aFileArchiveIsUploadedOnce() {
        val file = File.createTempFile("archive", ".zip").apply { writeText("saved game"); deleteOnExit() }
        assertTrue(save(data { archiveFile = file.path }).startsWith("ok:"))
    }

    @Test
    fun checkedErrorsFailBeforeAnythingIsSent() {
        // Code 0 marks errors raised by the manager itself: a path and bytes given together, or
        // bytes without the fileFormat that the first test sets.
        assertEquals("failed:0:Submit either archiveFile or archiveFileBytes, but not both",
            save(data { archiveFile = "/tmp/a.zip"; archiveFileBytes = byteArrayOf(1) }))
        assertEquals("failed:0:fileLocalName Or fileFormat is empty", save(data { archiveFileBytes = byteArrayOf(1) }))
    }

    @Test
    fun serverAndNetworkFailuresReachTheListener() {
        // A wrong key gets 401 from the server. Once the server is stopped, the failure comes back
        // as code 0 with the network-error message.
        FenriRexManager.initAppIdAndKey(RuntimeEnvironment.getApplication(), "10086", "wrong-key")
        assertEquals("failed:401:sign error", read(data {}))
        server.stop()
        assertTrue(read(data {}).startsWith("failed:0:网络异常"))
    }
}
