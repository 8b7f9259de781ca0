// Stand-in for RxHttp's key/value body param (shrunk name): sent as a form.
package g;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;
import rxhttp.wrapper.param.Method;

public class f_2 extends b_2<f_2> {

    public f_2(String url, Method method) {
        super(url, method);
    }

    @Override
    public RequestBody body() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            form.add(param.getKey(), String.valueOf(param.getValue()));
        }
        return form.build();
    }
}
