/*
 * Builds the single shared IViotService client and the request pipeline behind it. getService runs
 * init once; init wires an OkHttpClient whose first interceptor reads each request's domain header
 * and swaps in the matching host for ViotConstants.HTTP_ENV. That interceptor also signs the
 * request with HMAC-SHA256 over key, timestamp, noise, token and query, AES-encrypts any body, and
 * forwards reported error events to a grey-debug hook when one is registered. A logging
 * interceptor runs after it, so logs show the final request with token headers redacted. The
 * static AES and RSA helpers wrap utility classes and return null on any exception.
 */
package com.mimemex.iot.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.mimemex.iot.api.IAppInfo;
import com.mimemex.iot.api.ViotSDK;
import com.mimemex.iot.retrofit.MimemexHttpResponse;
import com.mimemex.iot.utils.AESUtils2;
import com.mimemex.iot.utils.RSAUtils;
import com.mimemex.iot.utils.StringUtils;
import com.mimemex.iot.utils.ThirdManufacturerUtil;
import com.mimemex.iot.utils.VLog;
import com.mimemex.iot.utils.ViotConstants;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import unnamed.PackageUtils;

public class ViotApi {
    public final String TAG = "ViotApi";
    public final String DOMAIN = "domain";
    public static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    /**
     * Host patterns for the app and device domains, where %s takes the domain header value; for
     * example, header value app fills it to give the app host of the chosen environment.
     */
    public static final String DEVICE_BASE_URL_RELESE = "https://%s-home.cloud.example/";
    public static final String DEVICE_BASE_URL_PRE = "http://uat-%s-home.cloud-uat.example";
    public static final String DEVICE_BASE_URL_DEV = "http://dev-%s-home.cloud-dev.example";
    public static final String DEVICE_BASE_URL_DEBUG = "https://%s-home-test.cloud.example";

    /**
     * Volatile so the double-checked locking in getService publishes a fully built service to
     * other threads.
     */
    public static volatile IViotService mService;

    /**
     * Milliseconds, applied to the connect, read and write timeouts: 8000 gives 8 seconds each.
     */
    public final long TIME_OUT = 8000;

    /**
     * Picks the host pattern by ViotConstants.HTTP_ENV, falling back to release for any value not
     * listed, then substitutes domain for %s.
     */
    public static String getBaseUrl(String domain) {
        String baseUrl;
        switch (ViotConstants.HTTP_ENV) {
            case ENV_DEV:
                baseUrl = DEVICE_BASE_URL_DEV;
                break;
            case ENV_PRE:
                baseUrl = DEVICE_BASE_URL_PRE;
                break;
            case ENV_DEBUG:
                baseUrl = DEVICE_BASE_URL_DEBUG;
                break;
            case ENV_RELEASE:
            default:
                baseUrl = DEVICE_BASE_URL_RELESE;
                break;
        }
        return String.format(baseUrl, domain);
    }

    /**
     * Same environment switch as getBaseUrl, but returns a fixed MSHost entry with no
     * substitution; the interceptor uses it for the ms domain.
     */
    public static String getMsUrl() {
        String baseUrl;
        switch (ViotConstants.HTTP_ENV) {
            case ENV_DEV:
                baseUrl = UrlConst.MSHost.DEV;
                break;
            case ENV_PRE:
                baseUrl = UrlConst.MSHost.PRE;
                break;
            case ENV_DEBUG:
                baseUrl = UrlConst.MSHost.DEBUG;
                break;
            case ENV_RELEASE:
            default:
                baseUrl = UrlConst.MSHost.RELEASE;
                break;
        }
        return baseUrl;
    }

    public void log(String message) {
        VLog.d(TAG, message);
    }

    /**
     * Creates the service at most once: the unlocked check keeps later calls lock-free, and the
     * second check inside the lock stops two threads that both saw null from each building a
     * client.
     */
    public static IViotService getService() {
        if (mService == null) {
            synchronized (ViotApi.class) {
                if (mService == null) {
                    ViotApi viotApi = new ViotApi();
                    mService = viotApi.init();
                }
            }
        }
        return mService;
    }

    public IViotService init() {
        // Logs full bodies through VLog; redacting both token header names keeps the token values
        // out of the log.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(this::log)
                .setLevel(HttpLoggingInterceptor.Level.BODY);
        loggingInterceptor.redactHeader("Authorization");
        loggingInterceptor.redactHeader("Authorization_v1");
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .addInterceptor(chain -> {
                    // Application interceptors run in the order they were added, so this one
                    // rewrites and signs the request before the logging interceptor sees it.
                    Request originRequest = chain.request();
                    Request.Builder newRequest = originRequest.newBuilder();
                    HttpUrl oldUrl = originRequest.url();
                    HttpUrl baseUrl = null;
                    List<String> domainHeader = originRequest.headers(DOMAIN);
                    // Only a single domain header selects a host, and baseUrl is dereferenced
                    // below, so every request through this client needs exactly one; each
                    // IViotService method declares one.
                    if (domainHeader != null && domainHeader.size() == 1) {
                        String domain = domainHeader.get(0);
                        switch (domain) {
                            // ms goes to the fixed MSHost; app, device and any other value are
                            // formatted into the %s-home pattern.
                            case "ms": {
                                baseUrl = HttpUrl.parse(getMsUrl());
                                break;
                            }
                            case "device":
                            case "app":
                            default: {
                                baseUrl = HttpUrl.parse(getBaseUrl(domain));
                                break;
                            }
                        }

                    }
                    // The routing header is internal and is stripped before the request leaves.
                    newRequest.removeHeader(DOMAIN);
                    // Only scheme, host and port come from the chosen base; the path and query
                    // that Retrofit resolved against the device base URL are kept.
                    HttpUrl newUrl = oldUrl.newBuilder()
                            .scheme(baseUrl.scheme())
                            .host(baseUrl.host())
                            .port(baseUrl.port())
                            .build();
                    // Signs from the incoming request's method and query, which the host swap
                    // leaves unchanged.
                    encode2(originRequest, newRequest);
                    Request request = newRequest.url(newUrl).build();
                    Response response = chain.proceed(request);

                    // With a grey-debug hook present, the response body is read through
                    // HttpResponseHelper. A report flagged with event content is copied into a
                    // JSON object, given did and uniqueId from the hook, and passed to
                    // reportHttpError; parse errors are only printed.
                    if (ViotSDK.getInstance().getGreyDebug() != null) {
                        Gson gson = new Gson();
                        String result = HttpResponseHelper.interceptResponse(response);
                        if (!TextUtils.isEmpty(result)) {
                            MimemexHttpResponse mimemexHttpResponse = null;
                            try {
                                mimemexHttpResponse = gson.fromJson(result, MimemexHttpResponse.class);
                            } catch (JsonParseException e) {
                                e.printStackTrace();
                            }
                            if (mimemexHttpResponse != null) {
                                if (mimemexHttpResponse.isReport() && mimemexHttpResponse.getEventContent() != null) {
                                    try {
                                        String eventContentStr = gson.toJson(mimemexHttpResponse.getEventContent());
                                        JSONObject eventContentJson = new JSONObject(eventContentStr);
                                        eventContentJson.put("did", ViotSDK.getInstance().getGreyDebug().imei());
                                        eventContentJson.put("uniqueId", ViotSDK.getInstance().getGreyDebug().userId());
                                        ViotSDK.getInstance().getGreyDebug().reportHttpError(eventContentJson.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                    return response;
                })
                .addInterceptor(loggingInterceptor);

        // The base URL only anchors relative paths; the interceptor overwrites its host on each
        // request.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(getBaseUrl("device"));
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofitBuilder.client(builder.build());
        Retrofit retrofit = retrofitBuilder.build();
        return retrofit.create(IViotService.class);
    }

    /**
     * Uses ViotConstants.APP_SECRET_KEY as key; both AES helpers print the trace and return null
     * on any exception, so callers must check for null.
     */
    public static String AESDecode(String decData) {
        return AESDecode(decData, ViotConstants.APP_SECRET_KEY);
    }

    public static String AESEncode(String enData) {
        return AESEncode(enData, ViotConstants.APP_SECRET_KEY);
    }

    public static String AESDecode(String decData, String key) {
        try {
            return AESUtils2.decrpyt(decData, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Encrypts with AESUtils2 and passes the result through StringUtils.replaceBlank before
     * returning it.
     */
    public static String AESEncode(String enData, String key) {
        try {
            return StringUtils.replaceBlank(AESUtils2.encrypt(enData, key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decrypts with ViotConstants.CLOUD_PUBLIC_KEY via RSAUtils, returning null on failure.
     */
    public static String RSADecode(String decData) {
        try {
            return RSAUtils.RSADecode(decData, ViotConstants.CLOUD_PUBLIC_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Turns URLEncoder's form encoding into percent-encoding: "a b*~" first encodes to "a+b*%7E"
     * and ends as "a%20b%2A~". Null input gives an empty string.
     */
    private String URLEncoderEncode(String str) {
        String result = "";
        if (str != null) {
            try {
                result = URLEncoder.encode(str, "UTF-8")
                        .replace("+", "%20")
                        .replace("*", "%2A")
                        .replace("%7E", "~");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * HMAC-SHA256 of the given text keyed with ViotConstants.APP_SECRET_KEY, then Base64. The
     * 32-byte digest gives 44 characters, and trim removes the newline that Base64.DEFAULT
     * appends.
     */
    private String digitalSignature(String secret) {

        byte[] digest = null;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            SecretKeySpec secret_key = new SecretKeySpec(ViotConstants.APP_SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256");
            mac.init(secret_key);
            digest = mac.doFinal(secret.getBytes(StandardCharsets.UTF_8));

        } catch (Exception e) {
            e.printStackTrace();
        }
        String digest_base64 = Base64.encodeToString(digest, Base64.DEFAULT);
        return digest_base64.trim();
    }

    /**
     * Builds the parameter map, sorts it, HMACs the canonical string, encrypts the body and adds
     * headers to newRequestBuilder. The timestamp and noise are generated once and used both in
     * the signed map and in the headers, so the sent headers match what was signed.
     */
    private void encode2(Request oldRequest, Request.Builder newRequestBuilder) throws IOException {
        String noise = UUID.randomUUID().toString();
        String timeStamp = System.currentTimeMillis() + "";
        Map<String, Object> map = new HashMap<>();
        map.put("MIMEMEX-Access-Key", ViotConstants.APP_KEY);

        map.put("MIMEMEX-Timestamp", timeStamp);
        map.put("MIMEMEX-Noise", noise);

        VLog.d(TAG, "api isThirdManufacturer=" + ViotConstants.IS_THIRD_MANUFACTURER);
        VLog.d(TAG, "isSpecialUrl=" + ThirdManufacturerUtil.isSpecialUrl(oldRequest.url().toString()));
        // Without a logged-in user no token is sent or signed. The header name is Authorization
        // for special URLs when running as a third manufacturer, otherwise Authorization_v1, and
        // the same value goes into the signed map.
        if (ViotSDK.getInstance().getMimemexUser() != null) {
            if (ViotConstants.IS_THIRD_MANUFACTURER
                    && ThirdManufacturerUtil.isSpecialUrl(oldRequest.url().toString())) {
                map.put("Authorization", ViotSDK.getInstance().getMimemexUser().getToken());
                newRequestBuilder.addHeader("Authorization", ViotSDK.getInstance().getMimemexUser().getToken());
            } else {
                map.put("Authorization_v1", ViotSDK.getInstance().getMimemexUser().getToken());
                newRequestBuilder.addHeader("Authorization_v1", ViotSDK.getInstance().getMimemexUser().getToken());
            }
        }
        // Each query name maps to its whole list of values, so String.valueOf below renders it in
        // list form: ?did=42 is signed as did=[42], encoded as did=%5B42%5D.
        for (String key : oldRequest.url().queryParameterNames()) {
            map.put(key, oldRequest.url().queryParameterValues(key));
        }
        // Ordinal order puts upper case first: Authorization..., MIMEMEX-Access-Key, MIMEMEX-Noise,
        // MIMEMEX-Timestamp, then lower-case query names.
        Map<String, Object> sortmap = new TreeMap<>(String::compareTo);
        sortmap.putAll(map);
        // 生成签名sign
        StringBuilder tempStr = new StringBuilder(oldRequest.method().toUpperCase() + URLEncoderEncode("?"));
        for (Map.Entry<String, Object> entry : sortmap.entrySet()) {
            // 令牌不写入日志
            VLog.e(TAG, entry.getKey() + "   "
                    + (entry.getKey().startsWith("Authorization") ? "***" : entry.getValue()));
            tempStr.append(URLEncoderEncode(entry.getKey()));
            tempStr.append("=");
            tempStr.append(URLEncoderEncode(String.valueOf(entry.getValue())));
            tempStr.append("&");
        }
        // The map always holds at least the three fixed keys, so there is always a trailing & to
        // drop before signing.
        String digitalSignature = digitalSignature(tempStr.substring(0, tempStr.length() - 1));

        VLog.e(TAG, "digitalSignature2->" + digitalSignature);

        // The body is not part of the signature. A non-empty body is read as UTF-8 and replaced by
        // its AES-encrypted text under the same method, typed as JSON; an empty body is forwarded
        // unchanged.
        RequestBody oldBody = oldRequest.body();
        if (oldBody != null) {
            // 获取请求的参数(AES加密)
            Buffer buffer = new Buffer();
            oldBody.writeTo(buffer);
            java.nio.charset.Charset charset = Charset.forName("UTF-8");
            String s = buffer.readString(charset);
            if (!TextUtils.isEmpty(s)) {
                try {
                    VLog.d(TAG, "bodyStr=" + s);
                    String encodeData = AESEncode(s);

                    VLog.d(TAG, "encodeData=" + encodeData);

                    newRequestBuilder.method(oldRequest.method(),
                            RequestBody.create(MEDIA_TYPE, encodeData));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        IAppInfo appInfoCallback = ViotSDK.getInstance().getAppInfoCallback();
        Context context = ViotSDK.getInstance().getBaseContext();
        // Package name and version come from the SDK's base context; none of the headers added
        // from here on are in the signed map except the three MIMEMEX values already in it.
        newRequestBuilder.addHeader("MIMEMEX-Access-Key", ViotConstants.APP_KEY)
                .addHeader("MIMEMEX-Timestamp", timeStamp)
                .addHeader("MIMEMEX-Noise", noise)
                .addHeader("MIMEMEX-Signature", digitalSignature)
                .addHeader("package_name", PackageUtils.getPackageName(context))
                .addHeader("ver", PackageUtils.getVersionName(context));
        // cid and model are sent only when the app-info callback exists and returns non-empty
        // values.
        if (appInfoCallback != null) {
            if (!TextUtils.isEmpty(appInfoCallback.getEndPointId())) {
                newRequestBuilder.addHeader("cid", appInfoCallback.getEndPointId());
            }
            if (!TextUtils.isEmpty(appInfoCallback.getSourceModel())) {
                newRequestBuilder.addHeader("model", appInfoCallback.getSourceModel());
            }
        }
    }
}
