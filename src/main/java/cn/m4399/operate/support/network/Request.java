/*
 * Builds a form POST and sends it with OkHttp. post() starts a request, api() and body() fill it,
 * and execute() enqueues it on the shared client. The answer is read as JSON. A new instance of
 * the given ResponseModel class judges it from code and body, then parses it. The listener is
 * called through the main-thread Handler.
 */
package cn.m4399.operate.support.network;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

import cn.m4399.operate.support.AlListener;
import cn.m4399.operate.support.AlResult;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * An HTTP request to the game API: the form body is posted, the JSON answer read into a
 * ResponseModel, and the listener called on the main thread.
 */
public class Request {
    /** When set (scheme://host[:port]), requests go to this host instead of the api's own. */
    public static volatile String host;

    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler main = new Handler(Looper.getMainLooper());

    private String api;
    private final FormBody.Builder body = new FormBody.Builder();

    public static Request post() {
        return new Request();
    }

    public Request api(String url) {
        api = url;
        return this;
    }

    public Request body(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value is sent as an empty field rather than dropped. Keys repeat if body is
            // called with maps that overlap.
            body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return this;
    }

    public <T extends ResponseModel> void execute(final Class<T> clazz, final AlListener<T> listener) {
        String url = api;
        try {
            if (host != null) {
                url = host + new URL(api).getFile();
            }
        } catch (IOException e) {
            deliver(listener, new AlResult<T>(false, "bad url " + api, null));
            return;
        }
        client.newCall(new okhttp3.Request.Builder().url(url).post(body.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, new AlResult<T>(false, "网络异常，请检查网络后重试", null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response answer = response) {
                    JSONObject json = new JSONObject(answer.body().string());
                    // The model class needs a no-argument constructor. A missing one, invalid JSON
                    // or a parse that throws all land in the catch below.
                    T model = clazz.getDeclaredConstructor().newInstance();
                    if (model.isSuccess(json.optInt("code"), json)) {
                        model.parse(json);
                        deliver(listener, new AlResult<>(true, json.optString("message"), model));
                    } else {
                        // The server's message comes first. "HTTP" plus the status code is used
                        // only when the JSON has no message.
                        deliver(listener, new AlResult<T>(false, json.optString("message", "HTTP " + answer.code()), null));
                    }
                } catch (Exception e) {
                    deliver(listener, new AlResult<T>(false, "数据异常：" + e.getMessage(), null));
                }
            }
        });
    }

    private static <T> void deliver(final AlListener<T> listener, final AlResult<T> result) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onFinished(result);
            }
        });
    }
}
