package com.elvatix.adunion.error;

/**
 * Builds error messages.
 */
public class ErrorMessages {

    /**
     * Missing sdk message
     *
     * @param clazzName class name
     * @return message
     */
    public static String missingSdkMessage(String clazzName) {
        return "Can not find target platform sdk. The class name is " + clazzName;
    }

    public static String loadFailedMessage(String platformName, String errorMessage) {
        return loadFailedMessageWithCode(platformName, -1, errorMessage);
    }

    public static String loadFailedMessageWithCode(String platformName, int errorCode, String errorMessage) {
        StringBuilder message = new StringBuilder(platformName);
        if (errorCode != -1) {
            message.append(String.format(" ad load failed, error code = %d, message = %s", errorCode, errorMessage));
        } else {
            message.append(String.format(" ad load failed, message = %s", errorMessage));
        }
        return message.toString();
    }

    /**
     * Current ad request are too frequent message
     *
     * @param millisWillWait wait time, in milliseconds
     * @return message
     */
    public static String tooFrequentMessage(long millisWillWait) {
        return String.format("Ad requests are too frequent. Please wait %d millisecond before requesting", millisWillWait);
    }

}
