// Stand-in for RxHttp's AbstractParam (shrunk name): a param with its own headers.
package g;

import okhttp3.Headers;
import rxhttp.wrapper.param.Method;

public abstract class b_2<P> extends g_2<P> {
    public Headers.Builder b;

    protected b_2(String url, Method method) {
        super(url, method);
    }
}
