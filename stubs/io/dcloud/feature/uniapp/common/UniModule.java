// Stand-in for the uni-app runtime's module base: the runtime sets mUniSDKInstance to the page and
// hands every activity result to every module.
package io.dcloud.feature.uniapp.common;

import android.content.Intent;

public class UniModule {
    public UniSDKInstance mUniSDKInstance;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
