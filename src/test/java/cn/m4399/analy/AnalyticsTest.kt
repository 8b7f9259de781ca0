/*
 * Robolectric tests of the analytics module against a local StubServer. Each test starts from an
 * initialised MobileAnalytics whose server host points at a new stub, and the stub is stopped
 * afterwards. They cover the basic-info JSON, the event-filter query over the network and from a
 * canned response, and rule matching on parsed events.
 */
package cn.m4399.analy

import cn.m4399.analy.api.MobileAnalytics
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        MobileAnalytics.init(RuntimeEnvironment.getApplication())
        server = StubServer()
        AnalyticsHolder.serverHost = server.url()
    }

    @After
    fun stop() = server.stop()

    /**
     * Turns the asynchronous query into a blocking call: the callback stores the error and success
     * pair and releases the latch, and the test fails if this takes more than ten seconds.
     */
    private fun query(session: String): Pair<Exception?, Boolean> {
        val done = CountDownLatch(1)
        var result: Pair<Exception?, Boolean> = null to false
        EventFilterQuery.queryFilter(session) { error, success -> result = error to success; done.countDown() }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        return result
    }

    @Test
    fun basicInfoHoldsTheDeviceIdentity() {
        AnalyticsHolder.analytics.deviceInfo.uid = "u-1"
        val info = JSONObject(MobileAnalytics.getBasicInfo())
        assertEquals("u-1", info.getString("uid"))
        assertEquals("default", info.getString("channel"))
    }

    @Test
    fun filterQueryIsAcceptedWithTheTokenOverSortedValues() {
        AnalyticsHolder.analytics.deviceInfo.uid = "u-42"
        // Expects the stub to accept the query for this uid, with no error and success true.
        assertEquals(null to true, query("s1"))
    }

    @Test
    fun filterQueryFailsOnAnotherCodeOrAnUnreadableAnswer() {
        AnalyticsHolder.serverHost = server.url() + "/wrong"
        val (parseError, parsed) = query("s1")
        assertFalse(parsed)
        assertTrue(parseError != null)
        // A readable answer with another code gives false and no error; the result is checked
        // right after the call, so the callback must run before handleFilterResponse returns.
        val response = HttpResponse(200, "{\"code\":403}")
        var result: Pair<Exception?, Boolean>? = null
        EventFilterQuery.handleFilterResponse({ e, ok -> result = e to ok }, response)
        assertEquals(null to false, result)
    }

    @Test
    fun rulesFollowDottedPathsAndAllMustPass() {
        // Dotted paths reach nested fields, and the number 5 matches the string "5". Every rule
        // must hold, and an empty set holds. A missing field, or a path through a string, compares
        // as null, but a field present as null throws FieldException.
        val event = EventData().apply { parse("{\"user\":{\"level\":5,\"vip\":null},\"name\":\"login\"}") }
        assertTrue(EventRuleMatcher.matches(event, RuleSet(listOf(EqualsRule("user.level", "5"), EqualsRule("name", "login")))))
        assertFalse(EventRuleMatcher.matches(event, RuleSet(listOf(EqualsRule("user.level", "5"), EqualsRule("name", "pay")))))
        assertTrue(EventRuleMatcher.matches(event, RuleSet(emptyList())))
        assertTrue(EventRuleMatcher.matches(event, RuleSet(listOf(EqualsRule("user.missing", null)))))
        assertTrue(EventRuleMatcher.matches(event, RuleSet(listOf(EqualsRule("name.deeper", null)))))
        try {
            EventRuleMatcher.matches(event, RuleSet(listOf(EqualsRule("user.vip", null))))
            throw AssertionError("a present null field throws")
        } catch (expected: FieldException) {
        }
    }
}
