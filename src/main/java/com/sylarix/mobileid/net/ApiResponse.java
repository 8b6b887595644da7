/*
 * Holds one gateway reply. parse reads flag, msg and data from the JSON text. The constructor
 * fills in defaults, so flag and the data object are never null, while msg may be.
 */
package com.sylarix.mobileid.net;

import org.json.JSONObject;

/**
 * A reply of the account gateway: {"flag": ..., "msg": ..., "data": {...}}.
 */
public class ApiResponse {

    private final String flag;
    private final String msg;
    private final JSONObject dataObject;

    public ApiResponse(String flag, String msg, JSONObject dataObject) {
        // A missing flag becomes "", so getFlag and isSuccess need no null check.
        this.flag = flag == null ? "" : flag;
        this.msg = msg;
        // A reply without a data object gets an empty one, so callers can call opt… on the result
        // without checking for null.
        this.dataObject = dataObject == null ? new JSONObject() : dataObject;
    }

    static ApiResponse parse(String json) throws org.json.JSONException {
        JSONObject o = new JSONObject(json);
        // Throws JSONException when the text is not a JSON object. optString gives "" for a
        // missing flag and null for a missing msg.
        return new ApiResponse(o.optString("flag"), o.optString("msg", null), o.optJSONObject("data"));
    }

    public String getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public JSONObject getDataObject() {
        return dataObject;
    }

    public boolean isSuccess() {
        // Success requires exactly "Y"; a flag of "" or any other value counts as not successful
        // here.
        return "Y".equals(flag);
    }
}
