/*
 * Each public method wraps its own Converter and passes it to request. request builds a
 * BusinessResponse, calls Cloud.call, converts the raw result, records success or the error, then
 * posts delivery through Cloud.post. Cloud.call returns its result directly, so the call and the
 * conversion run on the thread that called asyncRequest; only the listener callback is posted. A
 * generation counter lets cancelAll drop deliveries that have not run yet. syncRequest runs the
 * same steps but returns a BusinessResult instead.
 */
package com.tuya.smart.android.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.cloud.Cloud;
import standin.cloud.CloudException;

/**
 * Base of the request classes: sends one API call to the cloud, turns its result into the type
 * asked for and hands it to the listener on the main looper. Requests still running when
 * cancelAll()/onDestroy() is called are not delivered.
 */
public class Business {

    /**
     * onFailure always receives a null result; the response carries the error code and message.
     */
    public interface ResultListener<T> {
        void onFailure(BusinessResponse response, T result, String apiName);

        void onSuccess(BusinessResponse response, T result, String apiName);
    }

    /**
     * Turns Cloud.call's raw result into the listener's type; a JSONException it throws becomes a
     * PARSE_ERROR failure.
     */
    private interface Converter<T> {
        T convert(Object result);
    }

    /**
     * cancelAll bumps this counter. Each request captures it at the start and delivers only if it
     * is unchanged when the posted runnable runs. It is volatile, so a cancel on one thread is
     * seen by a request on another.
     */
    private volatile int mGeneration;

    public <T> void asyncRequest(TuyaApiParams params, Class<T> clazz, ResultListener<T> listener) {
        asyncRequest(params, clazz, null, listener);
    }

    /** Only the field {@code key} of the result (the whole result when key is null). */
    public <T> void asyncRequest(TuyaApiParams params, final Class<T> clazz, final String key, ResultListener<T> listener) {
        request(params, new Converter<T>() {
            @Override
            public T convert(Object result) {
                // For key "data" and the result {"data":{...}}, the inner object is converted; a
                // missing field gives null.
                return toBean(field(result, key), clazz);
            }
        }, listener);
    }

    /** The result as a fastjson JSONObject. */
    public void asyncRequest(TuyaApiParams params, ResultListener<JSONObject> listener) {
        asyncRequest(params, JSONObject.class, listener);
    }

    /** Sends the request; nobody is told the outcome. */
    public void asyncRequest(TuyaApiParams params) {
        asyncRequest(params, JSONObject.class, null);
    }

    public <T> void asyncArrayList(TuyaApiParams params, Class<T> clazz, ResultListener<ArrayList<T>> listener) {
        asyncArrayList(params, clazz, null, listener);
    }

    /** The list in the field {@code key} of the result (the whole result when key is null). */
    public <T> void asyncArrayList(TuyaApiParams params, final Class<T> clazz, final String key, ResultListener<ArrayList<T>> listener) {
        request(params, new Converter<ArrayList<T>>() {
            @Override
            public ArrayList<T> convert(Object whole) {
                Object result = field(whole, key);
                // A missing field, or a null result, gives an empty list rather than null.
                if (result == null) {
                    return new ArrayList<>();
                }
                // The value goes through JSON text: a String result is parsed as it is and any
                // other value is serialized first. The list is then copied into an ArrayList.
                List<T> list = JSON.parseArray(toJson(result), clazz);
                return list == null ? new ArrayList<T>() : new ArrayList<>(list);
            }
        }, listener);
    }

    /** A call that succeeds without a value counts as true. */
    public void asyncRequestBoolean(TuyaApiParams params, ResultListener<Boolean> listener) {
        request(params, new Converter<Boolean>() {
            @Override
            public Boolean convert(Object result) {
                return result == null ? Boolean.TRUE : TypeUtils.castToBoolean(result);
            }
        }, listener);
    }

    public <T> void asyncHashMap(TuyaApiParams params, final Class<T> clazz, ResultListener<Map<String, T>> listener) {
        request(params, new Converter<Map<String, T>>() {
            @Override
            public Map<String, T> convert(Object result) {
                Map<String, T> map = new HashMap<>();
                if (result != null) {
                    // Each top-level key of the result object becomes a map entry, with its value
                    // converted to clazz.
                    JSONObject object = JSON.parseObject(toJson(result));
                    for (String key : object.keySet()) {
                        map.put(key, object.getObject(key, clazz));
                    }
                }
                return map;
            }
        }, listener);
    }

    public void cancelAll() {
        // Requests already sent still finish; only their listener calls are skipped.
        mGeneration++;
    }

    public void onDestroy() {
        cancelAll();
    }

    private <T> void request(TuyaApiParams params, Converter<T> converter, final ResultListener<T> listener) {
        // Captured before the call, so a cancelAll during Cloud.call, or before the posted
        // runnable runs, drops this delivery. For example, the request captures 0, cancelAll makes
        // the counter 1, and the runnable sees 0 != 1 and returns.
        final int generation = mGeneration;
        final String apiName = params.getApiName();
        final BusinessResponse response = new BusinessResponse();
        response.setApiName(apiName);
        response.setT(System.currentTimeMillis() / 1000);
        T value = null;
        try {
            // Null post data or URL params become empty maps; JSON.toJSON turns the post map into
            // a JSONObject.
            Object result = Cloud.call(apiName, params.getApiVersion(),
                    (JSONObject) JSON.toJSON(params.getPostData() == null ? new HashMap<String, Object>() : params.getPostData()),
                    params.getUrlParams() == null ? new HashMap<String, String>() : params.getUrlParams(),
                    params.isSessionRequire());
            // The result is converted before success is set, so a conversion error leaves value
            // null and marks a failure.
            value = converter.convert(result);
            response.setSuccess(true);
            // The raw result is kept as JSON text; a String result is stored as it is.
            response.setResult(result == null ? null : toJson(result));
        } catch (CloudException e) {
            response.setSuccess(false);
            response.setErrorCode(e.code);
            response.setErrorMsg(e.getMessage());
        } catch (JSONException e) {
            response.setSuccess(false);
            response.setErrorCode("PARSE_ERROR");
            response.setErrorMsg(e.getMessage());
        }
        // The call has still been made; only delivery is skipped.
        if (listener == null) {
            return;
        }
        final T delivered = value;
        Cloud.post(new Runnable() {
            @Override
            public void run() {
                if (generation != mGeneration) {
                    return;
                }
                if (response.isSuccess()) {
                    listener.onSuccess(response, delivered, apiName);
                } else {
                    listener.onFailure(response, null, apiName);
                }
            }
        });
    }

    /**
     * Returns the result unchanged when key or result is null. A String is parsed as JSON, and if
     * the value is not a JSON object the field is null.
     */
    private static Object field(Object result, String key) {
        if (key == null || result == null) {
            return result;
        }
        Object json = result instanceof String ? JSON.parse((String) result) : JSON.toJSON(result);
        return json instanceof JSONObject ? ((JSONObject) json).get(key) : null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T toBean(Object result, Class<T> clazz) {
        if (result == null) {
            return null;
        }
        // Checks in order: the result is already the right type; the target is String (JSON text);
        // the target is numeric or Boolean and the result is a String ("12" gives Integer 12);
        // otherwise the JSON text is parsed into clazz.
        if (clazz.isInstance(result)) {
            return (T) result;
        }
        if (clazz == String.class) {
            return (T) toJson(result);
        }
        if (result instanceof String && (Number.class.isAssignableFrom(clazz) || clazz == Boolean.class)) {
            return TypeUtils.castToJavaBean(result, clazz);
        }
        return JSON.parseObject(toJson(result), clazz);
    }

    /**
     * A String is taken as JSON text already, so it is not quoted again.
     */
    private static String toJson(Object result) {
        return result instanceof String ? (String) result : JSON.toJSONString(result);
    }

    /** The request on the calling thread: the parsed result with the response it came in. */
    public <T> com.tuya.smart.android.network.business.BusinessResult<T> syncRequest(TuyaApiParams params, Class<T> clazz) {
        // The same steps as request, without a key or a generation check; value is null on any
        // failure.
        BusinessResponse response = new BusinessResponse();
        response.setApiName(params.getApiName());
        response.setT(System.currentTimeMillis() / 1000);
        T value = null;
        try {
            Object result = Cloud.call(params.getApiName(), params.getApiVersion(),
                    (JSONObject) JSON.toJSON(params.getPostData() == null ? new HashMap<String, Object>() : params.getPostData()),
                    params.getUrlParams() == null ? new HashMap<String, String>() : params.getUrlParams(),
                    params.isSessionRequire());
            value = toBean(result, clazz);
            response.setSuccess(true);
            response.setResult(result == null ? null : toJson(result));
        } catch (CloudException e) {
            response.setSuccess(false);
            response.setErrorCode(e.code);
            response.setErrorMsg(e.getMessage());
        } catch (JSONException e) {
            response.setSuccess(false);
            response.setErrorCode("PARSE_ERROR");
            response.setErrorMsg(e.getMessage());
        }
        return new com.tuya.smart.android.network.business.BusinessResult<>(value, response);
    }
}
