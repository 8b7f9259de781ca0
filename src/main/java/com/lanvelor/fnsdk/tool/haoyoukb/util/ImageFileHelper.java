/*
 * Classifies image path strings by their URI scheme and saves an image into the app cache through
 * an FNSDK call. The two check methods return false for null or empty input and otherwise decide
 * from Uri.getScheme alone. saveImageToLocal builds a destination under the cache folder
 * "taptap_share", passes it to FNSDK.invoke("saveImageToLocal"), and reports the outcome through
 * SaveImageToLocalCallback.
 */
package com.lanvelor.fnsdk.tool.haoyoukb.util;

import android.content.Context;
import android.net.Uri;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;

import java.io.File;

public class ImageFileHelper {


        /**
         * 判断是否为本地图片路径
         * <p>
         * 判断规则：
         * 1. 如果没有 scheme（如以 "/" 开头）或以 "file://" 开头，则认为是本地路径
         * 2. 其他情况（如 "http://"、"https://"、"content://"）都不认为是本地路径
         *
         * @param imagePath 图片路径
         * @return true 表示是本地路径，false 表示是网络路径、其他协议或无效路径
         */
        public static boolean isLocalImagePath(String imagePath) {
            if (imagePath == null || imagePath.isEmpty()) {
                return false;
            }

            // 使用Uri解析路径
            Uri uri = Uri.parse(imagePath);
            String scheme = uri.getScheme();

            // 如果没有scheme（可能是相对路径），则认为是本地路径
            if (scheme == null) {
                // A path such as "/sdcard/a.png" has no scheme and lands here.
                return true;
            }

            // 判断scheme类型
            if (scheme.equals("file")) {
                return true; // file://协议，本地文件
            } else if (scheme.equals("http") || scheme.equals("https")) {
                return false; // http或https协议，网络资源
            }

            // 其他协议（如content://等），不认为是本地路径
            return false;
        }

        /**
         * 判断是否为网络图片路径
         * <p>
         * 判断规则：
         * 1. 如果以 "http://" 或 "https://" 开头，则认为是网络路径
         *
         * @param imagePath 图片路径
         * @return true 表示是网络路径，false 表示不是网络路径或无效路径
         */
        public static boolean isNetworkImagePath(String imagePath) {
            if (imagePath == null || imagePath.isEmpty()) {
                return false;
            }

            Uri uri = Uri.parse(imagePath);
            String scheme = uri.getScheme();

            // Scheme-less paths like "/sdcard/a.png" are not network paths.
            if (scheme == null) {
                return false;
            }

            return scheme.equals("http") || scheme.equals("https");
        }


    public static void saveImageToLocal(final Context context, String imagePath, final SaveImageToLocalCallback callback) {
        String imageName = imagePath.substring(imagePath.lastIndexOf('/') + 1);
        // Example result: "<cacheDir>/taptap_share/a.png".
        String path = context.getCacheDir() + File.separator + "taptap_share" + File.separator + imageName;
        FNParam param = new FNParam();
        param.put("dataType", "2");
        param.put("imageData", imagePath);
        param.put("savePath", path);
        FNSDK.invoke("saveImageToLocal", param,
                        new FNBack() {
                            @Override
                            public void onBack(int state, String msg, FNParam p) {
                                // Only state 1 counts as success, and the reported path is read
                                // back from the returned "savePath" rather than the locally built
                                // one. Every other state calls onFailure.
                                if (state == 1){
                                    String shareLocalPath = p.get("savePath");
                                    LogUtil.i("图片保存成功，路径："+shareLocalPath);
                                    // With a null callback, a success is only logged and a failure
                                    // is dropped.
                                    if (callback != null) {
                                        callback.onSuccess(shareLocalPath);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailure();
                                    }
                                }
                            }
                        });
    }

    /**
     * Exactly one of the two methods is called for each SDK reply.
     */
    public interface SaveImageToLocalCallback {
        void onSuccess(String shareLocalPath);
        void onFailure();
    }
}
