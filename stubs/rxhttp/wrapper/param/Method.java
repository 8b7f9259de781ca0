// Stand-in for RxHttp's request method type.
package rxhttp.wrapper.param;

public enum Method {
    GET, POST
}
