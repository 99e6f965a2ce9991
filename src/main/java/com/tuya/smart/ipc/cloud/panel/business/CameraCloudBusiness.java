/*
 * Wraps camera cloud-storage HTTP calls in RxJava Observables. Each query or delete method builds
 * request parameters for one API name and version, then passes them to the inherited asyncRequest
 * or asyncArrayList, and its result listener feeds the emitter. The observables are cold: nothing
 * is sent until subscription, and each new subscription sends a fresh request. Success emits one
 * item and then completes. Failure emits a Throwable whose message is one of the ERROR_ codes
 * below, or the server's own error message for the two delete calls. The class keeps no request
 * state of its own, and initRxJavaHander separately installs a process-wide handler for errors
 * that RxJava cannot deliver.
 */
package com.tuya.smart.ipc.cloud.panel.business;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.util.ArrayList;

public class CameraCloudBusiness extends Business {

    /**
     * Action names handed to ApiParams, each used by exactly one method below together with the
     * version string given there.
     */
    public static final String API_CLOUD_STORAGE_SERVICED = "tuya.customer.user.instance.served.get";
    public static final String API_GET_STORAGE_TIMERANG = "tuya.m.ipc.storage.event.timerange.query";
    public static final String API_GET_MEDIA_PREFIXS = "tuya.m.ipc.storage.prefixs.get";
    public static final String API_MEDIA_SECRET_INFO = "tuya.m.ipc.storage.secret.get";
    public static final String API_GET_STORAGE_AUTHORITY_GET = "tuya.m.ipc.storage.read.authority.get";
    public static final String API_MEDIA_STORAGE_COUNT_INFO = "tuya.m.ipc.storage.info.day.count";
    public static final String API_GET_STORAGE_TIMELINE = "tuya.m.ipc.storage.timeline.get";
    public static final String API_CLOUD_DATA_DELETE = "tuya.m.storage.timerange.delete";
    public static final String API_CLOUD_DATA_DELETE_DAY = "tuya.m.storage.days.delete";

    /**
     * Error codes travel as the Throwable message, so subscribers compare getMessage() against
     * these. ERROR_NO_SERVES comes only from queryCloudStorageServiced when the server reports
     * SERVED_NOT_EXISTED, and ERROR_QUERY from every other query failure.
     */
    public static final String ERROR_NO_SERVES = "100001";
    public static final String ERROR_QUERY = "100006";

    /**
     * Requests per-day media counts for the device in the given time zone id and emits the
     * response array as parsed; every failure, whatever the server said, becomes ERROR_QUERY.
     */
    public Observable<JSONArray> queryCloudMediaCount(final String devId, final String timezoneid) {
        return Observable.create(new ObservableOnSubscribe<JSONArray>() {
            @Override
            public void subscribe(final ObservableEmitter<JSONArray> emitter) {
                TuyaApiParams ruestCloudCountInfo = new ApiParams(API_MEDIA_STORAGE_COUNT_INFO, "1.0");
                ruestCloudCountInfo.putPostData("devId", devId);
                ruestCloudCountInfo.putPostData("timeZone",timezoneid);
                // asyncRequest returns at once and the emitter is finished later from the listener
                // callback, so subscribe itself never blocks waiting for the network.
                asyncRequest(ruestCloudCountInfo,JSONArray.class, new ResultListener<JSONArray>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, JSONArray jsonArray, String s) {
                        emitter.onError(new Throwable(ERROR_QUERY));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, JSONArray jsonArray, String s) {
                        emitter.onNext(jsonArray);
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Asks whether the cloud-storage service instance is served for the given client id. The raw
     * Observable type means subscribers receive untyped items that are in fact JSONObject and must
     * cast them.
     */
    public Observable queryCloudStorageServiced(final String instanceId, final String cilentId) {
        return Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(final ObservableEmitter<JSONObject> emitter) {
                TuyaApiParams ruestCloudPayInfo = new ApiParams(API_CLOUD_STORAGE_SERVICED, "1.0");
                // This is the only request in this class that sets the session-required flag.
                ruestCloudPayInfo.setSessionRequire(true);
                ruestCloudPayInfo.putPostData("clientId", cilentId);
                ruestCloudPayInfo.putPostData("instanceId", instanceId);
                asyncRequest(ruestCloudPayInfo, JSONObject.class, new ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                        // Splits failures by server error code: SERVED_NOT_EXISTED becomes
                        // ERROR_NO_SERVES ("100001") and anything else becomes ERROR_QUERY
                        // ("100006"). This lets callers tell a missing service apart from a failed
                        // query.
                        if (businessResponse.getErrorCode().equals("SERVED_NOT_EXISTED")){
                            emitter.onError(new Throwable(ERROR_NO_SERVES));
                        }else {
                            emitter.onError(new Throwable(ERROR_QUERY));
                        }

                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                        emitter.onNext(jsonObject);
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Pages through event time ranges between gt and lt using API version 2.0 and emits the whole
     * response object as one JSONObject.
     */
    public Observable<JSONObject> getTimeRange(final String devId, final String gt, final String lt, final int offset, final int limit) {

        return Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(final ObservableEmitter<JSONObject> emitter) {
                TuyaApiParams tyCloudCameraListReq = new ApiParams(API_GET_STORAGE_TIMERANG, "2.0");
                tyCloudCameraListReq.putPostData("devId", devId);
                tyCloudCameraListReq.putPostData("timeGT", gt);
                tyCloudCameraListReq.putPostData("timeLT", lt);
                // offset and limit are sent as ints, while the time bounds are sent as the
                // caller's strings unchanged; no range or order checks are made here.
                tyCloudCameraListReq.putPostData("offset", offset);
                tyCloudCameraListReq.putPostData("limit", limit);
                asyncRequest(tyCloudCameraListReq, JSONObject.class, new ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                        emitter.onError(new Throwable(ERROR_QUERY));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                        emitter.onNext(jsonObject);
                        emitter.onComplete();
                    }
                });

            }
        });
    }

    /**
     * Fetches storage prefixes for the given prefixs argument. The return type is raw, and the
     * items are Strings.
     */
    public Observable getMediaPrefixs(final String devId, final String prefixs) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) {
                TuyaApiParams tyCloudCameraListReq = new ApiParams(API_GET_MEDIA_PREFIXS, "1.0");
                tyCloudCameraListReq.putPostData("devId", devId);
                tyCloudCameraListReq.putPostData("prefixs", prefixs);
                asyncRequest(tyCloudCameraListReq, JSONObject.class, new ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                        emitter.onError(new Throwable(ERROR_QUERY));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                        // The parsed object is serialized back to text with toJSONString, so
                        // subscribers get a JSON string and must parse it themselves.
                        emitter.onNext(jsonObject.toJSONString());
                        emitter.onComplete();
                    }
                });

            }
        });
    }

    /**
     * Fetches the media secret info for the device. The raw ObservableOnSubscribe is unchecked but
     * agrees with the declared Observable<JSONObject>, because only the JSONObject from the
     * response is emitted.
     */
    public Observable<JSONObject> getCloudSecret(final String devId) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(final ObservableEmitter emitter) {
                TuyaApiParams tyCloudCameraListReq = new ApiParams(API_MEDIA_SECRET_INFO, "1.0");
                tyCloudCameraListReq.putPostData("devId", devId);
                asyncRequest(tyCloudCameraListReq, JSONObject.class, new ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                        emitter.onError(new Throwable(ERROR_QUERY));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                        emitter.onNext(jsonObject);
                        emitter.onComplete();
                    }
                });

            }
        });
    }

    /**
     * Reads storage read-authority entries for the buckets string; asyncArrayList parses the
     * response into a list of String instead of a JSON object.
     */
    public Observable<String> getAuthorityGet(final String devId, final String buckets) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) {
                TuyaApiParams tyCloudCameraListReq = new ApiParams(API_GET_STORAGE_AUTHORITY_GET, "2.0");
                tyCloudCameraListReq.putPostData("devId", devId);
                tyCloudCameraListReq.putPostData("buckets", buckets);
                asyncArrayList(tyCloudCameraListReq, String.class, new ResultListener<ArrayList<String>>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, ArrayList<String> jsonArray, String s) {
                        emitter.onError(new Throwable(ERROR_QUERY));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, ArrayList<String> jsonArray, String s) {
                        // ArrayList.toString() gives bracketed, comma-and-space separated text
                        // rather than JSON: entries a and b become "[a, b]", and an empty list
                        // becomes "[]".
                        emitter.onNext(jsonArray.toString());
                        emitter.onComplete();
                    }
                });

            }
        });
    }

    /**
     * Fetches the recorded timeline between startTime and stopTime, sent under the same
     * timeGT/timeLT keys that getTimeRange uses. The return type is raw, and the single item is
     * the response JSONArray.
     */
    public Observable getCloudTimeLine(final String devId, final String startTime, final String stopTime) {
        return Observable.create(new ObservableOnSubscribe<JSONArray>() {
            @Override
            public void subscribe(final ObservableEmitter<JSONArray> emitter) {
                TuyaApiParams tyCloudCameraListReq = new ApiParams(API_GET_STORAGE_TIMELINE, "1.0");
                tyCloudCameraListReq.putPostData("devId", devId);
                tyCloudCameraListReq.putPostData("timeGT", startTime);
                tyCloudCameraListReq.putPostData("timeLT", stopTime);
                asyncRequest(tyCloudCameraListReq, JSONArray.class, new ResultListener<JSONArray>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, JSONArray jsonObject, String s) {
                        emitter.onError(new Throwable(ERROR_QUERY));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, JSONArray jsonObject, String s) {
                        emitter.onNext(jsonObject);
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Deletes cloud data for whole days between two long times in appTimeZone. Unlike the query
     * methods, its failures carry the server's own error text rather than a fixed code, so that
     * text suits display better than comparison.
     */
    public Observable<Object> deleteCloudDataByDay(final String devId, final long startTime, final long stopTime, final String appTimeZone) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(final ObservableEmitter emitter) {
                TuyaApiParams deleteDayParams = new ApiParams(API_CLOUD_DATA_DELETE_DAY, "1.0");
                deleteDayParams.putPostData("devId", devId);
                deleteDayParams.putPostData("timeGT", startTime);
                deleteDayParams.putPostData("timeLT", stopTime);
                deleteDayParams.putPostData("appTimeZone", appTimeZone);
                asyncRequest(deleteDayParams, JSONObject.class, new ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                        emitter.onError(new Throwable(businessResponse.getErrorMsg()));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {

                        emitter.onNext(jsonObject);
                        emitter.onComplete();
                    }


                });
            }
        });
    }

    /**
     * Deletes cloud data within a time range. It takes the same parameters as deleteCloudDataByDay
     * but sends them to the API_CLOUD_DATA_DELETE action; the return type is raw.
     */
    public Observable deleteCloudData(final String devId, final long startTime, final long stopTime, final String appTimeZone) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(final ObservableEmitter emitter) {
                // Inside this method, the local variable named API_CLOUD_DATA_DELETE_DAY shadows
                // the constant of that name. The action it carries is API_CLOUD_DATA_DELETE.
                TuyaApiParams API_CLOUD_DATA_DELETE_DAY = new ApiParams(API_CLOUD_DATA_DELETE, "1.0");
                API_CLOUD_DATA_DELETE_DAY.putPostData("devId", devId);
                API_CLOUD_DATA_DELETE_DAY.putPostData("timeGT", startTime);
                API_CLOUD_DATA_DELETE_DAY.putPostData("timeLT", stopTime);
                API_CLOUD_DATA_DELETE_DAY.putPostData("appTimeZone", appTimeZone);
                asyncRequest(API_CLOUD_DATA_DELETE_DAY, JSONObject.class, new ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                        emitter.onError(new Throwable(businessResponse.getErrorMsg()));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                        emitter.onNext(jsonObject);
                        emitter.onComplete();
                    }
                });
            }
        });
    }


    /**
     * Sets the global RxJavaPlugins error handler, which replaces any earlier one for the whole
     * process and is not tied to this instance. Errors that RxJava cannot deliver end up here, for
     * example an onError from a request callback that arrives after its subscriber disposed.
     */
    public void initRxJavaHander() {
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // RxJava wraps such errors in UndeliverableException, and unwrapping first lets
                // the type checks below see the real cause. For example, a late ERROR_QUERY
                // Throwable from a disposed request unwraps to a plain Throwable, matches none of
                // the checks, and falls through to the warning log.
                if (throwable instanceof UndeliverableException) {
                    throwable = throwable.getCause();
                }
                if (throwable instanceof IOException) {
                    // 忽略IO异常
                    return;
                }
                if (throwable instanceof InterruptedException) {
                    // 忽略线程中断异常
                    return;
                }
                // Error types that point to programming bugs go to the current thread's
                // uncaught-exception handler instead of being swallowed; on Android the default
                // handler ends the process.
                if (throwable instanceof NullPointerException || throwable instanceof IllegalArgumentException) {
                    Thread.currentThread().getUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), throwable);
                    return;
                }
                // IllegalStateException is forwarded the same way. Any type not matched above
                // falls through and is logged.
                if (throwable instanceof IllegalStateException) {
                    Thread.currentThread().getUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), throwable);
                    return;
                }
                Log.w("CameraCloudBusiness", "Undeliverable exception received", throwable);
            }
        });
    }
}
