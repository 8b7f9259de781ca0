package com.elvatix.library.util;

import android.content.Context;

import java.io.File;

public class EnvUtils {
    /** The file in the app's files directory that marks a device set up for ad configuration. */
    public static final String CONFIG_ENVIRONMENT_FILE = "adunion_config_env";

    /** True on a device set up for ad configuration, where ads are not played. */
    public static boolean isConfigEnvironment(Context context) {
        return new File(context.getFilesDir(), CONFIG_ENVIRONMENT_FILE).exists();
    }
}
