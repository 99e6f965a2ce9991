/*
 * Implements ITuyaFusionJd for the "jd" channel. Device listing, scanning, soft-AP configuration,
 * stopping and product lookup go to TuyaFusionJdModel, and authorization goes through
 * FusionAuthModel and AuthorizeManager. Account and device checks share one path: fetch stored
 * auth info, let checkTokenExpired refresh it if expired, and fall back to createJdToken's
 * interactive authorize flow when no usable token remains. Each successful path caches the auth
 * info in mModel and registers its access token with AuthorizeManager before reporting true.
 * cancelToken reads that cache and reports an error when nothing is cached.
 */
package com.tuya.activator.fusion.sdk.jd;

import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.authorize.AuthorizeCallback;
import com.jd.smartcloudmobilesdk.authorize.AuthorizeManager;
import com.tuya.activator.fusion.sdk.R;
import com.tuya.activator.fusion.sdk.api.callback.ITuyaActivatorResultCallback;
import com.tuya.activator.fusion.sdk.api.jd.ITuyaFusionJd;
import com.tuya.activator.fusion.sdk.bean.DeviceListBean;
import com.tuya.activator.fusion.sdk.bean.FusionDeviceInfoBean;
import com.tuya.activator.fusion.sdk.jd.model.TuyaFusionJdModel;
import com.tuya.iotfusion.api.user.FusionUser;
import com.tuya.iotfusion.extra.authkey.FusionAuthModel;
import com.tuya.iotfusion.extra.authkey.bean.FusionThirdAuthInfo;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.api.fusion.FusionDevRespBean;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.List;

/**
 * FileName: TuyaFusionJdManager
 *
 */
public class TuyaFusionJdManager implements ITuyaFusionJd {

    public static final String TAG = "TuyaFusionJdManager";
    /**
     * Authorization model bound to mChannel. It fetches, checks, refreshes, caches and cancels the
     * account and device tokens used below.
     */
    public FusionAuthModel mModel = null;
    /**
     * Device model that receives every device-list, scan, configure, stop, product and remove
     * request.
     */
    public TuyaFusionJdModel fusionModel = null;
    /**
     * Shared instance returned by getInstance, which TuyaFusionJdPlugin hands out on every
     * newFusionJdInstance call.
     */
    public static TuyaFusionJdManager mTuyaFusionJdManager = null;
    /**
     * Passed only to FusionAuthModel. checkAccountToken passes its own "jd" literal, so changing
     * this field alone does not change the account lookup.
     */
    public String mChannel = "jd"; // jd 表示京东发起的调用


    /**
     * appKey, redirectUri and state are read from app string resources in the constructor and
     * passed unchanged to AuthorizeManager.authorize.
     */
    public String appKey;
    public String redirectUri;
    public String state;


    /**
     * Needs TuyaSdk's Application to be available, because the authorize parameters come from its
     * resources. The constructor is public, so building the class directly gives a separate
     * instance with its own models.
     */
    public TuyaFusionJdManager() {
        if (fusionModel == null) {
            fusionModel = new TuyaFusionJdModel();
        }
        if (mModel == null) {
            mModel = new FusionAuthModel(mChannel);
        }

        appKey = TuyaSdk.getApplication().getResources().getString(R.string.jd_app_key);
        redirectUri = TuyaSdk.getApplication().getResources().getString(R.string.jd_redirect_uri);
        state =  TuyaSdk.getApplication().getResources().getString(R.string.jd_state);
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized TuyaFusionJdManager getInstance() {
        if (mTuyaFusionJdManager == null) {
            mTuyaFusionJdManager = new TuyaFusionJdManager();
        }
        return mTuyaFusionJdManager;
    }


    /**
     * This and the following delegating methods run no token check of their own here.
     */
    @Override
    public void getDeviceList(Business.ResultListener<DeviceListBean> listener) {
        fusionModel.getDeviceList(listener);
    }


    @Override
    public void activatorStartWiFiScan(String uuid, String activeKey, ITuyaActivatorResultCallback<List<FusionDevRespBean>> callback) {
        fusionModel.activatorStartWiFiScan(uuid, activeKey, callback);
    }

    @Override
    public void activatorSoftApConfig(String uuid, String ssid, String password, String activatorKey, ITuyaActivatorResultCallback<List<FusionDevRespBean>> callback) {
        fusionModel.activatorSoftApConfig(uuid, ssid, password, activatorKey, callback);
    }

    @Override
    public void activatorStopConfig() {
        fusionModel.activatorStopConfig();
    }

    @Override
    public void getProductDec(String productKey, Business.ResultListener<FusionDeviceInfoBean> listener) {
        // The interface's getProductDec maps to the model's getProductDesc.
        fusionModel.getProductDesc(productKey, listener);
    }

    /**
     * 删除设备
     *
     * @param devid       [拓展]用于重置第三方的唯一标识
     * @param fusionDevId 涂鸦在融合平台的唯一标识
     * @param callback    callback
     */
    @Override
    public void removeDevice(final String devid, String fusionDevId, ITuyaResultCallback<String> callback) {
        // The local bean is looked up by devid and may be null. checkTokenExpired treats a null
        // bean like the account case and reauthorizes when refresh yields nothing.
        final FusionDeviceBean deviceBean = FusionSdk.getDataInstance().getDeviceBean(devid);
        // The device token is fetched by fusionDevId, while devid is used for the local bean and
        // for the removal itself.
        mModel.getTokenByDevice(fusionDevId, new ITuyaResultCallback<FusionThirdAuthInfo>() {
            @Override
            public void onSuccess(FusionThirdAuthInfo authInfo) {
                if (null != authInfo) {
                    checkTokenExpired(deviceBean, authInfo, new ITuyaResultCallback<Boolean>() {
                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            callback.onError(errorCode, errorMessage);
                        }

                        @Override
                        public void onSuccess(Boolean result) {
                            // checkTokenExpired only ever reports success with true, so removal
                            // runs once the token is valid, refreshed or newly authorized.
                            if (result) {
                                fusionModel.removeDevice(devid, callback);
                            }
                        }
                    });
                } else {
                    callback.onError("", "设备授权信息为空");
                }
            }

            // If the token lookup by fusionDevId fails, checkDeviceToken(devid) is tried instead.
            // It resolves the fusion id from the local bean and reports its own errors, such as an
            // unknown devid.
            @Override
            public void onError(String errorCode, String errorMessage) {
                //------------原账号解绑------------
                checkDeviceToken(devid, new ITuyaResultCallback<Boolean>() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        callback.onError(errorCode, errorMessage);
                    }

                    @Override
                    public void onSuccess(Boolean isTokenValid) {
                        if (isTokenValid) {
                            fusionModel.removeDevice(devid, callback);
                        }
                    }
                });
            }
        });

    }

    /**
     * Cached auth info is saved before the expiry check, so cancelToken can use it even if the
     * later refresh fails. Both a lookup error and a null result go straight to createJdToken.
     */
    @Override
    public void checkAccountToken(final ITuyaResultCallback<Boolean> resultCallback) {
        //查询当前账号是否有授权存在，如果获取的是null就走授权流程，如果获取到了判断是否过期，过期走刷新，没过期直接返回
        mModel.getTokenByUser("jd", new ITuyaResultCallback<FusionThirdAuthInfo>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                createJdToken(resultCallback);
            }

            @Override
            public void onSuccess(FusionThirdAuthInfo  authInfo) {
                if (authInfo != null) {
                    mModel.saveCachedAuthInfo(authInfo);
                    checkTokenExpired(null, authInfo, resultCallback);
                } else {
                    createJdToken(resultCallback);
                }
            }
        });
    }

    @Override
    public void checkDeviceToken(final String devId, final ITuyaResultCallback<Boolean> resultCallback) {
        // Errors here are reported synchronously on the caller's thread, before any asynchronous
        // lookup starts.
        if (devId == null || devId.isEmpty()) {
            resultCallback.onError("1010", "传入设备ID为空!");
        } else {
            final FusionDeviceBean deviceBean = FusionSdk.getDataInstance().getDeviceBean(devId);
            // The device must exist in FusionSdk's local data, because the token is fetched by its
            // fusion id rather than by devId.
            if (deviceBean == null) {
                resultCallback.onError("", "设备不存在");
                return;
            }
            mModel.getTokenByDevice(deviceBean.getFusionDevId(), new ITuyaResultCallback<FusionThirdAuthInfo>() {
                @Override
                public void onSuccess(FusionThirdAuthInfo authInfo) {
                    if (null != authInfo) {
                        checkTokenExpired(deviceBean, authInfo, resultCallback);
                    } else {
                        resultCallback.onError("", "设备授权信息为空");
                    }
                }
                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultCallback.onError(errorCode, errorMessage);
                }
            });
        }
    }

    /**
     * 取消授权
     *
     * @param resultCallback 回调
     */
    @Override
    public void cancelToken(ITuyaResultCallback<Boolean> resultCallback) {
        // Revokes the access token from mModel's cache, which only the check and authorize paths
        // above fill.
        FusionThirdAuthInfo authInfo = mModel.getCachedAuthInfo();
        if (authInfo != null) {
            mModel.cancelAuth(authInfo.getAccessToken(), resultCallback);
        } else {
            resultCallback.onError("", "");
        }
    }

    /**
     * Reports true when the token is still valid or gets renewed, and otherwise reports an error.
     */
    private void checkTokenExpired(final FusionDeviceBean deviceBean, final FusionThirdAuthInfo authInfo, final ITuyaResultCallback<Boolean> callback) {
        mModel.checkWhetherTokenExpired(authInfo, new ITuyaResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // true from checkWhetherTokenExpired means expired, so a refresh is tried. A
                // refresh error is passed straight through without reauthorizing.
                if (result) {
                    mModel.refreshTokenByChannel(authInfo, new ITuyaResultCallback<FusionThirdAuthInfo>() {
                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            callback.onError(errorCode, errorMessage);
                        }

                        @Override
                        public void onSuccess(FusionThirdAuthInfo refreshResult) {
                            if (refreshResult != null) {
                                AuthorizeManager.registerAccessToken(refreshResult.getAccessToken());
                                mModel.saveCachedAuthInfo(refreshResult);
                                callback.onSuccess(true);
                            } else {
                                // A refresh returning null forces new authorization. For a device,
                                // only its owner may do this: a current user copUid of "A" with a
                                // device uid of "B", or no user at all, yields error 1020, while
                                // matching ids open the authorize flow.
                                if (deviceBean != null) {
                                    FusionUser user = FusionSdk.getUserInstance().getUser();
                                    if (user == null || !TextUtils.equals(user.getCopUid(), deviceBean.getUid())) {
                                        callback.onError("1020","当前设备授权已过期，需设备所有者重新授权");
                                    } else {
                                        createJdToken(callback);
                                    }
                                } else {
                                    createJdToken(callback);
                                }
                            }
                        }
                    });
                } else {
                    // The token is still valid, so it is cached and registered just as a refreshed
                    // one would be.
                    mModel.saveCachedAuthInfo(authInfo);
                    AuthorizeManager.registerAccessToken(authInfo.getAccessToken());
                    callback.onSuccess(true);
                }
            }

            @Override
            public void onError(String s, String s1) {
                // A failed expiry check is treated as needing fresh authorization rather than as
                // an error.
                createJdToken(callback);
            }
        });
    }

    /**
     * Opens the interactive authorize flow with the configured appKey, redirectUri and state, then
     * exchanges the returned code for auth info.
     */
    private void createJdToken(final ITuyaResultCallback<Boolean> callback) {
        AuthorizeManager.getInstance();
        AuthorizeManager.getInstance().authorize(appKey, redirectUri, state, new AuthorizeCallback() {
            @Override
            public void onResponse(String code, String state) {
                // The state sent here is the callback's parameter, which shadows the field, not
                // the configured value.
                mModel.getTokenByChannel(code, state, new ITuyaResultCallback<FusionThirdAuthInfo>() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        callback.onError(errorCode, errorMessage);
                    }

                    @Override
                    public void onSuccess(FusionThirdAuthInfo authInfo) {
                        mModel.saveCachedAuthInfo(authInfo);
                        AuthorizeManager.registerAccessToken(authInfo.getAccessToken());
                        callback.onSuccess(true);
                    }
                });
            }
        });
    }
}
