package cn.m4399.operate.support.network;

import java.net.MalformedURLException;
import java.net.URL;

import cn.m4399.operate.support.AlLog;

/**
 * The network's state as the pages see it: a domain that fails is reported, and looked up for the
 * host that serves in its place.
 */
public class NetworkContext {
    public static class Recovery {
        /** The URL with its host swapped for the host requests go to, when one is set. */
        public String lookup(String bad) {
            String replacement = Request.host;
            if (replacement == null) {
                return bad;
            }
            try {
                URL url = new URL(bad);
                return replacement + url.getFile() + (url.getRef() == null ? "" : "#" + url.getRef());
            } catch (MalformedURLException e) {
                return bad;
            }
        }

        public void reportHttp(String bad, int code) {
            AlLog.v("domain failed: " + bad + " http " + code);
        }
    }

    private static final Recovery RECOVERY = new Recovery();

    public static Recovery recovery() {
        return RECOVERY;
    }
}
