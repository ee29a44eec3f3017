// Stand-in for the credit SDK's ICreditListener: hears how one authorisation ended.
package com.android.moblie.zmxy.antgroup.creditsdk.app;

import android.os.Bundle;

public interface ICreditListener {
    void onComplete(Bundle result);

    void onError(Bundle result);

    void onCancel();
}
