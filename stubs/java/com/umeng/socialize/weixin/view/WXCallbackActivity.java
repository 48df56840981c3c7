/*
 * Stand-in for umeng's WeChat callback screen (a share and sign-in service that can't be had
 * here): a plain Activity, so the app's WXEntryActivity opens.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
