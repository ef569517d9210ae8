// Stand-in for the OAID library (a device's identifier service): answers with the OAID that the
// device holds in its secure setting "oaid".
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.provider.Settings;

public class DeviceID {
    /**
     * Calls the getter before returning, whereas the real library answers asynchronously once the
     * vendor's identifier service replies.
     */
    public static void getOAID(Context context, IGetter getter) {
        String oaid = Settings.Secure.getString(context.getContentResolver(), "oaid");
        if (oaid == null || oaid.isEmpty()) {
            getter.onOAIDGetError(new UnsupportedOperationException("OAID unsupported"));
        } else {
            getter.onOAIDGetComplete(oaid);
        }
    }
}
