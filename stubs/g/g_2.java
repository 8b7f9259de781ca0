// Stand-in for RxHttp's Param (shrunk name): a request's URL, method and parameters.
package g;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;
import rxhttp.wrapper.param.Method;

public abstract class g_2<P> {
    public final String url;
    public final Method method;
    protected final Map<String, Object> params = new LinkedHashMap<>();

    protected g_2(String url, Method method) {
        this.url = url;
        this.method = method;
    }

    /** Adds a request parameter. */
    public void a(String key, Object value) {
        params.put(key, value);
    }

    public abstract RequestBody body();
}
