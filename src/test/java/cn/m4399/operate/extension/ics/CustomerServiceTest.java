/*
 * Exercises the customer-service web screens under Robolectric: each test opens a screen through
 * HtmlFragment.Creator into an OperateActivity, then inspects the WebView's shadow and drives its
 * registered JavaScript bridge objects directly. The shadow gives the last loaded URL, the
 * registered interfaces and the WebViewClient. setUp initialises OperateCenter with a landscape
 * config and points the static Request.host at a fresh StubServer, so fetched and rewritten URLs
 * are built from server.url(). tearDown stops the server and clears the host. Work that finishes
 * off the main thread is awaited by polling while idling the main looper, because its results are
 * posted back to that looper.
 */
package cn.m4399.operate.extension.ics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.m4399.operate.EventForwarder;
import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateConfig;
import cn.m4399.operate.component.HtmlFullScreenFragment54;
import cn.m4399.operate.component.OperateActivity;
import cn.m4399.operate.extension.index.ComplaintsJSHandler;
import cn.m4399.operate.support.Res;
import cn.m4399.operate.support.app.HtmlFragment;
import cn.m4399.operate.support.network.Request;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {
    /**
     * URL handed to the screens; the shadow WebView only records loaded URLs, so this address is
     * never fetched.
     */
    private static final String PAGE = "http://cs.example/index.html";
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Must run before any screen opens: the page's user agent later has to end with this
        // config's game key.
        OperateCenter.getInstance().init(app, new OperateConfig("game-key", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
        server = new StubServer();
        // Static, so it affects every request made by the SDK in this test; the bridge's lookupUrl
        // and the feedback and report URLs are expected to start with server.url().
        Request.host = server.url();
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so a later test class does not inherit the host of a server that is already
        // stopped.
        Request.host = null;
    }

    /** Opens the screen as the SDK does, through Creator, in the activity it starts. */
    private OperateActivity open(Class<? extends HtmlFragment> screen, String url) {
        // Creator only records the start intent on the shadow application; nothing is created
        // until the next line.
        HtmlFragment.Creator().clazz(screen).title("title").url(url).start(app, OperateActivity.class);
        // getNextStartedActivity pops that intent, and setup() runs create, start and resume so
        // the fragment and its WebView exist when this returns.
        return Robolectric.buildActivity(OperateActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static WebView page(Activity activity) {
        return (WebView) activity.findViewById(Res.id("m4399_native_webview"));
    }

    private static ShadowWebView pageShadow(Activity activity) {
        return shadowOf(page(activity));
    }

    private static CustomerServiceJs bridge(Activity activity) {
        // The bridge is whatever object the screen registered under the JavaScript name "android";
        // the cast fails the test if it is another type.
        return (CustomerServiceJs) pageShadow(activity).getJavascriptInterface("android");
    }

    /**
     * Polls up to 200 times with 50 ms sleeps, about 10 seconds, idling the main looper each round
     * so posted callbacks can run; the final assertion turns a timeout into a failure instead of a
     * hang.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Starts in landscape qualifiers, yet the screen must ask for portrait; after a switch to
     * portrait and a configuration change the container must still hold one child and the same
     * WebView instance, so the page survives rotation and is not rebuilt or added twice.
     */
    @Test
    @Config(qualifiers = "land")
    public void theCustomerServiceScreenLoadsItsPageWithTheBridgeAndLivesThroughItsRotation() {
        HtmlFragment.Creator().clazz(CustomerServiceFragment.class).url(PAGE).start(app, OperateActivity.class);
        // Only create() and start(), without resume, so the URL check shows the page is loaded by
        // then.
        ActivityController<OperateActivity> controller =
                Robolectric.buildActivity(OperateActivity.class, shadowOf(app).getNextStartedActivity()).create().start();
        OperateActivity activity = controller.get();
        assertEquals(PAGE, pageShadow(activity).getLastLoadedUrl());
        assertNotNull(bridge(activity));
        assertTrue(page(activity).getSettings().getUserAgentString().endsWith("State/ GameKey/game-key"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // "+port" overlays the portrait qualifier on the current configuration before the change
        // is delivered.
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        ViewGroup container = controller.get().findViewById(Res.id("m4399_ope_fragment_container"));
        assertEquals(1, container.getChildCount());
        assertSame(page(activity), page(controller.get()));
    }

    @Test
    public void aTypedQuestionIsSentToThePageAndAnEmptyOneCannotBe() {
        OperateActivity activity = open(CustomerServiceFragment.class, PAGE);
        EditText question = activity.findViewById(Res.id("m4399_ope_id_edt_question"));
        TextView send = activity.findViewById(Res.id("m4399_ope_id_tv_send"));
        // Send starts disabled, and whitespace-only text keeps it disabled, so the check ignores
        // surrounding blanks.
        assertFalse(send.isEnabled());
        question.setText("   ");
        assertFalse(send.isEnabled());
        question.setText("How do I \"pay\"?");
        assertTrue(send.isEnabled());
        // Typing a non-blank question makes the screen call editorInputStatus in the page.
        assertEquals("javascript:window.editorInputStatus();", pageShadow(activity).getLastLoadedUrl());
        List<String> loaded = new ArrayList<>();
        // Records the last loaded URL at the moment the field is about to change. A single entry
        // holding editorRenderData proves the question reached the page before the field was
        // cleared, and that the click changed the field only once.
        question.addTextChangedListener(new cn.m4399.operate.support.component.DefaultTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                loaded.add(pageShadow(activity).getLastLoadedUrl());
            }
        });
        send.performClick();
        // Quotes are escaped inside the JavaScript string literal: How do I "pay"? is sent as "How
        // do I \"pay\"?".
        assertEquals(Collections.singletonList("javascript:window.editorRenderData(\"How do I \\\"pay\\\"?\");"), loaded);
        assertEquals("", question.getText().toString());
        assertFalse(send.isEnabled());
    }

    @Test
    public void theBridgeCallsDoTheirWork() throws Exception {
        OperateActivity activity = open(CustomerServiceFragment.class, PAGE);
        CustomerServiceJs js = bridge(activity);
        assertTrue(js.device().contains("\"os\":\"android\""));
        List<String> events = new ArrayList<>();
        // The listener is static; each forwarded event arrives as type and data, recorded here as
        // "type:data".
        EventForwarder.setListener((type, data) -> events.add(type + ":" + data));
        js.forwardEvent(7, "{\"a\":1}");
        assertEquals(Collections.singletonList("7:{\"a\":1}"), events);
        assertEquals(server.url() + "/cs/index.html?x=1", js.lookupUrl("https://bad.example/cs/index.html?x=1"));
        assertEquals(server.url() + "/kf/?x=1#/ticket/7", js.lookupUrl("https://cdn1.kf-demo.test/kf/?x=1#/ticket/7"));
        // No effect of reportDomain is asserted; the call only has to complete without throwing.
        js.reportDomain("https://bad.example", 502);

        // The focus change is posted to the main looper, hence the idle before checking it.
        js.inputQuestion();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(Res.id("m4399_ope_id_edt_question")).hasFocus());

        js.makePhone("10086");
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        js.startPage("http://cs.example/faq.html");
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://cs.example/faq.html", page.getStringExtra(HtmlFragment.EXTRA_URL));
        // Builds the started screen from the captured intent to show it loads the URL that
        // startPage passed.
        OperateActivity faq = Robolectric.buildActivity(OperateActivity.class, page).setup().get();
        assertEquals("http://cs.example/faq.html", pageShadow(faq).getLastLoadedUrl());

        // backToGame must finish both the customer-service screen and the FAQ screen opened from
        // it.
        js.backToGame();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(faq.isFinishing());
    }

    @Test
    public void feedbackOpensWithTheFetchedUrlAndClosesOnCommit() throws Exception {
        OperateActivity activity = open(CustomerServiceFragment.class, PAGE);
        // The feedback URL is fetched from the stub server off the main thread; peek waits without
        // consuming the intent, and the next line takes it.
        bridge(activity).startFeedback();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackFragment.class.getName(), intent.getStringExtra(HtmlFragment.EXTRA_CLASS));
        // The fetched URL is the server's complaint-add page with the sdk_version query attached.
        assertEquals(server.url() + "/pages/complaintAdd.html?sdk_version=1.0.0", intent.getStringExtra(HtmlFragment.EXTRA_URL));
        OperateActivity feedback = Robolectric.buildActivity(OperateActivity.class, intent).setup().get();
        // The feedback screen shows its fixed title text in the navigation bar.
        assertEquals("投诉反馈", ((TextView) feedback.findViewById(Res.id("m4399_navigation_title"))).getText().toString());

        ((ComplaintsJSHandler) pageShadow(feedback).getJavascriptInterface("CommitComplaintsSuccess")).commitSuccess();
        // After commitSuccess only the feedback screen finishes; the customer-service screen that
        // opened it stays open.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(feedback.isFinishing());
        assertFalse(activity.isFinishing());

        // A second feedback screen from the same intent; its to-game button finishes it and also
        // the customer-service screen behind it.
        OperateActivity again = Robolectric.buildActivity(OperateActivity.class, intent).setup().get();
        again.findViewById(Res.id("m4399_ope_id_tv_to_game")).performClick();
        assertTrue(again.isFinishing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void the54PageHasItsBridgeAndHandlesBack() {
        // Static read when the screen opens; "land" makes it request landscape, which the next
        // assertion checks.
        HtmlFullScreenFragment54.orientation = "land";
        OperateActivity activity = open(CustomerServiceFragment54.class, PAGE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        cn.m4399.operate.component.web.BasicJsProvider api =
                (cn.m4399.operate.component.web.BasicJsProvider) pageShadow(activity).getJavascriptInterface("basicNativeApi");
        // Once the page subscribes to e_back_pressed, back is forwarded to the page through
        // onNativeEvent and the activity stays open.
        api.subscribe("e_back_pressed");
        activity.onBackPressed();
        assertEquals("javascript:window.onNativeEvent(\"e_back_pressed\");", pageShadow(activity).getLastLoadedUrl());
        assertFalse(activity.isFinishing());

        List<String> events = new ArrayList<>();
        EventForwarder.setListener((type, data) -> events.add(type + ":" + data));
        // dismiss closes the screen and forwards event type 99 whose JSON data starts with a
        // duration field.
        api.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(events.get(0), events.get(0).startsWith("99:{\"duration\":"));
    }

    @Test
    public void backWithTheErrorViewShowingCloses() {
        OperateActivity activity = open(CustomerServiceFragment54.class, PAGE);
        // With the error view showing, back closes the screen even though the page subscribed to
        // nothing.
        failLoading(activity);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Feeds the WebViewClient a main-frame error for PAGE with a name-resolution description,
     * using minimal anonymous request and error objects.
     */
    private static void failLoading(Activity activity) {
        WebView page = page(activity);
        pageShadow(activity).getWebViewClient().onReceivedError(page, new android.webkit.WebResourceRequest() {
            @Override public android.net.Uri getUrl() { return android.net.Uri.parse(PAGE); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public java.util.Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }, new android.webkit.WebResourceError() {
            @Override public int getErrorCode() { return -2; }
            @Override public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
    }

    @Test
    public void aUrlErrorShowsTheErrorViewAndRetryReloads() {
        OperateActivity activity = open(CustomerServiceFragment.class, PAGE);
        failLoading(activity);
        // The error view and the question input row swap visibility on failure and on retry.
        View error = activity.findViewById(Res.id("m4399_webview_error_view_container"));
        View input = activity.findViewById(Res.id("m4399_ope_ll_question"));
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, input.getVisibility());
        // Loads another URL first so that the last loaded URL can only be PAGE again if the retry
        // reloads it.
        page(activity).loadUrl("about:blank");
        // Tapping the error view retries: it hides itself, restores the input row and reloads
        // PAGE.
        error.performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, input.getVisibility());
        assertEquals(PAGE, pageShadow(activity).getLastLoadedUrl());
    }

    @Test
    public void theReportDialogOpensWithTheComplaintUrlAndAFailedFetchToasts() throws Exception {
        // The report dialog is opened from a plain activity, outside OperateActivity.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ComplaintLauncher.showReportDialog(game, Collections.singletonMap("target", "user-9"));
        // A ProgressDialog shows while the complaint URL is fetched, so the wait is for the next
        // dialog that is not one.
        await(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof cn.m4399.operate.support.app.ProgressDialog));
        Dialog report = ShadowDialog.getLatestDialog();
        WebView reportPage = report.findViewById(Res.id("m4399_native_webview"));
        // Map entries passed to showReportDialog are appended as query parameters after
        // sdk_version.
        assertEquals(server.url() + "/pages/complaint.html?sdk_version=1.0.0&target=user-9", shadowOf(reportPage).getLastLoadedUrl());

        // With the server stopped the fetch fails and a network-error toast is expected instead of
        // the dialog.
        server.stop();
        ComplaintLauncher.showReportDialog(game, Collections.emptyMap());
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络异常，请检查网络后重试", ShadowToast.getTextOfLatestToast());
        // A new server so that tearDown has a running server to stop.
        server = new StubServer();
    }
}
