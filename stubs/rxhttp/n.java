// Stand-in for RxHttpPlugins (shrunk name): the client, the param assembly hook, the default
// domain, and the call that sends a param and parses its answer.
package rxhttp;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import g.b_2;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class n {
    public static final n f = new n();

    /** The base URL put before relative paths; runs point it at this machine. */
    public static String domain = "";

    public OkHttpClient a = new OkHttpClient();
    private OnParamAssembly assembly;

    public interface OnParamAssembly {
        void onAssembly(g.g_2<?> p);
    }

    public void setOnParamAssembly(OnParamAssembly assembly) {
        this.assembly = assembly;
    }

    static <T> Observable<T> send(b_2<?> param, Type type) {
        return Observable.fromCallable(() -> {
            if (f.assembly != null) f.assembly.onAssembly(param);
            String url = param.url.startsWith("http") ? param.url : domain + param.url;
            Request.Builder request = new Request.Builder().url(url).method(param.method.name(), param.body());
            if (param.b != null) request.headers(param.b.build());
            try (Response response = f.a.newCall(request.build()).execute()) {
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                T result = new Gson().fromJson(response.body().string(), type);
                return result;
            }
        }).subscribeOn(Schedulers.io());
    }
}
