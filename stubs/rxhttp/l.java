// Stand-in for RxHttp's generated form request (shrunk name): parameters and file parts.
package rxhttp;

import java.io.File;
import java.lang.reflect.Type;

import g.c_2;
import io.reactivex.rxjava3.core.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class l {
    public final c_2 d;

    public l(c_2 d) {
        this.d = d;
    }

    public void a(String key, File file) {
        d.addPart(key, file.getName(), RequestBody.create(file, MediaType.get("application/octet-stream")));
    }

    public void a(String key, String fileName, RequestBody body) {
        d.addPart(key, fileName, body);
    }

    /** Sends the request and parses the answer into the given type. */
    public <T> Observable<T> a(Type type) {
        return n.send(d, type);
    }
}
