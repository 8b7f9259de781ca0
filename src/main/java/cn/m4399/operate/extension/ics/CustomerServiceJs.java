/*
 * Serves as the JavaScript bridge for the customer-service page and reaches into the fragment's
 * question box. The methods that touch the UI do not act directly: each puts a code (0 to 4) and
 * an optional argument in a Message and posts it to a handler on the main thread. The handler then
 * shows the keyboard, opens the feedback page, finishes the activity, opens a URL in a full-screen
 * page, or opens the dialer. The data methods return device info, forward events, or pass domain
 * lookups and HTTP error reports to the network recovery helper. The fragment calls
 * hideSoftInputFromWindow directly.
 */
package cn.m4399.operate.extension.ics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.EditText;

import cn.m4399.operate.component.HtmlFullScreenFragment;
import cn.m4399.operate.component.OperateActivity;
import cn.m4399.operate.UrlUtils;
import cn.m4399.operate.provider.SdkProvider;
import cn.m4399.operate.EventForwarder;
import cn.m4399.operate.ActivityExit;
import cn.m4399.operate.support.AlListener;
import cn.m4399.operate.support.AlResult;
import cn.m4399.operate.support.app.HtmlFragment;
import cn.m4399.operate.support.network.NetworkContext;

public class CustomerServiceJs {
    /**
     * A handler on the main looper, so bridge calls arriving on a WebView thread do their UI work
     * on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both fields are set once in the constructor; if either is null, every message is
            // dropped.
            if (fragmentActivity == null || edtQuestion == null) {
                return;
            }
            // Codes: 0 inputQuestion, 1 startFeedback, 2 backToGame, 3 startPage (url in obj), 4
            // makePhone (number in obj); any other code is ignored.
            if (msg.what == 0) {
                showSoftInputFromWindow();
            } else if (msg.what == 1) {
                showFeedbackFullScreenDialog();
            } else if (msg.what == 2) {
                // Exit is prepared before the activity finishes, as FeedbackFragment does for the
                // same action.
                ActivityExit.prepare(fragmentActivity);
                fragmentActivity.finish();
            } else if (msg.what == 3) {
                HtmlFragment.Creator()
                        .clazz(HtmlFullScreenFragment.class)
                        .url((String) msg.obj)
                        .start(fragmentActivity, OperateActivity.class);
            } else if (msg.what == 4) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + msg.obj));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                fragmentActivity.startActivity(intent);
            }
        }
    };

    private final FragmentActivity fragmentActivity;
    private final EditText edtQuestion;
    /**
     * Each bridge method replaces this field with a new Message before sending it.
     */
    private Message message;

    public CustomerServiceJs(FragmentActivity activity, EditText edtQuestion) {
        fragmentActivity = activity;
        this.edtQuestion = edtQuestion;
    }

    private void showFeedbackFullScreenDialog() {
        ComplaintLauncher.fetchComplaintUrl(
                fragmentActivity,
                ComplaintLauncher.complaintAddType,
                new AlListener<ComplaintLauncher.UrlInfo>() {
                    @Override
                    public void onFinished(AlResult<ComplaintLauncher.UrlInfo> result) {
                        // Only reached on success, so info is the parsed reply; the page opens
                        // with that title and URL, with the SDK version added.
                        ComplaintLauncher.UrlInfo info = result.data();
                        HtmlFragment.Creator()
                                .clazz(FeedbackFragment.class)
                                .title(info.title)
                                .url(UrlUtils.appendQuery(
                                        info.url, "sdk_version=" + SdkProvider.getSdkVersion()
                                ))
                                .start(fragmentActivity, OperateActivity.class);
                    }
                }
        );
    }

    // region # js interface
    @JavascriptInterface
    public void backToGame() {
        // Finishing the activity must happen on the UI thread, so this only queues code 2.
        message = new Message();
        message.what = 2;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public String device() {
        return SdkProvider.getInstance().getDeviceInfo();
    }

    @JavascriptInterface
    public void forwardEvent(int event, String msg) {
        EventForwarder.forward(event, msg);
    }

    @JavascriptInterface
    public void inputQuestion() {
        message = new Message();
        message.what = 0;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public String lookupUrl(String bad) {
        // Lookup and reporting are passed straight to the network recovery helper and run on the
        // calling thread.
        return NetworkContext.recovery().lookup(bad);
    }

    @JavascriptInterface
    public void makePhone(String phone) {
        message = new Message();
        message.what = 4;
        message.obj = phone;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void reportDomain(String bad, int code) {
        NetworkContext.recovery().reportHttp(bad, code);
    }

    @JavascriptInterface
    public void startFeedback() {
        message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }

    @JavascriptInterface
    public void startPage(String url) {
        message = new Message();
        message.what = 3;
        message.obj = url;
        handler.sendMessage(message);
    }
    // endregion # js interface

    void hideSoftInputFromWindow() {
        if (edtQuestion == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) edtQuestion.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE
        );
        if (imm != null)
            imm.hideSoftInputFromWindow(edtQuestion.getWindowToken(), 0);
        // Moves the cursor back to the start of the text after the keyboard is hidden.
        edtQuestion.setSelection(0);
    }

    void showSoftInputFromWindow() {
        if (edtQuestion == null) {
            return;
        }
        // Focusable flags are set again before requesting focus, so the box can take focus and the
        // keyboard has a target.
        edtQuestion.setFocusable(true);
        edtQuestion.setFocusableInTouchMode(true);
        edtQuestion.requestFocus();
        // Move the cursor to the end of the text.
        edtQuestion.setSelection(edtQuestion.length());

        InputMethodManager imm = (InputMethodManager) edtQuestion.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE
        );
        if (imm != null)
            imm.showSoftInput(edtQuestion, 0);
    }
}
