package cn.m4399.operate.component;

import cn.m4399.operate.support.Res;
import cn.m4399.operate.support.app.HtmlFragment;

/**
 * A full-screen web page with a navigation bar.
 */
public class HtmlFullScreenFragment extends HtmlFragment {
    @Override
    protected int getLayoutId() {
        return Res.layout("m4399_ope_support_fragment_html");
    }

    /** Back to the customer-service screen this one was opened from. */
    protected void openCustomerService() {
        close();
    }
}
