package cn.m4399.operate;

import cn.m4399.operate.support.AlLog;

/**
 * Hands the SDK's events on to the game's listener.
 */
public class EventForwarder {
    public interface Listener {
        void onEvent(int type, String data);
    }

    private static volatile Listener listener;

    public static void setListener(Listener eventListener) {
        listener = eventListener;
    }

    public static void forward(int type, String data) {
        AlLog.v("forward event " + type + ": " + data);
        Listener target = listener;
        if (target != null) {
            target.onEvent(type, data);
        }
    }

    /** Basic events (durations and the like) go the same way. */
    public static void forwardBasic(int type, String data) {
        forward(type, data);
    }
}
