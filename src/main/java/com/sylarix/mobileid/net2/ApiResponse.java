/*
 * Parses a server JSON reply into a result holder. parse reads the status fields from a nested
 * "responseEntity" object. It keeps the "entityies" payload only when that status reports success,
 * and stores it in one of three fields depending on whether it is an object, an array or a string.
 * The getters expose the status, code, message and array payload, and several of them are aliases
 * that return the same field.
 */
package com.sylarix.mobileid.net2;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 描       述：此类描述的是：接收返回json数据
 */
public class ApiResponse {

    private boolean success;
    private int returnCode;
    private String msg;
    private JSONObject entityObject;
    private JSONArray entityArray;
    private String entityString;

    /**
     * json must be non-null. Input that does not start with "{" after trimming, such as a
     * top-level array, yields a result with success false, code 0 and a null message.
     */
    public static ApiResponse parse(String json) throws JSONException {
        Log.d("--返回--", json);
        ApiResponse resEntity = new ApiResponse();
        if (json.trim().startsWith("{")) {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("responseEntity")) {
                JSONObject resObj = jsonObject.optJSONObject("responseEntity");
                resEntity.success = resObj.optBoolean("success");
                resEntity.returnCode = resObj.optInt("returnCode");
                resEntity.msg = resObj.optString("msg");
            }
            // success starts as false, so a reply without "responseEntity" never keeps its
            // payload, even when "entityies" is present.
            if (jsonObject.has("entityies")) {
                if (resEntity.success) {
                    Object obj = jsonObject.get("entityies");
                    if (obj instanceof JSONObject) {
                        resEntity.entityObject = (JSONObject) obj;
                    } else if (obj instanceof JSONArray) {
                        resEntity.entityArray = (JSONArray) obj;
                    } else if (obj instanceof String) {
                        resEntity.entityString = (String) obj;
                    }
                }
            }
        }
        return resEntity;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getReturnCode() {
        return returnCode;
    }

    /**
     * optString returns an empty string, not null, for a missing "msg", so this network-error
     * fallback appears only when "responseEntity" was absent.
     */
    public String getMsg() {
        return msg == null ? "网络异常，请稍后再试" : msg;
    }

    public JSONArray getEntityArray() {
        return entityArray;
    }

    public static ApiResponse fromJson(String json) throws JSONException {
        return parse(json);
    }

    public int getCode() {
        return returnCode;
    }

    public JSONArray getData() {
        return entityArray;
    }

    public JSONArray getDataArray() {
        return entityArray;
    }

    public String getMessage() {
        return getMsg();
    }

    public String getError() {
        return getMsg();
    }
}
