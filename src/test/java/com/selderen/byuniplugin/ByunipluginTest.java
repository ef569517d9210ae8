/*
 * Robolectric tests of Byuniplugin's getOAID and iniBDConvert on a bare Activity. The secure
 * setting "oaid" plays the device's OAID for the DeviceID stub, and "android_id" plays its Android
 * ID. The AppLog stub's log lines show what iniBDConvert passed on.
 */
package com.selderen.byuniplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.common.UniSDKInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ByunipluginTest {
    private Activity page;

    @Before
    public void openPage() {
        // getOAID keeps a found OAID in this static field, so it is cleared before each test lest
        // one test's value answer the next.
        Byuniplugin.oaid = "";
        page = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putString(page.getContentResolver(), "android_id", "a1");
    }

    private static Byuniplugin plugin(Context context) {
        Byuniplugin plugin = new Byuniplugin();
        plugin.mUniSDKInstance = new UniSDKInstance(context);
        return plugin;
    }

    private JSONObject getOAID(Context context) {
        JSONObject[] reply = new JSONObject[1];
        // The reply is read right after the call, so this works only when the callback runs before
        // getOAID returns, as it does with the DeviceID stub.
        plugin(context).getOAID(response -> reply[0] = ((JSONObject) response).getJSONObject("data"));
        return reply[0];
    }

    private void setOAID(String oaid) {
        Settings.Secure.putString(page.getContentResolver(), "oaid", oaid);
    }

    @Test
    public void getOAIDRepliesTheDevicesIdsThenTheCache() {
        setOAID("o1");
        JSONObject data = getOAID(page);
        assertEquals("o1", data.getString("OAID"));
        assertEquals("a1", data.getString("androidid"));
        assertNull(data.get("error"));
        setOAID("o2");
        // The changed setting isn't seen: the cached o1 is still given.
        assertEquals("o1", getOAID(page).getString("OAID"));
    }

    @Test
    public void getOAIDWithoutOneErrsAndLooksUpAgain() {
        JSONObject data = getOAID(page);
        assertEquals("", data.getString("OAID"));
        assertNotNull(data.get("error"));
        setOAID("o1");
        // A failed lookup caches nothing, so the next call reads the new setting.
        assertEquals("o1", getOAID(page).getString("OAID"));
    }

    @Test
    public void getOAIDOutsideAnActivityErrs() {
        setOAID("o1");
        // The Application context gets an error even though an OAID is set.
        assertNotNull(getOAID(page.getApplication()).get("error"));
    }

    @Test
    public void iniBDConvertHandsAppIdAndChannelOn() {
        JSONObject options = new JSONObject();
        options.put("app_id", "42");
        options.put("channel", "store");
        plugin(page).iniBDConvert(options);
        options.remove("channel");
        plugin(page).iniBDConvert(options);
        assertEquals("init app_id=42 channel=store", ShadowLog.getLogsForTag("AppLog").get(0).msg);
        // With no channel in the options, the string "channel" is passed on.
        assertEquals("init app_id=42 channel=channel", ShadowLog.getLogsForTag("AppLog").get(1).msg);
    }
}
