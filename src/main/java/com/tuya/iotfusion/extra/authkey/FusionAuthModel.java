/*
 * Wraps FusionAuthBusiness for one channel and turns its listener replies into ITuyaResultCallback
 * calls. Token results from the code exchange and from a refresh must pass isInfoValid() and are
 * saved through FusionAuthKeyManager before success is reported, while a successful unbind deletes
 * the saved record. A null Boolean reply from the expiry check or unbind is reported as an error.
 * A null callback is allowed everywhere; the call still runs and only the notification is skipped.
 */
package com.tuya.iotfusion.extra.authkey;

import com.tuya.iotfusion.extra.authkey.bean.FusionThirdAuthInfo;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

public class FusionAuthModel {

    public static final String TAG = "FusionAuthModel";
    public static final String CHANNEL_JD = "jd";

    /**
     * Sent as the channel on every request except getTokenByUser, and used as the cache channel
     * for saves, reads and removals.
     */
    public final String mChannel;
    public final FusionAuthBusiness mBusiness;

    public FusionAuthModel(String channel) {
        mChannel = channel;
        mBusiness = new FusionAuthBusiness();
    }

    /**
     * The result is passed on as received: it is not checked for validity and it is not cached.
     */
    public void getTokenByDevice(String devId, ITuyaResultCallback<FusionThirdAuthInfo> callback) {
        mBusiness.getTokenByDevice(devId, new Business.ResultListener<FusionThirdAuthInfo>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, FusionThirdAuthInfo objResp, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.errorCode, bizResponse.errorMsg);
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, FusionThirdAuthInfo objResp, String apiName) {
                if (callback != null) {
                    callback.onSuccess(objResp);
                }
            }
        });
    }

    public void getTokenByChannel(String code, String uuid, final ITuyaResultCallback<FusionThirdAuthInfo> callback) {
        mBusiness.getTokenByChannel(code, uuid, mChannel, new Business.ResultListener<FusionThirdAuthInfo>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, FusionThirdAuthInfo objResp, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.errorCode, bizResponse.errorMsg);
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, FusionThirdAuthInfo objResp, String apiName) {
                // A reply the server marks as successful still fails here if the body is missing
                // or isInfoValid() rejects it, and in that case nothing is cached.
                if (objResp == null || !objResp.isInfoValid()) {
                    if (callback != null) {
                        callback.onError("RESULT_INVALID", "error: " + (objResp == null ? "null obj" : "invalid"));
                    }

                    return;
                }

                // The save runs on a new thread and returns at once, so a cache read made just
                // after onSuccess may not yet see this record.
                FusionAuthKeyManager.saveAuthInfo(objResp, mChannel);

                if (callback != null) {
                    callback.onSuccess(objResp);
                }
            }
        });
    }

    /**
     * mChannel is not used; the uid given here is what is sent in the "channel" field. The result
     * is neither validated nor cached.
     */
    public void getTokenByUser(String uid, ITuyaResultCallback<FusionThirdAuthInfo> callback) {
        mBusiness.getTokenByUser(uid, new Business.ResultListener<FusionThirdAuthInfo>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, FusionThirdAuthInfo objResp, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.errorCode, bizResponse.errorMsg);
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, FusionThirdAuthInfo objResp, String apiName) {
                if (callback != null) {
                    callback.onSuccess(objResp);
                }
            }
        });
    }

    /**
     * With a null authInfo it returns without calling either callback method, so the caller gets
     * no reply at all.
     */
    public void checkWhetherTokenExpired(FusionThirdAuthInfo authInfo, ITuyaResultCallback<Boolean> callback) {
        if (authInfo == null) {
            return;
        }

        checkWhetherTokenExpired(authInfo.getAccessToken(), authInfo.getTime(), callback);
    }

    public void checkWhetherTokenExpired(String accessToken, String time, final ITuyaResultCallback<Boolean> callback) {
        mBusiness.checkWhetherTokenExpired(accessToken, time, mChannel,
                new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, Boolean objResp, String apiName) {
                        if (callback != null) {
                            callback.onError(bizResponse.errorCode, bizResponse.errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Boolean objResp, String apiName) {
                        // The error keeps the server's error code and adds the raw result text to
                        // the message.
                        if (objResp == null) {
                            if (callback != null) {
                                callback.onError(bizResponse.errorCode, "boolean null: " + bizResponse.result);
                            }

                            return;
                        }

                        if (callback != null) {
                            callback.onSuccess(objResp);
                        }
                    }
                });
    }

    /**
     * Like the expiry check, a null authInfo returns quietly without a callback; otherwise its
     * access and refresh tokens are sent.
     */
    public void refreshTokenByChannel(FusionThirdAuthInfo authInfo, ITuyaResultCallback<FusionThirdAuthInfo> callback) {
        if (authInfo == null) {
            return;
        }

        refreshTokenByChannel(authInfo.getAccessToken(), authInfo.getRefreshToken(), callback);
    }

    public void refreshTokenByChannel(String accessToken, String refresh, final ITuyaResultCallback<FusionThirdAuthInfo> callback) {
        mBusiness.refreshTokenByChannel(accessToken, refresh, mChannel,
                new Business.ResultListener<FusionThirdAuthInfo>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, FusionThirdAuthInfo objResp, String apiName) {
                        if (callback != null) {
                            callback.onError(bizResponse.errorCode, bizResponse.errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, FusionThirdAuthInfo objResp, String apiName) {
                        // The refreshed record is checked in the same way as a code exchange, and
                        // only a valid one replaces the cached record.
                        if (objResp == null || !objResp.isInfoValid()) {
                            if (callback != null) {
                                callback.onError("RESULT_INVALID", "error: " + (objResp == null ? "null obj" : "invalid"));
                            }

                            return;
                        }

                        FusionAuthKeyManager.saveAuthInfo(objResp, mChannel);

                        if (callback != null) {
                            callback.onSuccess(objResp);
                        }
                    }
                });
    }

    /**
     * Reads this channel's record for the currently logged-in user; null if there is none or it
     * could not be parsed.
     */
    public FusionThirdAuthInfo getCachedAuthInfo() {
        return FusionAuthKeyManager.readCacheAuthInfo(mChannel);
    }

    public void saveCachedAuthInfo(FusionThirdAuthInfo authInfo) {
        FusionAuthKeyManager.saveAuthInfo(authInfo, mChannel);
    }

    /**
     * A non-null Boolean reply of either value counts as success and clears the local record; only
     * a failure or a null body leaves it in place.
     */
    public void cancelAuth(String accessToken, ITuyaResultCallback<Boolean> callback) {
        mBusiness.cancelAuth(accessToken, mChannel,
                new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, Boolean objResp, String apiName) {
                        if (callback != null) {
                            callback.onError(bizResponse.errorCode, bizResponse.errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Boolean objResp, String apiName) {
                        if (objResp == null) {
                            if (callback != null) {
                                callback.onError(bizResponse.errorCode, "boolean null: " + bizResponse.result);
                            }

                            return;
                        }

                        // 本地用户授权信息清空
                        FusionAuthKeyManager.removeAuthInfo(mChannel);
                        if (callback != null) {
                            callback.onSuccess(objResp);
                        }
                    }
                });
    }
}
