/*
 * Posts the operator token's parameters to the login server and turns the JSON answer into a
 * CallbackResult of UserInfo. exchange runs request on a new thread and posts the result to a
 * Handler on the main looper. The callback therefore always runs on the main thread, and only once
 * that looper processes its queue. serverUrl is shared static state, read each time a request is
 * made.
 */
package cn.m4399.login.union.core;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

import cn.m4399.login.union.util.CallbackResult;
import cn.m4399.login.union.util.Logger;
import cn.m4399.login.union.util.ResultCallback;

/**
 * Exchanges an operator's token for the user at the login server, off the main thread, and
 * answers on the main thread.
 */
public class TokenExchanger {
    /**
     * The login server's exchange address; the game sets it before login.
     */
    public static String serverUrl;

    public static void exchange(final String phone, final Map<String, String> params,
                                final ResultCallback<UserInfo> callback) {
        // Created on the calling thread but bound to the main looper, so exchange may be called
        // from any thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final CallbackResult<UserInfo> result = request(phone, params);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        }).start();
    }

    private static CallbackResult<UserInfo> request(String phone, Map<String, String> params) {
        try {
            // The body is phone first, then each entry as key=value; values are URL-encoded as
            // UTF-8 while keys go as given. For phone 133 and the entry a = "x y", the body is
            // phone=133&a=x+y.
            StringBuilder body = new StringBuilder("phone=").append(encode(phone));
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.append('&').append(entry.getKey()).append('=').append(encode(entry.getValue()));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
            // Both connecting and reading give up after 10 s, which ends in the 80104 branch
            // below.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();

            // The \A delimiter matches only the input's start, so next returns the whole body as
            // one token. An empty body makes next throw, which also ends in 80104.
            String answer = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
            Logger.verbose("****** 4.0 Exchange answer: %s", answer);
            JSONObject jo = new JSONObject(answer);
            long code = jo.getLong("code");
            JSONObject user = jo.optJSONObject("result");
            // Success needs both code 0 and a result object. {"code":0} alone gives success false
            // with null data, while a non-zero code with a result still carries the user.
            return new CallbackResult<UserInfo>(code, code == 0L && null != user,
                    jo.optString("message"), null == user ? null : new UserInfo(user));
        } catch (Exception e) {
            // An answer that can't be had or read keeps 80104, as the parsers do.
            return new CallbackResult<UserInfo>(80104L, false, String.valueOf(e), null);
        }
    }

    /**
     * A null value becomes an empty one, so the text "null" is never sent.
     */
    private static String encode(String value) throws Exception {
        return null == value ? "" : URLEncoder.encode(value, "UTF-8");
    }
}
