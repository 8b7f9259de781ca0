package cn.m4399.operate.component;

/**
 * The full-screen web page of the 5.4 screens; they run in the orientation set here.
 */
public class HtmlFullScreenFragment54 extends HtmlFullScreenFragment {
    /** "port" or "land"; any other value keeps the activity's orientation. */
    public static String orientation;
}
