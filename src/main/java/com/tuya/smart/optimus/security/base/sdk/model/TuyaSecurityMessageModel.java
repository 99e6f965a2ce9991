/*
 * Adapts the asynchronous message and notification calls of TuyaSecurityMessageBusiness to the
 * SDK's ITuyaResultCallback interface. Each public request method passes its arguments unchanged
 * to the method of the same name on mBusiness, along with an anonymous Business.ResultListener
 * that reports the outcome back. On success that listener passes only the typed result to
 * onSuccess; on failure it passes the response's error code and message to onError. The business
 * object is the only state: it is created in the constructor and shared by every request, and
 * onDestroy hands teardown to it. A null callback is accepted everywhere and means the outcome is
 * dropped.
 */
package com.tuya.smart.optimus.security.base.sdk.model;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.security.base.api.bean.message.CenterMessageBean;
import com.tuya.smart.optimus.security.base.api.bean.message.Condition;
import com.tuya.smart.optimus.security.base.api.bean.message.PushCategoryBean;
import com.tuya.smart.optimus.security.base.api.bean.message.PushConfigBean;
import com.tuya.smart.optimus.security.base.sdk.business.TuyaSecurityMessageBusiness;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;

public class TuyaSecurityMessageModel extends BaseModel {

    /**
     * This field is public and non-final. Each wrapper reads it when called, so a replacement
     * takes effect for later requests only.
     */
    public TuyaSecurityMessageBusiness mBusiness;

    public TuyaSecurityMessageModel() {
        // BaseModel gets the application object from TuyaSdk rather than from the caller, so the
        // model can be built with no Context in hand.
        super(TuyaSdk.getApplication());
        mBusiness = new TuyaSecurityMessageBusiness();
    }

    @Override
    public void onDestroy() {
        // Only the business object is torn down here. mBusiness is not cleared, so wrapper calls
        // made after this still reach the same instance.
        mBusiness.onDestroy();
    }

    @Deprecated
    public void dealAlarmMessageState(Long groupId, String id, int status, final ITuyaResultCallback<Boolean> callback) {
        // On failure the typed second argument and the trailing string are ignored. The error
        // reported to the caller comes only from the BusinessResponse.
        mBusiness.dealAlarmMessageState(groupId, id, status, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                // Each listener checks the callback for null before using it. Callers that don't
                // need the outcome may pass null, and the call to mBusiness is still made.
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    // On success the response object and the trailing string are dropped. Only the
                    // typed payload reaches the caller, and it is passed through even when null.
                    callback.onSuccess(aBoolean);
                }
            }
        });
    }

    /**
     * state is a boxed Integer and is forwarded as is, so null reaches the business layer
     * unchanged. startIndex and pageSize are plain ints with no bounds checks: startIndex 20 with
     * pageSize 10 reaches mBusiness as exactly 20 and 10.
     */
    public void getCenterMessages(Long groupId, Integer state, int startIndex, int pageSize, Condition condition, final ITuyaResultCallback<ArrayList<CenterMessageBean>> callback) {
        mBusiness.getCenterMessages(groupId, state, startIndex, pageSize, condition, new Business.ResultListener<ArrayList<CenterMessageBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<CenterMessageBean> arrayList, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<CenterMessageBean> arrayList, String s) {
                if (callback != null) {
                    // The caller receives the same ArrayList instance the listener got; no copy is
                    // made here.
                    callback.onSuccess(arrayList);
                }
            }
        });
    }

    /**
     * The result is a single PushCategoryBean rather than a list, even though the listener
     * parameter has a plural name.
     */
    public void getNotificationCategoryList(Long groupId, final ITuyaResultCallback<PushCategoryBean> callback) {
        mBusiness.getNotificationCategoryList(groupId, new Business.ResultListener<PushCategoryBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, PushCategoryBean pushCategoryBeans, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, PushCategoryBean pushCategoryBeans, String s) {
                if (callback != null) {
                    callback.onSuccess(pushCategoryBeans);
                }
            }
        });
    }

    /**
     * deviceId and categoryId are forwarded without checks. A null or empty value is handed to the
     * business layer as given.
     */
    public void getNotificationConfigList(Long groupId, String deviceId, String categoryId, final ITuyaResultCallback<ArrayList<PushConfigBean>> callback) {
        mBusiness.getNotificationConfigList(groupId, deviceId, categoryId, new Business.ResultListener<ArrayList<PushConfigBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<PushConfigBean> pushConfigBeans, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<PushConfigBean> pushConfigBeans, String s) {
                if (callback != null) {
                    callback.onSuccess(pushConfigBeans);
                }
            }
        });
    }

    /**
     * This takes the same arguments and returns the same result type as getNotificationConfigList.
     * The two wrappers differ only in which mBusiness method they call.
     */
    public void getNotDisturbConfigList(Long groupId, String deviceId, String categoryId, final ITuyaResultCallback<ArrayList<PushConfigBean>> callback) {
        mBusiness.getNotDisturbConfigList(groupId, deviceId, categoryId, new Business.ResultListener<ArrayList<PushConfigBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<PushConfigBean> pushConfigBeans, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<PushConfigBean> pushConfigBeans, String s) {
                if (callback != null) {
                    callback.onSuccess(pushConfigBeans);
                }
            }
        });

    }

    /**
     * businessNo is forwarded without checks. The Boolean result is whatever the business layer
     * reports; it is not computed here.
     */
    public void restNotificationConfigDefault(Long groupId, String deviceId, String businessNo, final ITuyaResultCallback<Boolean> callback) {
        mBusiness.restNotificationConfigDefault(groupId, deviceId, businessNo, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onSuccess(aBoolean);
                }
            }
        });
    }

    /**
     * Fetches one message by id. Success and failure follow the same mapping as the list queries.
     */
    public void queryCenterMessage(Long groupId, String id, final ITuyaResultCallback<CenterMessageBean> callback) {
        mBusiness.queryCenterMessage(groupId, id, new Business.ResultListener<CenterMessageBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, CenterMessageBean centerMessageBean, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, CenterMessageBean centerMessageBean, String s) {
                if (callback != null) {
                    callback.onSuccess(centerMessageBean);
                }
            }
        });
    }

    /**
     * idList and status are forwarded as given. An empty list is not rejected here.
     */
    public void removeCenterMessages(Long groupId, ArrayList<String> idList, int status, final ITuyaResultCallback<Boolean> callback) {
        mBusiness.removeCenterMessages(groupId, idList, status, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onSuccess(aBoolean);
                }
            }
        });
    }

    /**
     * The result Boolean comes straight from the business layer. This wrapper adds no check that
     * the state actually changed.
     */
    public void updateCenterMessage(Long groupId, String id, int state, final ITuyaResultCallback<Boolean> callback) {
        mBusiness.updateCenterMessage(groupId, id, state, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onSuccess(aBoolean);
                }
            }
        });
    }

    /**
     * Unlike removeCenterMessages, this takes any List implementation and a boxed Integer state,
     * so a null state is passed through unchanged.
     */
    public void updateFavoriteMessageState(Long groupId, List<String> idList, Integer state, final ITuyaResultCallback<Boolean> callback) {
        mBusiness.updateFavoriteMessageState(groupId, idList, state, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onSuccess(aBoolean);
                }
            }
        });
    }

    /**
     * This has the same parameters as updateCenterMessage but calls a different business method.
     * The wrapper treats the two identically, so the choice between them rests entirely on the
     * business layer.
     */
    public void updateMessageState(Long groupId, String id, int state, final ITuyaResultCallback<Boolean> callback) {
        mBusiness.updateMessageState(groupId, id, state, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onSuccess(aBoolean);
                }
            }
        });
    }

    /**
     * Argument order differs from the other methods: id comes before groupId, and the business
     * call receives them in that order. Both are Long, so swapping them at a call site is not
     * caught by the compiler.
     */
    public void updateNotDisturbTime(Long id, Long groupId, String startTime, String endTime, String businessNo, final ITuyaResultCallback<Boolean> callback) {
        mBusiness.updateNotDisturbTime(id, groupId, startTime, endTime, businessNo, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onSuccess(aBoolean);
                }
            }
        });
    }

    /**
     * open is a boxed Integer forwarded unchanged. No mapping to a boolean happens here.
     */
    public void updateNotificationCategory(Long groupId, String id, Integer open, final ITuyaResultCallback<Boolean> callback) {
        mBusiness.updateNotificationCategory(groupId, id, open, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onSuccess(aBoolean);
                }
            }
        });
    }

    /**
     * Here id is an Integer, while updateNotificationCategory takes a String id. Both are passed
     * through without conversion.
     */
    public void updateNotificationConfig(Long groupId, String deviceId, Integer id, Integer open, final ITuyaResultCallback<Boolean> callback) {
        mBusiness.updateNotificationConfig(groupId, deviceId, id, open, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onSuccess(aBoolean);
                }
            }
        });
    }
}
