// Stand-in for the Umeng push SDK's UTrack: only its ICallBack, the answer to an alias call.
package com.umeng.message;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean success, String message);
    }
}
