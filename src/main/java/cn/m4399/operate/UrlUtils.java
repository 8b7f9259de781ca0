package cn.m4399.operate;

public class UrlUtils {
    /** Adds the query to the url, before any fragment. */
    public static String appendQuery(String url, String query) {
        int hash = url.indexOf('#');
        String base = hash < 0 ? url : url.substring(0, hash);
        String fragment = hash < 0 ? "" : url.substring(hash);
        return base + (base.contains("?") ? "&" : "?") + query + fragment;
    }
}
