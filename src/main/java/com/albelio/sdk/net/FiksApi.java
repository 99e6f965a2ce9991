/*
 * Sends the SDK's HTTP requests for device network setup, adding devices and user login, through
 * one singleton instance. Setup calls either go through the shared HttpClient with an asynchronous
 * ResponseCallback, or open an HttpURLConnection bound to a given Android Network and block until
 * the reply arrives; postJson is the shared blocking helper. Most device and account calls take a
 * URL from UrlProvider, pass it through StringSegments.swapSegments, fill path placeholders or a
 * query parameter, and hand the raw response string to a FiksCommonListener. login writes tokens
 * and familyId to default preferences, and getRandomNumber reads that familyId, so it only sends a
 * request after a login has stored one.
 */
package com.albelio.sdk.net;

import android.net.Network;
import android.text.TextUtils;

import com.albelio.sdk.core.config.GlobalFlags;
import com.albelio.sdk.core.config.UrlProvider;
import com.albelio.sdk.mini.api.FiksCommonListener;
import com.albelio.sdk.mini.bean.RandomResBean;
import com.albelio.sdk.mini.bean.UserAuthResBean;
import com.albelio.sdk.util.ByteCodec;
import com.albelio.sdk.util.CryptoUtil;
import com.albelio.sdk.util.HttpClient;
import com.albelio.sdk.util.JsonUtils;
import com.albelio.sdk.util.Logger2;
import com.albelio.sdk.util.PrefsUtils;
import com.albelio.sdk.util.RsaEncryptor;
import com.albelio.sdk.util.StringSegments;
import com.albelio.sdk.util.WifiConnector;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class FiksApi {

    /**
     * Private, so the only instance is the one created by InstanceHolder.
     */
    private FiksApi() {
    }

    /**
     * The nested holder's static field is created when the holder class is first initialized,
     * which getInstance triggers on its first call.
     */
    public static class InstanceHolder {
        public static FiksApi instance = new FiksApi();

        public static FiksApi getInstance() {
            return instance;
        }
    }

    public static FiksApi getInstance() {
        return FiksApi.InstanceHolder.getInstance();
    }


    /** 1 配网*******************************************************************************************************/

    // 发送 mac_ack
    public void sendMacAck() {

        Map<String, String> header = new HashMap<>();
        Map<String, Object> params = new HashMap<>();

        // Setup requests send this fiks_mobile header, and postJson and postWifiConfig set the
        // same header on their own connections; the device and account calls below pass no header
        // map.
        header.put("fiks_mobile", "wx_android");
        String sendMacAckUrl = StringSegments.swapSegments(UrlProvider.getInstance().getMacAddressPageUrl());
        // The body serializes to {"mac_ack":"rev_succ"}.
        params.put("mac_ack", "rev_succ");

        String jsondata = new Gson().toJson(params);

        // Both callbacks are empty, so the caller receives no result and nothing is logged either
        // way.
        HttpClient.getInstance().post2(sendMacAckUrl, jsondata, header, new ResponseCallback() {
            @Override
            public void onSuccess(Call call, String responseString) {
            }

            @Override
            public void onError(int code, Exception e) {
            }

        });
    }


    /**
     * Sends the same body as sendMacAck, but synchronously over the given Network through
     * postJson, using the URL from UrlProvider without swapSegments; postJson's return value is
     * dropped.
     */
    public void sendMacAckOverNetwork(Network network) {
        Map<String, Object> params = new HashMap<>();
        String jsondata;
        String sendMacAckUrl;
        sendMacAckUrl = UrlProvider.getInstance().getMacAddressPageUrl();
        params.put("mac_ack", "rev_succ");
        jsondata = new Gson().toJson(params);
        Logger2.debug("配网 发送 mac_ack");
        postJson(network, sendMacAckUrl, jsondata);
    }

    // 发送 网络名称 密码 随机数
    public void sendWifiConfig(String fiks_ssid, String fiks_pwd, String random, ConfigCallback callback) {
        // Asynchronous counterpart of postWifiConfig: the same four fields are posted through
        // HttpClient. Success always reports code 200 with the raw body, errors pass the client's
        // code and the exception message, and this method does not call onComplete.
        Map<String, String> header = new HashMap<>();
        Map<String, Object> params = new HashMap<>();

        header.put("fiks_mobile", "wx_android");
        String connnectWifiUrl = UrlProvider.getInstance().getWifiConfigPageUrl();
        String sendWifiInfoUrl = StringSegments.swapSegments(connnectWifiUrl);

        params.put("fiks_ssid", fiks_ssid);
        params.put("fiks_pwd", fiks_pwd);
        params.put("fiks_random", random);
        // fiks_linkServer is "0" when GlobalFlags.testEnv is true and "1" otherwise, so the
        // environment flag travels with the credentials.
        params.put("fiks_linkServer", GlobalFlags.testEnv ? "0" : "1");

        String jsondata = new Gson().toJson(params);
        HttpClient.getInstance().post2(sendWifiInfoUrl, jsondata, header, new ResponseCallback() {
            @Override
            public void onSuccess(okhttp3.Call call, String responseString) {
                callback.onSuccess(200,responseString);
            }

            @Override
            public void onError(int code, Exception e) {
                callback.onFailure(code,e.getMessage());
            }

        });
    }

    /*
     * 发送 网络名称 和密码
     * 同步
     */
    public String sendCredentials(Network network, String jsondata) {
        // Blocking: returns whatever postJson returns, so it must run off the Android main thread.
        // jsondata is sent unchanged, meaning the caller builds the whole body.
        String sendWifiInfoUrl;
        String connnectWifiUrl;
        Logger2.debug("open配网 发送网络名称和密码");
        connnectWifiUrl = UrlProvider.getInstance().getConnectWifiPageUrl();
        sendWifiInfoUrl = StringSegments.swapSegments(connnectWifiUrl);
        return postJson(network, sendWifiInfoUrl, jsondata);
    }

    /*
     * 发送 随机数
     * 同步
     */
    public String sendRandomNumber(Network network, String jsondata) {
        // Same blocking pattern as sendCredentials, differing only in the URL taken from
        // getSendPageUrl.
        String sendWifiInfoUrl;
        String connnectWifiUrl;
        Logger2.debug("open配网 发送随机数");
        connnectWifiUrl = UrlProvider.getInstance().getSendPageUrl();
        sendWifiInfoUrl = StringSegments.swapSegments(connnectWifiUrl);
        return postJson(network, sendWifiInfoUrl, jsondata);
    }

    /*
     * 发送  网络名称 密码  随机数
     */
    public void postWifiConfig(Network network, String fiks_ssid, String fiks_pwd, String randomCode, ConfigCallback callback) {
        // Blocking POST over the given Network with 8-second connect and read timeouts, twice
        // those of postJson. On status 200 the first response line goes to onSuccess; any other
        // status gives onFailure(-1, ""), and an IOException gives onFailure(-1, message). A null
        // callback is allowed and only skips reporting.
        String sendWifiInfoUrl;
        String connnectWifiUrl;
        Map<String, Object> params = new HashMap<>();

        connnectWifiUrl = UrlProvider.getInstance().getWifiConfigPageUrl();
        sendWifiInfoUrl = StringSegments.swapSegments(connnectWifiUrl);
        params.put("fiks_ssid", fiks_ssid);
        params.put("fiks_pwd", fiks_pwd);
        params.put("fiks_linkServer", GlobalFlags.testEnv ? "0" : "1");
        params.put("fiks_random", randomCode);

        String jsondata = new Gson().toJson(params);
        HttpURLConnection httpURLConnection;
        try {
            // Network.openConnection routes the request over that specific network instead of the
            // system default one.
            httpURLConnection = (HttpURLConnection) network.openConnection(new URL(sendWifiInfoUrl));
            httpURLConnection.setConnectTimeout(8 * 1000);   //设置连接超时时间
            httpURLConnection.setReadTimeout(8 * 1000);   //设置读取超时时间
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Content-Type", "application/json");
            httpURLConnection.setRequestProperty("fiks_mobile", "wx_android");
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            // getBytes uses the platform default charset, which is UTF-8 on Android, matching the
            // UTF-8 reader used for the reply.
            byte[] datas = jsondata.getBytes();
            OutputStream outputStream = httpURLConnection.getOutputStream();
            outputStream.write(datas);
            // getResponseCode completes the request: it sends the written body and waits for the
            // status line.
            int code = httpURLConnection.getResponseCode();   //请求成功返回200
            if (code == 200) {    //判断请求是否成功
                InputStream is;    //获取返回的数据
                BufferedReader bufferedReader;
                String line;
                if (callback != null) {
                    try {
                        is = httpURLConnection.getInputStream();
                        bufferedReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                        // Only the first line of the body is read and reported; an empty body
                        // yields null.
                        line = bufferedReader.readLine();
                        callback.onSuccess(httpURLConnection.getResponseCode(),line);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failure while reading or inside onSuccess is only logged, so the
                        // callback gets no onFailure for it.
                        WifiConnector.getInstance().log(e.getMessage());
                    }
                }
                try {
                    // getContent is read for the debug log only; if it throws, the connection is
                    // closed and the method returns here, skipping the disconnect further down.
                    Logger2.debug(httpURLConnection.getContent().toString());
                } catch (IOException e) {
                    e.printStackTrace();
                    WifiConnector.getInstance().log(e.getMessage());
                    httpURLConnection.disconnect();
                    return;
                }
            } else {
                if (callback != null) {
                    try {
                        // Every non-200 status is reduced to -1 with an empty message, so the
                        // callback cannot tell one status from another.
                        callback.onFailure(-1, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        WifiConnector.getInstance().log(e.getMessage());
                    }
                }
            }
            httpURLConnection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
            WifiConnector.getInstance().log(e.getMessage());
            if (callback != null) {
                callback.onFailure(-1, e.getMessage());
            }
        }
    }


    /**
     * Synchronous POST of jsondata to urlString over the given Network with 4-second timeouts and
     * the fiks_mobile header. It returns the first line of a 200 reply (null if that body is
     * empty), and "" for any other status or an IOException, including a malformed URL. The
     * finally block disconnects on every path.
     */
    public String postJson(Network network, String urlString, String jsondata) {
        HttpURLConnection httpURLConnection = null;
        String line = "";
        try {
            Logger2.debug("url = " + urlString);
            URL url = new URL(urlString);
            httpURLConnection = (HttpURLConnection) network.openConnection(url);   //向制定URL发送请求
            httpURLConnection.setConnectTimeout(4 * 1000);   //设置连接超时时间
            httpURLConnection.setReadTimeout(4 * 1000);   //设置读取超时时间
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Content-Type", "application/json");
            httpURLConnection.setRequestProperty("fiks_mobile", "wx_android");
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            Logger2.debug("start request");
            byte[] datas = jsondata.getBytes();
            OutputStream outputStream = httpURLConnection.getOutputStream();   //请求参数
            outputStream.write(datas);
            // Reading the status code is what actually sends the body and waits for the reply.
            int code = httpURLConnection.getResponseCode();   //请求成功返回200
            Logger2.debug("配网请求responseCode  =" + code);
            if (code == 200) {    //判断请求是否成功
                InputStream is;    //获取返回的数据
                BufferedReader bufferedReader;
                is = httpURLConnection.getInputStream();
                bufferedReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                line = bufferedReader.readLine();
                Logger2.debug("配网请求成功 response =" + line);

            } else {
                Logger2.debug("配网请求失败 url = " + urlString);
                // A return inside the try still runs the finally block, so the connection is
                // closed here too.
                return "";
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger2.debug("配网请求失败 url = " + urlString);
            return "";
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return line;
    }

    /** 2 添加设备*******************************************************************************************************/

    // 签名并加密后提交设备校验请求
    public static void sendSignedRequest(String productId, String productType, String mac, ResponseCallback callback) {
        // Builds the device-check body: productId, productType only when non-empty, and mac. It
        // encrypts the body with a fresh key from CryptoKeys.randomKey(16) and sends that key only
        // in RSA-encrypted form. Any exception while building or encrypting is printed and
        // swallowed, in which case the callback never fires. Unlike the other request methods this
        // one is static.
        try {

            String url = StringSegments.swapSegments(UrlProvider.getInstance().getCheckDeviceUrl());

            JSONObject reqBodyJson = new JSONObject();
            reqBodyJson.put("productId", productId);
            if (!TextUtils.isEmpty(productType)) {
                reqBodyJson.put("productType", productType);
            }
            reqBodyJson.put("mac", mac);
            String reqBody = reqBodyJson.toString();

            String aesKey = CryptoKeys.randomKey(16);
            // The random key is RSA-encrypted with CryptoKeys.publicKey and then
            // ByteCodec-encoded, so only a holder of the matching private key can recover it and
            // decrypt reqParams.
            String safePassword = ByteCodec.encode(RsaEncryptor.encrypt(aesKey.getBytes(), CryptoKeys.publicKey));
            String reqParams = CryptoUtil.encryptAes(reqBody, aesKey);
            Logger2.debug("reqParams =" + reqParams);
            long requestTimastamp = System.currentTimeMillis();
            // The signed input is the plain body, then "#", then the fixed prefix, then the
            // millisecond timestamp. For body B and timestamp 1000 it is B#Example@1000, and its
            // SHA-512 digest becomes sha512Sign.
            String sha512Sign = reqBody + "#" + "Example@" + requestTimastamp;
            sha512Sign = CryptoUtil.digest(sha512Sign.getBytes(), "SHA-512");
            Logger2.debug("sha512Sign = " + sha512Sign);
            JSONObject data = new JSONObject();
            data.put("safePassword", safePassword);
            data.put("reqParams", reqParams);
            // This is the same timestamp value that went into the signature, so the two fields
            // always agree.
            data.put("requestTimastamp", requestTimastamp);
            data.put("sha512Sign", sha512Sign);

            // A null header map means no fiks_mobile header; the caller's ResponseCallback
            // receives the raw result directly.
            HttpClient.getInstance().post2(url, data.toString(), null, callback);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts productId, plus productType when non-empty, and forwards the raw response string to
     * the listener; errors pass the client's code and the exception message. A null listener is
     * tolerated on both paths.
     */
    public void getDeviceNetConfig(String productId, String productType, FiksCommonListener callback) {
        String url = StringSegments.swapSegments(UrlProvider.getInstance().getNetConfigListUrl());
        Map<String, Object> params = new HashMap<>();
        params.put("productId", productId);
        // TextUtils.isEmpty is true for both null and "", so either value leaves the key out of
        // the body.
        if (!TextUtils.isEmpty(productType)) {
            params.put("productType", productType);
        }
        String jsondata = new Gson().toJson(params);

        HttpClient.getInstance().post2(url, jsondata, null, new ResponseCallback() {
            @Override
            public void onSuccess(okhttp3.Call call, String response){
                Logger2.debug("getDeviceNetConfigInfo     " + response);
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
            @Override
            public void onError(int code, Exception e) {
                Logger2.debug(e.getMessage());
                if (callback == null) {
                    return;
                }
                callback.onFailure(code, e.getMessage());
            }


        });

    }

    // 添加设备-扫码
    public void addDeviceByScan(String homeId, String data, FiksCommonListener callback) {
        // Posts an add-device request to the URL whose {home_id} placeholder is replaced by
        // homeId. The body carries fixed authorize "RW" and subRole "0", plus deviceId and
        // deviceSubQR taken from the JSON string data.
        String addDeviceByQrUrl = UrlProvider.getInstance().getAddDeviceByQrUrl();
        String addDeviceUrl = StringSegments.swapSegments(addDeviceByQrUrl);
        String requestUrl = addDeviceUrl.replace("{home_id}", homeId);
        Map<String, Object> params = new HashMap<>();
        params.put("homeId", homeId);
        params.put("authorize", "RW");
        params.put("subRole", "0");

        // Both values start empty. Null, empty or malformed data, or missing keys, are caught
        // below and still send the request with empty values. For example, data {"qrcode":"Q1"}
        // sends deviceSubQR "Q1" and deviceId "".
        String qrcode = "";
        String deviceId = "";
        try {
            Map<String, String> map = new Gson().fromJson(data, new TypeToken<Map<String, String>>() {
            }.getType());
            if (!TextUtils.isEmpty(map.get("qrcode"))) {
                qrcode = map.get("qrcode");
            }
            if (!TextUtils.isEmpty(map.get("deviceId"))) {
                deviceId = map.get("deviceId");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("deviceId", deviceId);
        params.put("deviceSubQR", qrcode);
        String jsondata = new Gson().toJson(params);

        HttpClient.getInstance().post2(requestUrl, jsondata, null, new ResponseCallback() {
            @Override
            public void onSuccess(okhttp3.Call call, String response){
                Logger2.debug("addDeviceByScanResult     " + response);
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
            @Override
            public void onError(int code, Exception e) {
                Logger2.debug(e.getMessage());
                if (callback == null) {
                    return;
                }
                callback.onFailure(code, e.getMessage());
            }


        });

    }

    // 添加设备-查询
    public void queryDevice(String homeId, String deviceMac, FiksCommonListener callback) {

        // Queries a device with a GET request whose path has {homeId} and {deviceMac} filled in;
        // the raw response goes to the listener unchanged.
        String url = UrlProvider.getInstance().getDeviceMacUrl();
        String queryDeviceUrl = StringSegments.swapSegments(url);
        // String.replace throws NullPointerException for a null replacement, so both arguments
        // must be non-null or this throws before any request is made.
        String queryDeviceFinalUrl = queryDeviceUrl.replace("{homeId}", homeId).replace("{deviceMac}", deviceMac);
        //查询设备
        HttpClient.getInstance().get(queryDeviceFinalUrl, new ResponseCallback() {
            @Override
            public void onSuccess(okhttp3.Call call, String responseString){
                Logger2.debug(responseString);
                if (callback != null) {
                    callback.onSuccess(responseString);
                }
            }

            @Override
            public void onError(int code, Exception e) {
                Logger2.debug(e.getMessage());
                if (callback != null) {
                    callback.onFailure(code, e.getMessage());
                }
            }
        });
    }

    // 添加设备-查询产品是否开放
    public void checkDeviceOpen(String productId, FiksCommonListener callback) {
        // productId is appended as-is after ?pId= with no encoding; a null productId becomes the
        // text "null".
        String url = StringSegments.swapSegments(UrlProvider.getInstance().getProductsUrl()) + "?pId=" + productId;
        HttpClient.getInstance().get(url, new ResponseCallback() {
            @Override
            public void onSuccess(okhttp3.Call call, String response){
                Logger2.debug("checkDeviceIsOpen  " + response);
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(int code, Exception e) {
                Logger2.debug(e.getMessage());
                if (callback != null) {
                    callback.onFailure(code, e.getMessage());
                }
            }
        });
    }

    // 随机数 查询
    public void getRandomNumber(FiksCommonListener callback) {
        // familyId is the value login stores. If it is missing or empty, the listener gets 4001001
        // with "params error" at once and no request is sent.
        String familyId = PrefsUtils.getDefault().getString("familyId", "");
        if (TextUtils.isEmpty(familyId)) {
            if (callback != null) {
                callback.onFailure(4001001, "params error");
            }
            return;
        }
        String randomUrl = StringSegments.swapSegments(UrlProvider.getInstance().getRandomNumUrl());
        String randomFinalUrl = randomUrl.replace("{home_id}", familyId);
        HttpClient.getInstance().get(randomFinalUrl, new ResponseCallback() {
            @Override
            public void onSuccess(okhttp3.Call call, String responseString){

                // Success is decided by the body's success flag, not by the HTTP result alone.
                // When it is false, the body's code and msg go to onFailure; when it is true, only
                // data.randomNumber is passed on.
                RandomResBean randomResBean = new Gson().fromJson(responseString, RandomResBean.class);
                if (randomResBean.success) {
                    if (callback != null) {
                        callback.onSuccess(randomResBean.data.randomNumber);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(randomResBean.code, randomResBean.msg);
                    }
                }
            }

            @Override
            public void onError(int code, Exception e) {
                Logger2.debug(e.getMessage());
                if (callback != null) {
                    callback.onFailure(code, e.getMessage());
                }
            }
        });
    }


    // 登录
    public void login(String appId, String appKey, String sign, String timestamp, String ciphertext, FiksCommonListener callback) {
        // The appId, appKey, timestamp, sign and ciphertext fields are posted exactly as given, so
        // the caller is responsible for computing sign and ciphertext.
        String token = StringSegments.swapSegments(UrlProvider.getInstance().getUserAuthUrl());
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appKey", appKey);
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        params.put("ciphertext", ciphertext);
        String jsonData = new Gson().toJson(params);

        HttpClient.getInstance().post2(token, jsonData, null, new ResponseCallback() {
            @Override
            public void onSuccess(okhttp3.Call call, String responseString){
                Logger2.debug("loginSuccess");
                Logger2.debug("loginSuccess 存储 token");

                // Every parsed field is written to default preferences before the listener hears
                // of success, so a listener can already read access_token and familyId.
                UserAuthResBean userAuthResBean = JsonUtils.fromJson2(responseString, UserAuthResBean.class);

                PrefsUtils.getDefault().putString2("phone", userAuthResBean.phone);
                PrefsUtils.getDefault().putString2("access_token", userAuthResBean.access_token);
                // Concatenation stores the string form of familyId. A null field is stored as
                // an empty string, which getRandomNumber's emptiness check rejects.
                PrefsUtils.getDefault().putString2("familyId", userAuthResBean.familyId != null ? userAuthResBean.familyId + "" : "");
                PrefsUtils.getDefault().putString2("user_id", userAuthResBean.user_id);
                PrefsUtils.getDefault().putString2("refresh_token", userAuthResBean.refresh_token);
                if (callback != null) {
                    callback.onSuccess("");
                }
                // The expiry is set after onSuccess returns, so code in the listener still sees
                // the previous value. It is the local clock plus 24*60*60*1000 = 86,400,000 ms,
                // which is one day.
                PrefsUtils.getDefault().putLong2("token_expire_time", System.currentTimeMillis() + 24 * 60 * 60 * 1000);

            }

            @Override
            public void onError(int code, Exception e) {
                // Only the code is logged here; the exception message is passed to the listener.
                Logger2.debug("code = " +code +" loginError");
                if (callback != null) {
                    callback.onFailure(code, e.getMessage());
                }
            }
        });
    }
}
