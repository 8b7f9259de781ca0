/*
 * Receives the AlResult once an asynchronous task, such as a Request, finishes.
 */
package cn.m4399.operate.support;

public interface AlListener<T> {
    void onFinished(AlResult<T> result);
}
