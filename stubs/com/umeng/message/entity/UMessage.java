// Stand-in for the Umeng push SDK's UMessage: a pushed message built from its JSON; title and text
// come from the body.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {
    public String title;
    public String text;
    private final JSONObject mRaw;

    public UMessage(JSONObject json) throws JSONException {
        mRaw = json;
        JSONObject body = json.getJSONObject("body");
        title = body.optString("title");
        text = body.optString("text");
    }

    public JSONObject getRaw() {
        return mRaw;
    }
}
