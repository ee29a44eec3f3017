/*
 * Callback receiving forwarded activity results: request code, result code and Intent.
 */
package com.pelviren.bridge;

import android.content.Intent;

/**
 * activity result 统一回调接口
 */
public interface ActivityResultInterface {
    void callback(int requestCode, int resultCode, Intent data);
}
