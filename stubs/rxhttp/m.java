// Stand-in for RxHttp's generated request around a key/value param (shrunk name).
package rxhttp;

import java.lang.reflect.Type;

import g.f_2;
import io.reactivex.rxjava3.core.Observable;

public class m {
    public final f_2 d;

    public m(f_2 d) {
        this.d = d;
    }

    /** Sends the request and parses the answer into the given type. */
    public <T> Observable<T> a(Type type) {
        return n.send(d, type);
    }
}
