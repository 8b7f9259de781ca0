/*
 * Immutable outcome of a task: a success flag, a message for the user or the log, and the data,
 * which Request leaves null on failure.
 */
package cn.m4399.operate.support;

public class AlResult<T> {
    private final boolean success;
    private final String message;
    private final T data;

    public AlResult(boolean success, String message, T data) {
        this.success = success;
        this.message = message;
        this.data = data;
    }

    public boolean success() {
        return success;
    }

    public String message() {
        return message;
    }

    public T data() {
        return data;
    }
}
