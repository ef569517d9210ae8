/*
 * Activity that adds nothing to AbsWXCallbackActivity; all behavior is inherited.
 */
package lorrebex.inchats.com.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {
}
