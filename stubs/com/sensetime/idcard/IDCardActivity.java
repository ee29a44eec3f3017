// Stand-in for the SenseTime ID card SDK's scanner screen (camera and recognition on a device; not rebuilt).
// Its outcome reaches the caller as an activity result.
package com.sensetime.idcard;

import android.app.Activity;

public class IDCardActivity extends Activity {
}
