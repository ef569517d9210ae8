/*
 * Activity that adds nothing to AbsWXPayCallbackActivity; all behavior is inherited.
 */
package lorrebex.inchats.com.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {
}
