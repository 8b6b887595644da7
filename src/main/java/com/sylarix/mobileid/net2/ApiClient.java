/*
 * Sends JSON and multipart POST requests through one lazily created OkHttpClient and hands each
 * reply to a DialogCallback. Every JSON method takes device and session values from the
 * IDongApplication object (app version, city, connection state, device maker and model, IMEI, SIM,
 * resolution, user id, coordinates) and nests them under the "imReqeustEntity" key beside the
 * caller's payload. Each method calls callback.start() before enqueueing, so the callback runs its
 * start hook before any network result can arrive. postById builds its body and passes it on to
 * postJsonFromService, and postJsonObject passes its arguments on to postPaged.
 */
package com.sylarix.mobileid.net2;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

import com.sylarix.chinalife.chinalife_idong.IDongApplication;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.mobileid.util.DeviceParams;
import com.sylarix.mobileid.util.JsonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

    /**
     * Created by whichever posting method runs first and then reused by all of them, so every
     * request shares one connection pool and dispatcher.
     */
    private static OkHttpClient client;
    private static ApiClient instance;

    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType imageMediaType = MediaType.parse("image/*");

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }


    /**
     * Merges the device entity into the caller's JSON text and posts it; the Context is only used
     * to reach the application object.
     */
    public static void postJsonFromService(Context context, String url, String jsonStr, Headers headers, DialogCallback callback) {
        if (client == null) {
            client = new OkHttpClient();
        }

        {
            // getApplicationContext lets a Service context work as well as an Activity, but the
            // application object must be an IDongApplication or the cast throws.
            IDongApplication dongActivity = (IDongApplication) context.getApplicationContext();
            String jsonValue = "";
            try {
                // jsonStr must be a JSON object; if parsing or any getter fails, the empty catch
                // leaves jsonValue as "" and an empty body is still posted.
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONObject imRequestEntity = new JSONObject();
                imRequestEntity.put("av", dongActivity.getAppversion());
                imRequestEntity.put("city", dongActivity.getLocateCity());
                imRequestEntity.put("dac", dongActivity.getconnstate());
                imRequestEntity.put("dma", dongActivity.mobileMade());
                imRequestEntity.put("dmo", dongActivity.mobiletype());
                imRequestEntity.put("dov", DeviceParams.getOsVersion());
                imRequestEntity.put("du", dongActivity.getIMEI());
                imRequestEntity.put("itf", url);
                imRequestEntity.put("nc", "CN");
                imRequestEntity.put("nca", dongActivity.SIM());
                imRequestEntity.put("os", "android");
                imRequestEntity.put("rsl", dongActivity.fenbianlv());
                imRequestEntity.put("udid", dongActivity.getUdid());
                imRequestEntity.put("userid", dongActivity.getUserID());
                // Elapsed milliseconds since IDongApplication.starttime, sent as a string; with
                // starttime 1000 and a current time of 61000 the value is "60000".
                imRequestEntity.put("usetime", String.valueOf(System.currentTimeMillis() - IDongApplication.starttime));
                imRequestEntity.put("x", dongActivity.newLatLng.longitude);
                imRequestEntity.put("y", dongActivity.newLatLng.latitude);
                // put replaces any "imReqeustEntity" the caller already put in jsonStr.
                jsonObject.put("imReqeustEntity", imRequestEntity);
                jsonValue = jsonObject.toString();
            } catch (Exception e) {

            }
            if (jsonValue != null)
                LogUtils.log("--请求--", jsonValue);

            RequestBody body = RequestBody.create(jsonMediaType, jsonValue);
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            // enqueue returns at once; OkHttp later calls onFailure or onResponse on its own
            // worker thread.
            callback.start();
            client.newCall(request).enqueue(callback);
        }
    }

    /**
     * Same flow as postJsonFromService; here "udid" carries the getIMEI value, as "du" does.
     */
    public static void postJson(Context context, String url, String jsonStr, Headers headers, DialogCallback callback) {
        if (client == null) {
            client = new OkHttpClient();
        }

        {
            IDongApplication dongActivity = (IDongApplication) context.getApplicationContext();
            String jsonValue = "";
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONObject imRequestEntity = new JSONObject();
                imRequestEntity.put("av", dongActivity.getAppversion());
                imRequestEntity.put("city", dongActivity.getLocateCity());
                imRequestEntity.put("dac", dongActivity.getconnstate());
                imRequestEntity.put("dma", dongActivity.mobileMade());
                imRequestEntity.put("dmo", dongActivity.mobiletype());
                imRequestEntity.put("dov", DeviceParams.getOsVersion());
                imRequestEntity.put("du", dongActivity.getIMEI());
                imRequestEntity.put("itf", url);
                imRequestEntity.put("nc", "CN");
                imRequestEntity.put("nca", dongActivity.SIM());
                imRequestEntity.put("os", "android");
                imRequestEntity.put("rsl", dongActivity.fenbianlv());
                imRequestEntity.put("udid", dongActivity.getIMEI());
                imRequestEntity.put("userid", dongActivity.getUserID());
                imRequestEntity.put("usetime", String.valueOf(System.currentTimeMillis() - IDongApplication.starttime));
                imRequestEntity.put("x", dongActivity.newLatLng.longitude);
                imRequestEntity.put("y", dongActivity.newLatLng.latitude);
                jsonObject.put("imReqeustEntity", imRequestEntity);
                jsonValue = jsonObject.toString();
            } catch (Exception e) {

            }
            if (jsonValue != null)
                LogUtils.log("--请求--", jsonValue);

            RequestBody body = RequestBody.create(jsonMediaType, jsonValue);
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            callback.start();
            client.newCall(request).enqueue(callback);
        }
    }

    /**
     * Posts a multipart form with one part named "file", sent as application/octet-stream under
     * the file's own name; with a null file the form is posted with no parts.
     */
    public static void uploadFile(Context context, String url, File file, Headers headers, DialogCallback callback) {
        if (client == null) {
            client = new OkHttpClient();
        }

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        if (file != null) {
            RequestBody fileRequestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            multipartBuilder.addFormDataPart("file", file.getName(), fileRequestBody);
        }
        MultipartBody requestBody = multipartBuilder.build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        callback.start();
        client.newCall(request).enqueue(callback);
    }

    /**
     * Passing -1 for both paging values makes postPaged leave currentPage and pageSize out of the
     * body.
     */
    public static void postJsonObject(Context context, String url, JSONObject jsonObject, Headers headers, DialogCallback callback) {
        postPaged(context, url, jsonObject, -1, -1, headers, callback);
    }

    /**
     * Wraps the payload as {"query": ..., "imReqeustEntity": {...}} and adds the paging fields
     * only when they are not -1.
     */
    public static void postPaged(Context context, String url, JSONObject jsonObject, long currentPage, long pageSize, Headers headers, DialogCallback callback) {
        if (client == null) {
            client = new OkHttpClient();
        }

        String jsonValue = "";

        try {
            JSONObject jsonObject1 = new JSONObject();
            // A null payload is sent as an empty string under "query" rather than leaving the key
            // out.
            if (jsonObject == null) {
                jsonObject1.put("query", "");
            } else {
                jsonObject1.put("query", jsonObject);
            }

            // Needs an Activity context; any other context throws ClassCastException inside the
            // try, which is swallowed, and the request goes out with an empty body.
            IDongApplication dongActivity = (IDongApplication) ((Activity) context).getApplication();
            Map<String, Object> objectMap = new HashMap<>();
            objectMap.put("av", dongActivity.getAppversion());
            objectMap.put("city", dongActivity.getLocateCity());
            objectMap.put("dac", dongActivity.getconnstate());
            objectMap.put("dma", dongActivity.mobileMade());
            objectMap.put("dmo", dongActivity.mobiletype());
            objectMap.put("dov", DeviceParams.getOsVersion());
            objectMap.put("du", dongActivity.getIMEI());
            objectMap.put("itf", url);
            objectMap.put("nc", "CN");
            objectMap.put("nca", dongActivity.SIM());
            objectMap.put("os", "android");
            objectMap.put("rsl", dongActivity.fenbianlv());
            objectMap.put("udid", dongActivity.getIMEI());
            objectMap.put("userid", dongActivity.getUserID());
            objectMap.put("usetime", String.valueOf(System.currentTimeMillis() - IDongApplication.starttime));
            objectMap.put("x", dongActivity.newLatLng.longitude);
            objectMap.put("y", dongActivity.newLatLng.latitude);
            // The entity is collected in a map here and turned into JSON by JsonUtil.mapToJson
            // instead of being put into a JSONObject directly.
            jsonObject1.put("imReqeustEntity", JsonUtil.mapToJson(objectMap));
            // -1 means "omit", so postPaged(ctx, url, q, 2, 20, ...) sends currentPage 2 and
            // pageSize 20, while postJsonObject sends neither, and a real value of -1 can never be
            // sent.
            if (currentPage != -1)
                jsonObject1.put("currentPage", currentPage);
            if (pageSize != -1)
                jsonObject1.put("pageSize", pageSize);
            jsonValue = jsonObject1.toString();
        } catch (Exception e) {

        }
        LogUtils.log("--请求--", jsonValue);

        RequestBody body = RequestBody.create(jsonMediaType, jsonValue);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        callback.start();
        client.newCall(request).enqueue(callback);
    }


    /**
     * Looks up one record by numeric id: the id goes in "query" and both paging fields are fixed
     * at 0.
     */
    public static void postById(Context context, String url, long condition, Headers headers, DialogCallback callback) {
        JSONObject json = new JSONObject();
        // The cast happens outside the try, so a non-Activity context throws straight to the
        // caller.
        IDongApplication dongActivity = (IDongApplication) ((Activity) context).getApplication();
        try {
            json.put("query", condition);
            json.put("currentPage", 0);
            json.put("pageSize", 0);
            JSONObject imRequestEntity = new JSONObject();
            imRequestEntity.put("av", dongActivity.getAppversion());
            imRequestEntity.put("city", dongActivity.getLocateCity());
            imRequestEntity.put("dac", dongActivity.getconnstate());
            imRequestEntity.put("dma", dongActivity.mobileMade());
            imRequestEntity.put("dmo", dongActivity.mobiletype());
            imRequestEntity.put("dov", DeviceParams.getOsVersion());
            imRequestEntity.put("du", dongActivity.getIMEI());
            imRequestEntity.put("itf", url);
            imRequestEntity.put("nc", "CN");
            imRequestEntity.put("nca", dongActivity.SIM());
            imRequestEntity.put("os", "android");
            imRequestEntity.put("rsl", dongActivity.fenbianlv());
            imRequestEntity.put("udid", dongActivity.getIMEI());
            imRequestEntity.put("userid", dongActivity.getUserID());
            imRequestEntity.put("usetime", String.valueOf(System.currentTimeMillis() - IDongApplication.starttime));
            imRequestEntity.put("x", dongActivity.newLatLng.longitude);
            imRequestEntity.put("y", dongActivity.newLatLng.latitude);

            json.put("imReqeustEntity", imRequestEntity);
            // Sends the assembled body through postJsonFromService as a string.
            postJsonFromService(context, url, json.toString(), headers, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
