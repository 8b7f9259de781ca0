/*
 * Two lookups turn a platform code string into a name and into another code, falling back to a
 * default for any code not listed.
 */
package com.elvatix.adunion.platform;

/**
 * Platform name and code utils.
 */
public class PlatformNames {

    public static final class PlatformName {

        public static String toPlatformName(String code) {
            // Switching on a null String throws NullPointerException, so callers must pass a code.
            switch (code) {
                case "5":
                    return "chuanshanjia";
                case "1":
                    return "guangdiantong";
                case "7":
                    return "baidu";
                default:
                    return "other";
            }
        }
    }

    public static final class PlatformCode {

        public static String toPlatformCode(String code) {
            switch (code) {
                case "5":
                    return "1";
                case "1":
                    return "2";
                case "6":
                    return "3";
                case "7":
                    return "9";
                // Only codes 5, 1, 6 and 7 are translated; every other code maps to "10".
                default:
                    return "10";
            }
        }
    }
}
