// Stand-in for the WindMill SDK's error, with its named errors.
package com.velrilio.sdk;

public class WindMillError {
    public static final WindMillError ERROR_NOT_INIT = new WindMillError(600000, "sdk not init");
    public static final WindMillError ERROR_INIT_EXCEPTION = new WindMillError(600001, "sdk init exception");
    public static final WindMillError ERROR_AD_REQUEST = new WindMillError(600002, "ad request parameter error");
    public static final WindMillError ERROR_GDPR_DENIED = new WindMillError(600003, "gdpr denied");
    public static final WindMillError ERROR_AD_LOAD_FAIL_LOADING = new WindMillError(600004, "ad is loading");
    public static final WindMillError ERROR_AD_LOAD_FAIL_INTERVAL = new WindMillError(600005, "ad load interval too short");
    public static final WindMillError ERROR_LOAD_AD_TIME_OUT = new WindMillError(600006, "ad load timeout");
    public static final WindMillError ERROR_CHANNEL_LOAD_AD_TIME_OUT = new WindMillError(600007, "channel ad load timeout");
    public static final WindMillError ERROR_AD_NO_FILL = new WindMillError(600100, "no ad fill");
    public static final WindMillError ERROR_ALLAD_NOT_READY = new WindMillError(600200, "no ad ready");
    public static final WindMillError ERROR_AD_PLAY_NETWORK_NOT_READY = new WindMillError(600201, "network ad not ready");
    public static final WindMillError ERROR_AD_PLAY_NETWORK_EXPIRED = new WindMillError(600202, "network ad expired");
    public static final WindMillError ERROR_AD_PLAY = new WindMillError(600203, "ad play error");
    public static final WindMillError ERROR_AD_NOT_READY = new WindMillError(600204, "ad not ready");
    public static final WindMillError ERROR_AD_ADAPTER_LOAD = new WindMillError(600300, "adapter load error");
    public static final WindMillError ERROR_NOT_FOUND_ADAPTER = new WindMillError(600301, "not found adapter");
    public static final WindMillError ERROR_NULL_STRATEGY = new WindMillError(600302, "no strategy for the placement");

    private static final WindMillError[] ALL = {ERROR_NOT_INIT, ERROR_INIT_EXCEPTION, ERROR_AD_REQUEST, ERROR_GDPR_DENIED,
            ERROR_AD_LOAD_FAIL_LOADING, ERROR_AD_LOAD_FAIL_INTERVAL, ERROR_LOAD_AD_TIME_OUT, ERROR_CHANNEL_LOAD_AD_TIME_OUT,
            ERROR_AD_NO_FILL, ERROR_ALLAD_NOT_READY, ERROR_AD_PLAY_NETWORK_NOT_READY, ERROR_AD_PLAY_NETWORK_EXPIRED,
            ERROR_AD_PLAY, ERROR_AD_NOT_READY, ERROR_AD_ADAPTER_LOAD, ERROR_NOT_FOUND_ADAPTER, ERROR_NULL_STRATEGY};

    private final int errorCode;
    private String message;

    public WindMillError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public static WindMillError getWindAdError(int code) {
        for (WindMillError error : ALL) {
            if (error.errorCode == code) {
                // A copy, since callers set their own message on it.
                return error.copy();
            }
        }
        return null;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public WindMillError copy() {
        return new WindMillError(errorCode, message);
    }

    @Override
    public String toString() {
        return "WindMillError{" + errorCode + ", " + message + "}";
    }
}
