// Stand-in for RxHttp's FormParam (shrunk name): parameters and file parts, sent as multipart.
package g;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rxhttp.wrapper.param.Method;

public class c_2 extends b_2<c_2> {
    private final List<MultipartBody.Part> parts = new ArrayList<>();

    public c_2(String url, Method method) {
        super(url, method);
    }

    public void addPart(String name, String fileName, RequestBody body) {
        parts.add(MultipartBody.Part.createFormData(name, fileName, body));
    }

    @Override
    public RequestBody body() {
        // Always multipart here; RxHttp's FormParam sends URL-encoded form fields unless made
        // multipart.
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> param : params.entrySet()) {
            multipart.addFormDataPart(param.getKey(), String.valueOf(param.getValue()));
        }
        for (MultipartBody.Part part : parts) {
            multipart.addPart(part);
        }
        return multipart.build();
    }
}
