// Stand-in for the data-task SDK's task screen (MainActivity): not rebuilt; it reads the MxParam under
// "param" and its outcome reaches the app as an activity result, a JSON string under "result".
package com.ralvetec.client;

import android.app.Activity;

public class MainActivity extends Activity {
}
