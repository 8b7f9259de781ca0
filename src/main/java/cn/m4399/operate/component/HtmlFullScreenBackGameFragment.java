package cn.m4399.operate.component;

import cn.m4399.operate.ActivityExit;

/**
 * A full-screen web page that goes back to the game when it closes: every SDK screen closes with it.
 */
public class HtmlFullScreenBackGameFragment extends HtmlFullScreenFragment {
    @Override
    protected void close() {
        if (getActivity() != null) {
            ActivityExit.prepare(getActivity());
        }
        super.close();
    }
}
