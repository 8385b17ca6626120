package com.huawei.hms.support.hwid.result;

import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Huawei's account (HUAWEI ID) services: the sign-in page's answer, JSON of the form
 * {"status":{"statusCode":0,"statusMessage":".."},"account":{..}} (0 = signed in, 2012 =
 * cancelled; the account only when signed in).
 */
public class HuaweiIdAuthResult {
    private JSONObject json = new JSONObject();
    private Status status;

    public HuaweiIdAuthResult fromJson(String jsonString) throws JSONException {
        json = new JSONObject(jsonString);
        JSONObject s = json.getJSONObject("status");
        status = new Status(s.getInt("statusCode"), s.optString("statusMessage"));
        return this;
    }

    public Status getStatus() {
        return status;
    }

    public String toJson() {
        return json.toString();
    }
}
