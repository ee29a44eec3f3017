// Stand-in for the credit SDK's authorisation screen: not rebuilt; it gets appId, params and sign as
// extras and its outcome reaches the app as an activity result.
package com.android.moblie.zmxy.antgroup.creditsdk.app;

import android.app.Activity;

public class CreditAuthActivity extends Activity {
}
