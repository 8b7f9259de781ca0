// Stand-in for RxHttp's log switches (shrunk name): debug log, segment print, JSON indent.
package rxhttp.wrapper.utils;

public final class g_2 {
    public static boolean a;
    public static boolean b_5;
    public static int c;
}
