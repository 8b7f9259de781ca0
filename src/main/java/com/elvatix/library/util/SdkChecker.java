package com.elvatix.library.util;

/**
 * Whether a network's SDK is in the app, by one of its class names.
 */
public class SdkChecker {
    public static boolean isClassMissing(String className) {
        try {
            Class.forName(className);
            return false;
        } catch (ClassNotFoundException | LinkageError e) {
            return true;
        }
    }
}
