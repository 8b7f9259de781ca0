package cn.m4399.operate.provider;

/**
 * The signed-in user as the SDK knows it; state is the login state token the pages are sent.
 */
public class UserInfo {
    public String state = "";
}
