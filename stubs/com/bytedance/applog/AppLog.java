// Stand-in for ByteDance AppLog (an ad service): sends nothing, and logs the app id and channel that
// init is given.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AppLog {
    private static final AppLog INSTANCE = new AppLog();

    public static AppLog getInstance() {
        return INSTANCE;
    }

    /**
     * Ignored in this stub; the real AppLog turns encryption and compression of its uploads on or
     * off.
     */
    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void init(Context context, InitConfig config, Activity activity) {
        Log.i("AppLog", "init app_id=" + config.appId + " channel=" + config.channel);
    }
}
