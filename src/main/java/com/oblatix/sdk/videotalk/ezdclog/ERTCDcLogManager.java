/*
 * Sends statistics objects to a configurable log endpoint. submit stamps the hardware code, client
 * version and client type onto the params. Then, only when setEZLOG_URL has turned uploading on
 * and given a non-empty URL, it queues a background task. That task flattens the object into a
 * URL-encoded key=value string through toMap and getRequestData, writes it as the request body in
 * ezlogPost, and reads the reply only on HTTP 200. Uploading is off by default, so setEZLOG_URL
 * must be called before submit sends anything.
 */
package com.oblatix.sdk.videotalk.ezdclog;

import android.text.TextUtils;

import com.oblatix.sdk.videotalk.statistics.ERTCBaseParams;
import com.oblatix.sdk.videotalk.util.GsonUtils;
import com.google.gson.Gson;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class ERTCDcLogManager {
    public static final String TAG = "ERTCDcLogManager";
    /**
     * Created lazily on the first getInstance call and then reused.
     */
    public static ERTCDcLogManager dcLogManager;
    /**
     * Set only by setEZLOG_URL; while false, submit stamps and logs the params but sends nothing.
     */
    public boolean isNeedUpLoadLog = false;
    public String EZLOG_URL;
    /**
     * Despite the name this is a single-thread executor, so queued uploads run one at a time in
     * the order they were submitted.
     */
    public ExecutorService cachedThreadPool = Executors.newSingleThreadExecutor();

    /**
     * Reads the stream to its end in 1024-byte chunks; on an IOException it logs the error and
     * returns whatever was read up to that point, decoded with the platform default charset.
     */
    private String dealResponseResult(InputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int len = 0;
        try {
            while ((len = inputStream.read(data)) != -1) {
                byteArrayOutputStream.write(data, 0, len);
            }
        } catch (IOException e) {
            LogUtil.printErrStackTrace(TAG, e.fillInStackTrace());
        }
        return new String(byteArrayOutputStream.toByteArray());
    }

    /**
     * Returns the response body on HTTP 200 and null in every other case: null or empty params, a
     * non-200 status, or an IOException, which is logged rather than thrown.
     */
    private String ezlogPost(StringBuffer requestParams) {
        String submitResponse = null;
        if (requestParams == null || TextUtils.isEmpty(requestParams.toString())) {
            return null;
        }
        InputStream inStream;
        // After URL encoding the body is plain ASCII, so this byte count is what the
        // Content-Length header below reports.
        byte[] data = requestParams.toString().getBytes();
        URL url;
        HttpURLConnection httpURLConnection = null;
        try {
            url = new URL(EZLOG_URL);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setConnectTimeout(60 * 1000);//60秒超时
            httpURLConnection.setDoInput(true);//允许输入流
            httpURLConnection.setDoOutput(true);//允许输出流
            httpURLConnection.setRequestMethod("GET");//使用GET方法
            httpURLConnection.setUseCaches(false);//不允许使用缓存
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            httpURLConnection.setRequestProperty("Content-Length", String.valueOf(data.length));

            OutputStream outputStream = httpURLConnection.getOutputStream();
            outputStream.write(data);
            outputStream.close();
            // getResponseCode completes the exchange, so the body must already be written and its
            // stream closed at this point.
            int response = httpURLConnection.getResponseCode();            //获得服务器的响应码
            if (response == HttpURLConnection.HTTP_OK) {
                LogUtil.d(TAG, "submit HTTP_OK");
                inStream = httpURLConnection.getInputStream();
                submitResponse = dealResponseResult(inStream);
                inStream.close();
                LogUtil.i(TAG, "submitResponse is: " + submitResponse);
            }
        } catch (IOException e) {
            LogUtil.printErrStackTrace(TAG, e.fillInStackTrace());
        } finally {
            // Disconnecting in finally releases the connection after success and after failure
            // alike.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return submitResponse;
    }

    public static ERTCDcLogManager getInstance() {
        if (null == dcLogManager) {
            dcLogManager = new ERTCDcLogManager();
        }

        return dcLogManager;
    }

    /**
     * Builds "key=value&" pairs from the object's top-level fields, then from the keys of the
     * refreshToken JSON, skipping "systemName" whatever its case. For example, fields {a:"1", b:"x
     * y"} give "a=1&b=x+y", since URLEncoder turns a space into "+". Pairs follow HashMap order,
     * which is not fixed. A null params returns null.
     */
    private StringBuffer getRequestData(Object params, String refreshToken) {
        if (params == null) {
            return null;
        }

        StringBuffer stringBuffer = new StringBuffer();
        Map<String, String> objectMap = toMap(params);
        if (null != objectMap && objectMap.size() > 0) {
            try {
                for (Map.Entry<String, String> entry : objectMap.entrySet()) {
                    stringBuffer.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                    stringBuffer.append("=");
                    stringBuffer.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    stringBuffer.append("&");
                }
            } catch (Exception e) {
                LogUtil.printErrStackTrace(TAG, e.fillInStackTrace());
            }
        }

        // submit passes null here, so its requests carry only the params' own fields.
        if (refreshToken != null) {
            try {
                JSONObject refreshTokenObject = new JSONObject(refreshToken);
                Iterator<?> iterator = refreshTokenObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    String value = refreshTokenObject.get(key).toString();
                    if ("systemName".equalsIgnoreCase(key)) {
                        continue;
                    }
                    stringBuffer.append(URLEncoder.encode(key, "UTF-8"));
                    stringBuffer.append("=");
                    stringBuffer.append(URLEncoder.encode(value, "UTF-8"));
                    stringBuffer.append("&");
                }
            } catch (JSONException | UnsupportedEncodingException e) {
                LogUtil.printErrStackTrace(TAG, e.fillInStackTrace());
            }
        }

        // Removes the single "&" that the last appended pair leaves at the end.
        if (stringBuffer.lastIndexOf("&") == stringBuffer.length() - 1) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        LogUtil.d(TAG, "getRequestData = " + stringBuffer.toString());
        return stringBuffer;
    }

    /**
     * Any non-zero isNeedUpload enables uploading and 0 disables it; the URL is stored exactly as
     * given.
     */
    public void setEZLOG_URL(String EZLOG_URL, int isNeedUpload) {
        this.EZLOG_URL = EZLOG_URL;
        this.isNeedUpLoadLog = isNeedUpload != 0;
    }

    public void submit(final ERTCBaseParams params) {
        if (params == null) {
            LogUtil.d(TAG, "submit ertc_params = null");
            return;
        }
        // These stamps change the caller's object even when uploading turns out to be disabled
        // below.
        params.hc = LocalInfo.getInstance().getHardwareCode();
        params.clnVer = "v4.19.8.20220509";
        params.clnType = 13;
        LogUtil.d(TAG, "submit = " + GsonUtils.toJson(params));
        LogUtil.d(TAG, "isNeedUpLoadLog =" + isNeedUpLoadLog);
        if (!isNeedUpLoadLog) {
            return;
        }
        if (TextUtils.isEmpty(EZLOG_URL)) {
            LogUtil.d(TAG, "EZLOG_URL is null");
            return;
        }

        cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                // The priority applies to the executor's one worker thread and stays in force for
                // every later task run on it.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
                try {
                    StringBuffer requestParams = getRequestData(params, null);
                    ezlogPost(requestParams);
                } catch (Exception e) {
                    LogUtil.printErrStackTrace(TAG, e.fillInStackTrace());
                }
            }
        });
    }

    /**
     * Serializes the object with Gson, then re-parses the JSON with org.json so every top-level
     * value becomes a string; e.g. {roomId:5, ok:true} becomes {"roomId":"5","ok":"true"}, and
     * nested objects become their JSON text. On a JSONException the entries gathered so far are
     * returned.
     */
    public Map<String, String> toMap(Object object) {
        Gson gson = new Gson();
        String json = gson.toJson(object);
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<?> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next().toString();
                map.put(key, jsonObject.get(key).toString());
            }
        } catch (JSONException e) {
            LogUtil.printErrStackTrace(TAG, e.fillInStackTrace());
        }
        return map;
    }
}
