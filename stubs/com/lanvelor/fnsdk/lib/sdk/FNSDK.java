// Stand-in for the FN host SDK's entry: it creates plug-ins by class name, as the host does, and
// serves the host funcs plug-ins invoke ("saveImageToLocal" copies the image at imageData, a path
// or URL, to savePath).
package com.lanvelor.fnsdk.lib.sdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FNSDK {

    public static Object loadPlugin(String className) throws ReflectiveOperationException {
        Constructor<?> constructor = Class.forName(className).getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    public static void invoke(String func, FNParam param, FNBack back) {
        if (!"saveImageToLocal".equals(func)) {
            back.onBack(0, "unsupported func " + func, new FNParam());
            return;
        }
        String imageData = param.get("imageData");
        File target = new File(param.get("savePath"));
        try (InputStream in = imageData.contains("://") ? new URL(imageData).openStream() : new FileInputStream(imageData)) {
            target.getParentFile().mkdirs();
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            FNParam out = new FNParam();
            out.put("savePath", target.getAbsolutePath());
            back.onBack(1, "saved", out);
        } catch (Exception e) {
            back.onBack(0, "save failed: " + e, new FNParam());
        }
    }
}
