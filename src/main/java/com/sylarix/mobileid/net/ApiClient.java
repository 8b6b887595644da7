/*
 * Sends one gateway call and reports its outcome. request builds a JSON body from the key/value
 * pairs and POSTs it to the gateway address followed by module/method. It queues the call on a
 * background thread. Both the network result and the parsed ApiResponse are handed back on the
 * main thread, so the AsyncResultHandler can close its waiting dialog there. The string
 * module/method serves as the tag for every callback of one call. send does exactly what request
 * does.
 */
package com.sylarix.mobileid.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Client of the account gateway: POSTs the parameters as one JSON object to
 * gateway/&lt;module&gt;/&lt;method&gt; and hands the reply to an {@link AsyncResultHandler}. The
 * gateway's address is the setting idong.gatewayUrl.
 */
public class ApiClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client is shared by every call, so all calls share its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so every posted Runnable below runs the handler's callbacks on the
     * UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static String gatewayUrl() {
        // Reads the JVM system property and falls back to the built-in address when it is unset;
        // the module and method are appended as-is, so the value must end with a slash.
        return System.getProperty("idong.gatewayUrl", "http://i.insurer.example/gateway/");
    }

    public static void request(Context context, String module, String method, String[][] params, final AsyncResultHandler handler) {
        // Both callbacks get this tag, so one handler can tell its calls apart; for example,
        // module "user" and method "login" give "user/login".
        final Object tag = module + "/" + method;
        JSONObject body = new JSONObject();
        try {
            // Each entry is a {key, value} pair and only its first two elements are read. A
            // repeated key keeps its last value, because JSONObject.put replaces it.
            for (String[] p : params) {
                body.put(p[0], p[1]);
            }
        } catch (Exception e) {
            // Runs synchronously on the caller's thread, before any request is made. A null params
            // array or a pair shorter than two elements ends up here too, with the exception's
            // message, which may be null.
            handler.onFailure(tag, e.getMessage());
            return;
        }
        Request request = new Request.Builder()
                .url(gatewayUrl() + module + "/" + method)
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        // enqueue returns at once and OkHttp calls back on its own thread, which is why both
        // results are re-posted to mainHandler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Connection-level failures, such as no route or a timeout, reach the
                        // handler only as this fixed user-facing message; the IOException itself
                        // is dropped.
                        handler.onFailure(tag, "网络异常，请稍后再试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on OkHttp's thread, not inside the Runnable, because
                // reading it is I/O. Any HTTP status reaches this point, so an error page is
                // passed to parse like a normal reply.
                final String text = response.body().string();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ApiResponse result;
                        try {
                            result = ApiResponse.parse(text);
                        } catch (Exception e) {
                            // Text that is not a JSON object, such as an HTML error page, makes
                            // parse throw and gets the same message as a network failure.
                            handler.onFailure(tag, "网络异常，请稍后再试");
                            return;
                        }
                        // Only flag "N" counts as a failure. Any other flag, including "" when the
                        // reply has none, goes to onSuccess, where isSuccess() may still be false.
                        if ("N".equals(result.getFlag())) {
                            handler.onFailure(tag, result.getMsg());
                        } else {
                            handler.onSuccess(tag, result);
                        }
                    }
                });
            }
        });
    }

    public static void send(Context context, String module, String method, String[][] params, AsyncResultHandler handler) {
        request(context, module, method, params, handler);
    }
}
