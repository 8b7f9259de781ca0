/*
 * Shows the full-screen feedback page opened from the customer-service page. After the view is
 * created it exposes a ComplaintsJSHandler to the page as "CommitComplaintsSuccess"; when a
 * complaint is submitted, the handler closes this page. It also sets up the navigation bar with
 * the page title, a back button, a customer-service button, and a return-to-game button.
 * Return-to-game prepares exit and finishes the whole activity, not just this page.
 */
package cn.m4399.operate.extension.ics;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.m4399.operate.component.HtmlFullScreenFragment;
import cn.m4399.operate.extension.index.ComplaintsJSHandler;
import cn.m4399.operate.ActivityExit;
import cn.m4399.operate.support.AlChecker;
import cn.m4399.operate.support.Res;
import cn.m4399.operate.support.app.Navigation;

/**
 * 反馈界面
 */
public class FeedbackFragment extends HtmlFullScreenFragment {

    private void closeAndFinish() {
        Activity activity = getActivity();
        // Does nothing for an activity that is no longer valid, so a late tap cannot finish an
        // activity that is already gone.
        if (AlChecker.isActivityValid(activity)) {
            ActivityExit.prepare(activity);
            activity.finish();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        // Add js interface for respond.
        ComplaintsJSHandler jsHandler = new ComplaintsJSHandler();
        // The page reports a successful submission through this JavaScript object name.
        webView.addJsInterface(jsHandler, "CommitComplaintsSuccess");
        jsHandler.setListener(new ComplaintsJSHandler.OnCommitListener() {
            @Override
            public void onCommitSuccess() {
                // Closes only this page; the activity stays open.
                close();
            }
        });

        // Customize navigation bar by default html title.
        new Navigation(findView(Res.id("m4399_navigation_bar")))
                .backAction(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }).title(getTitle())
                .toolsLayout(Res.layout("m4399_ope_extension_nav_tools_iv_text"),
                        // 客服帮助
                        new Navigation.ToolItem(
                                Res.id("m4399_ope_id_iv_service"),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openCustomerService();
                                    }
                                }
                        ),
                        // 返回游戏
                        new Navigation.ToolItem(
                                Res.id("m4399_ope_id_tv_to_game"),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Unlike close(), this ends the whole activity and returns
                                        // the user to the game.
                                        closeAndFinish();
                                    }
                                }
                        )
                );
    }
}
