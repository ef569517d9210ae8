/*
 * Exposes two script-callable methods to a uni-app page. One reports the device's OAID together
 * with its Android ID. The other sets up BDConvert and AppLog from options sent by the script.
 * Both identifiers live in static fields, so every module instance shares them, and a successful
 * OAID lookup is reused by later calls. getOAID answers through the JS callback, either at once
 * from the cache or later from the DeviceID listener. iniBDConvert only logs its outcome.
 */
package com.selderen.byuniplugin;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.IGetter;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class Byuniplugin extends UniModule {
    /**
     * Shared by all instances and empty until getOAID reads it. It is sent with every getOAID
     * reply, including the cached and error replies.
     */
    protected static String androidId = "";
    /**
     * An empty string means not yet fetched. Only a successful lookup fills it, so after an error
     * the next call tries again.
     */
    protected static String oaid = "";

    @UniJSMethod(uiThread = true)
    public void getOAID(final UniJSCallback uniJSCallback) {
        try {
            // Any non-empty cached value skips the lookup and is answered synchronously further
            // down.
            if ("".equals(oaid)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                    // The context must be an Activity; otherwise the cast throws and the catch
                    // below replies with an error instead.
                    androidId = Settings.Secure.getString(((Activity) this.mUniSDKInstance.getContext()).getContentResolver(), "android_id");
                }
                // The lookup reports back asynchronously. Each reply has the shape {data: {OAID,
                // androidid}}, with an error message added on failure.
                DeviceID.getOAID(this.mUniSDKInstance.getContext(), new IGetter() {
                    @Override
                    public void onOAIDGetComplete(String result) {
                        Byuniplugin.oaid = result;
                        if (uniJSCallback != null) {
                            JSONObject response = new JSONObject();
                            JSONObject data = new JSONObject();
                            data.put("OAID", result);
                            data.put("androidid", Byuniplugin.androidId);
                            response.put("data", data);
                            uniJSCallback.invoke(response);
                        }
                    }

                    @Override
                    public void onOAIDGetError(Exception exc) {
                        if (uniJSCallback != null) {
                            JSONObject response = new JSONObject();
                            JSONObject data = new JSONObject();
                            data.put("OAID", "");
                            data.put("error", exc.getMessage());
                            data.put("androidid", Byuniplugin.androidId);
                            response.put("data", data);
                            uniJSCallback.invoke(response);
                        }
                    }
                });
                // Returning here keeps the cached-value reply below from also firing; the listener
                // sends the only reply for this call.
                return;
            }
            if (uniJSCallback != null) {
                JSONObject response = new JSONObject();
                JSONObject data = new JSONObject();
                data.put("OAID", oaid);
                data.put("androidid", androidId);
                response.put("data", data);
                uniJSCallback.invoke(response);
            }
        } catch (Exception e) {
            if (uniJSCallback != null) {
                JSONObject response = new JSONObject();
                JSONObject data = new JSONObject();
                data.put("OAID", "");
                data.put("androidid", androidId);
                data.put("error", e.getMessage());
                response.put("data", data);
                uniJSCallback.invoke(response);
            }
        }
    }

    @UniJSMethod(uiThread = false)
    public void iniBDConvert(JSONObject options) {
        // Used when the options carry no channel or an empty one.
        String channel = "channel";
        try {
            // fastjson getString yields null for a missing key, so appId may be null. A null
            // options object throws and lands in the catch.
            String appId = options.getString("app_id");
            String requestedChannel = options.getString("channel");
            if (requestedChannel != null && !"".equals(requestedChannel)) {
                channel = requestedChannel;
            }
            Activity activity = (Activity) this.mUniSDKInstance.getContext();
            Log.d("iniBDConvert", "InitConfig");
            Log.d("iniBDConvert", "AppId" + appId);
            Log.d("iniBDConvert", "Channel" + channel);
            InitConfig initConfig = new InitConfig(appId, channel);
            initConfig.setUriConfig(0);
            initConfig.setImeiEnable(false);
            initConfig.setAutoTrackEnabled(false);
            initConfig.setLogEnable(true);
            AppLog.setEncryptAndCompress(false);
            initConfig.setEnablePlay(true);
            Log.d("iniBDConvert", "BDConvert");
            // BDConvert is handed the AppLog instance before AppLog.init applies initConfig with
            // the current Activity.
            BDConvert.getInstance().init(activity.getApplication(), AppLog.getInstance());
            AppLog.init(activity.getApplication(), initConfig, activity);
            Log.d("iniBDConvert", "OK");
        } catch (Exception e) {
            // Failures are only logged; the calling script gets no result either way.
            Log.d("iniBDConvert", "ERROR" + e.getMessage());
        }
    }
}
