package cn.m4399.operate.support.network;

import org.json.JSONObject;

/**
 * A server answer: whether it succeeded, given its code and body, and how to read it.
 */
public interface ResponseModel {
    boolean isSuccess(int code, JSONObject json);

    void parse(JSONObject json);
}
