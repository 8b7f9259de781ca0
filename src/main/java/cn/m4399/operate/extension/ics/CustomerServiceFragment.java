/*
 * Shows a full-screen web customer-service page with a native question box and Send button under
 * it. initView locks the screen to portrait and exposes a CustomerServiceJs bridge to the page as
 * "android". It also adds the user's state and game key to the user agent. A global-layout
 * listener on the window's decor view measures the visible screen height. From that it decides
 * whether the soft keyboard is open, scrolls the content up by the hidden amount, and records the
 * result in softShow. Touching the page then hides the keyboard. Sending a question passes the
 * text to the page's script and clears the box. onDestroy restores the configured orientation and
 * removes the layout listener.
 */
package cn.m4399.operate.extension.ics;

import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.component.HtmlFullScreenBackGameFragment;
import cn.m4399.operate.provider.SdkProvider;
import cn.m4399.operate.support.AlChecker;
import cn.m4399.operate.support.Res;
import cn.m4399.operate.support.component.DefaultTextWatcher;

public class CustomerServiceFragment extends HtmlFullScreenBackGameFragment implements View.OnTouchListener {
    private EditText edtQuestion;
    private CustomerServiceJs js;
    private View decorView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Set by the layout listener when the visible frame is shorter than the parent view, which is
     * taken to mean the keyboard is open; onTouch reads it.
     */
    private boolean softShow;


    @Override
    public void onDestroy() {
        // initView forces portrait, so the orientation from the SDK config is restored when the
        // page closes.
        setOrientation(OperateCenter.getInstance().getConfig().getOrientation());

        if (decorView != null && layoutListener != null) {
            // removeOnGlobalLayoutListener exists only from API 16 (Jelly Bean); older devices
            // need the older, deprecated name.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                decorView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            } else {
                decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }

            decorView = null;
        }

        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return Res.layout("m4399_ope_customer_service_fragment");
    }

    @Override
    protected void initView() {
        super.initView();
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        edtQuestion = (EditText) rootView.findViewById(Res.id("m4399_ope_id_edt_question"));
        js = new CustomerServiceJs(getActivity(), edtQuestion);
        // The page calls the bridge through the JavaScript object name "android".
        webView.addJsInterface(js, "android");
        webView.appendUserAgent("State/" + SdkProvider.getInstance().getUserInfo().state + " GameKey/" +
                OperateCenter.getInstance().getConfig().getGameKey());

        webView.setOnTouchListener(this);

        initInputView();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the WebView still handle the touch; the touch only closes the
        // keyboard as a side effect.
        if (softShow) {
            js.hideSoftInputFromWindow();
        }
        return false;
    }

    private void initInputView() {
        // set listener
        final TextView tvSend = (TextView) rootView.findViewById(Res.id("m4399_ope_id_tv_send"));

        // layout
        edtQuestion.setMovementMethod(ScrollingMovementMethod.getInstance());

        // when text change, refresh view.
        edtQuestion.addTextChangedListener(new DefaultTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Send is enabled only when the trimmed text is non-empty; for example, a box
                // holding "   " keeps Send disabled.
                tvSend.setEnabled(!TextUtils.isEmpty(edtQuestion.getText().toString().trim()));
                // The page is told about every text change, including the one caused by clearing
                // the box after sending.
                webView.loadUrl("javascript:window.editorInputStatus();");
            }
        });

        // The listener is added only for a valid activity; otherwise decorView stays null, and
        // both the listener body and onDestroy skip their work.
        if (AlChecker.isActivityValid(getActivity())) {
            decorView = getActivity().getWindow().getDecorView();
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                    createLayoutListener(
                            rootView.findViewById(Res.id("m4399_ope_id_ll_parent")),
                            rootView.findViewById(Res.id("m4399_ope_id_ll_content"))
                    )
            );
        }

        // send question
        tvSend.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Quote the text so that quotes or backslashes in it cannot break the script
                        webView.loadUrl("javascript:window.editorRenderData(" +
                                JSONObject.quote(edtQuestion.getText().toString()) + ");");
                        // Clearing the text runs afterTextChanged, which disables Send until the
                        // user types again.
                        edtQuestion.setText("");

                        js.hideSoftInputFromWindow();
                    }
                }
        );
    }

    @Override
    public void onUrlError(String bad, String failingUrl) {
        super.onUrlError(bad, failingUrl);

        // While the error view shows, the question bar is hidden; tapping the error view shows the
        // page and the bar again and reloads the current url.
        findView(Res.id("m4399_ope_ll_question")).setVisibility(View.GONE);

        errorView.findViewById(Res.id("m4399_webview_error_view_container"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        webView.setVisibility(View.VISIBLE);
                        errorView.setVisibility(View.GONE);
                        findView(Res.id("m4399_ope_ll_question")).setVisibility(View.VISIBLE);
                        webView.reloadUrl(url);
                    }
                });
    }

    private ViewTreeObserver.OnGlobalLayoutListener createLayoutListener(final View parentView,
                                                                         final View contentView) {
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // decorView is set to null in onDestroy, so a layout pass that arrives after that
                // does nothing.
                if (decorView == null) {
                    return;
                }
                // 获取当前根视图在屏幕上显示的大小
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);

                int visibleHeight = r.height();
                int viewHeight = parentView.getMeasuredHeight();
                // 根视图高度与显示范围高度之差，大于0时视为软键盘已弹出
                int heightDiff = viewHeight - visibleHeight;

                contentView.scrollTo(0, heightDiff);
                softShow = heightDiff > 0;

                // Posted so the page is asked to scroll to its bottom only after the current
                // layout pass has finished; this happens on every global layout, not only on
                // keyboard changes.
                contentView.post(new Runnable() {

                    @Override
                    public void run() {
                        webView.loadUrl("javascript:window.editorScrollToBottom(0);");
                    }
                });
            }
        };

        return layoutListener;
    }
}
