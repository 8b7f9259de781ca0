/*
 * Loads the SDK configuration in two chained GET requests. The env request picks the environment
 * by checking for files named in its response. loadConfig then fetches the position config for
 * that env and hands it to AdConfigParser. The caller learns the result through the listener:
 * onSucceed after parsing, or onFailed with a message.
 */
package com.elvatix.adunion.core.config;

import com.elvatix.adunion.core.AdUnionSdk;
import com.elvatix.adunion.listener.OnAuInitListener;
import com.elvatix.library.network.NetworkClient;
import com.elvatix.library.network.ResponseListener;
import com.elvatix.library.network.volley.VolleyError;
import com.elvatix.library.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ConfigLoader {

    /**
     * The placeholders are filled in loadConfig with the app key, package name, env and SDK
     * version, in that order. Both paths get the server host when they are sent.
     */
    private static final String competitiveUrlTemplate = "service/sdk/config/competitive?app_id=%s&pkg=%s&env=%s&ver=%s";
    private static final String envUrl = "service/sdk/config/env";

    /**
     * A network error here reports failure and never fetches the config, while a malformed body
     * still falls through to loadConfig with the current env.
     */
    public static void loadEnvConfig(final String appKey, final OnAuInitListener initListener) {
        NetworkClient.getInstance().get(StatUrlConfig.buildUrl(envUrl), new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    String message = jsonObject.optString("message");
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    // Items are tried in order, and the first whose condition file exists sets the
                    // env; for example, with items (env A, condition f1) and (env B, condition f2)
                    // and only f2 present, env becomes B.
                    if (jsonArray != null) {
                        int size = jsonArray.length();
                        for (int i = 0; i < size; i++) {
                            JSONObject itemJo = jsonArray.optJSONObject(i);
                            String env = itemJo.optString("env");
                            String condition = itemJo.optString("condition");
                            Logger.log("initEnvConfig condition = " + condition + ",env = " + env);
                            if (AdUnionSdk.applyEnvIfFileExists(condition, env)) {
                                Logger.log("initEnvConfig current condition = " + condition + ",env = " + env);
                                break;
                            }
                        }

                    }
                    // The config request follows whether or not any condition matched; with no
                    // match the env keeps its earlier value.
                    loadConfig(appKey, initListener);
                } catch (JSONException e) {
                    loadConfig(appKey, initListener);
                }
            }

            @Override
            public void onError(VolleyError error) {
                String message = "";
                if (error != null) {
                    message = error.getMessage();
                }
                Logger.log("initEnvConfig onError = " + message);
                if (initListener != null) {
                    initListener.onFailed(message);
                }
            }
        });
    }


    /**
     * Must run after the env step, since the URL embeds AdUnionSdk.getEnv() at the moment it is
     * built.
     */
    public static void loadConfig(final String appKey, final OnAuInitListener initListener) {
        String url = String.format(StatUrlConfig.buildUrl(competitiveUrlTemplate), appKey, AdUnionSdk.getPackageName(), AdUnionSdk.getEnv(), AdUnionSdk.getVersion());
        NetworkClient networkClient = NetworkClient.getInstance();
        networkClient.get(url, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.log("initConfig current thread = ", Thread.currentThread().getName());
                Logger.log("initConfig response = ", response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    String message = jsonObject.optString("message");
                    JSONObject dataJo = jsonObject.optJSONObject("data");
                    // Only code 10000 counts as success; any other code passes the server's
                    // message to onFailed and leaves the earlier tables untouched, because
                    // parseData is never reached.
                    if (code != 10000) {
                        if (initListener != null) {
                            initListener.onFailed(message);
                        }
                        return;
                    }
                    // Parsing happens before onSucceed, so the listener can query positions right
                    // away.
                    AdConfigParser.parseData(dataJo);
                    Logger.log("Ad Union init success callback.");
                    if (initListener != null) {
                        initListener.onSucceed();
                    }
                } catch (JSONException e) {
                    Logger.log("e = " + e.getMessage());
                    if (initListener != null) {
                        initListener.onFailed("SDK init failed");
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (initListener != null) {
                    initListener.onFailed(error.getMessage());
                }
            }
        });
    }
}
