/*
 * Callback contract that hands one activity result's request code, result code and Intent to a
 * single receiver.
 */
package com.pelviren.bridge.sdk;

import android.content.Intent;

interface ActivityResultInterface {
    public void callback(int requestCode, int resultCode, Intent data);
}
