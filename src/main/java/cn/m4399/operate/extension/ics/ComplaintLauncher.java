/*
 * Fetches the title and URL of the report or complaint page from the server and opens it.
 * fetchComplaintUrl shows a loading dialog, posts the basic SDK parameters plus the requested type
 * to the URL API, and parses the reply into UrlInfo. It dismisses the dialog once the request
 * ends. The caller's listener runs only on success; a failure just shows a toast. showReportDialog
 * uses it with the report type, then opens ReportViolationDialog on the returned URL with the SDK
 * version added as a query parameter.
 */
package cn.m4399.operate.extension.ics;

import android.app.Activity;

import cn.m4399.operate.extension.index.ReportViolationDialog;
import cn.m4399.operate.UrlUtils;
import cn.m4399.operate.provider.SdkProvider;
import cn.m4399.operate.support.ActivityExt;
import cn.m4399.operate.support.AlListener;
import cn.m4399.operate.support.AlResult;
import cn.m4399.operate.support.Res;
import cn.m4399.operate.support.app.ProgressDialog;
import cn.m4399.operate.support.network.Request;
import cn.m4399.operate.support.network.ResponseModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 举报相关文件入口。
 */
public class ComplaintLauncher {
    /**
     * Values for the "type" field of the URL request: complaintType gets the report page,
     * complaintAddType the page for adding a complaint.
     */
    public static final String complaintType = "complaint";
    public static final String complaintAddType = "complaintAdd";

    private static final String gameUrlApi = "https://m.gameapi.example/openapiv2/game-geturl.html";

    /**
     * 举报用到的各业务参数
     *
     * @param activity 触发举报的Activity
     * @param params   各业务参数
     */
    public static void showReportDialog(final Activity activity, final Map<String, String> params) {
        fetchComplaintUrl(
                activity, complaintType, new AlListener<UrlInfo>() {
                    @Override
                    public void onFinished(AlResult<UrlInfo> result) {
                        // Safe to read data here because fetchComplaintUrl calls this listener
                        // only when the request succeeded.
                        final UrlInfo urlInfo = result.data();
                        new ReportViolationDialog(
                                activity,
                                params,
                                urlInfo.title,
                                UrlUtils.appendQuery(urlInfo.url, "sdk_version=" + SdkProvider.getSdkVersion())
                        ).show();
                    }
                }
        );
    }

    /**
     * 拉取举报url信息
     *
     * @param activity 运行上下文
     * @param type     complaint：举报；投诉：complaintAdd
     * @param listener 请求成功时的回调
     */
    public static void fetchComplaintUrl(final Activity activity, String type,
                                                 final AlListener<UrlInfo> listener) {
        // The dialog is shown before the request starts and dismissed in the response callback,
        // whether the request succeeded or failed.
        final ProgressDialog progressDialog =
                new ProgressDialog(activity, Res.string("m4399_ope_loading"));
        progressDialog.show();

        // The request body is the map returned by getBasicParams, with type, login state and the
        // top bar flag added to it.
        HashMap<String, String> map = SdkProvider.getInstance().getBasicParams();
        map.put("type", type);
        map.put("state", SdkProvider.getInstance().getUserInfo().state);
        map.put("top_bar", "1"); // 显示顶部bar

        Request.post()
                .api(gameUrlApi)
                .body(map)
                .execute(
                        UrlInfo.class,
                        new AlListener<UrlInfo>() {
                            @Override
                            public void onFinished(AlResult<UrlInfo> result) {
                                progressDialog.dismiss();
                                if (result.success()) {
                                    // On success the result is passed on unchanged, so the caller
                                    // reads title and url from result.data().
                                    listener.onFinished(result);
                                } else {
                                    // On failure the caller's listener is never called, so callers
                                    // get no callback for failed requests.
                                    ActivityExt.toast(result.message());
                                }
                            }
                        }
                );
    }

    public static class UrlInfo implements ResponseModel {
        public String title;
        public String url;

        @Override
        public boolean isSuccess(int code, JSONObject json) {
            // Success depends only on the JSON "code" field being 200 and ignores the status
            // argument, so a reply with "code": 500 is a failure even when the HTTP status is 200.
            return json.optInt("code") == 200;
        }

        @Override
        public void parse(JSONObject json) {
            // Missing fields become empty strings, not null, so callers can append query
            // parameters without a null check.
            title = json.optString("title", "");
            url = json.optString("url", "");
        }
    }
}
