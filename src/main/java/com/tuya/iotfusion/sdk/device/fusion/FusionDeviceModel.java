/*
 * Turns FusionDeviceBusiness listener callbacks into ITuyaResultCallback and IResultCallback
 * results while keeping FusionDevCacheManager in step. Device reads feed getAndSaveDeviceProduct
 * or getAndSaveDevicesProducts, which request products only for ids the cache lacks, store them,
 * then cache the devices and return beans built by the cache. Remove, reset and rename touch the
 * home relation plugin or the cached bean only when the server answers true, and turn a false or
 * null answer into onError. Every callback is null-checked, so callers may pass null.
 */
package com.tuya.iotfusion.sdk.device.fusion;

import android.text.TextUtils;

import com.tuya.iotfusion.sdk.api.fusion.FusionDevRespBean;
import com.tuya.iotfusion.sdk.api.fusion.FusionProductResBean;
import com.tuya.iotfusion.sdk.api.fusion.IFusionDevModel;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.api.ITuyaHomePlugin;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FusionDeviceModel implements IFusionDevModel {

    /**
     * Created once in the constructor; every request in this class goes through this instance.
     */
    public final FusionDeviceBusiness mBusiness;

    public FusionDeviceModel() {
        mBusiness = new FusionDeviceBusiness();
    }

    /**
     * The device is added to the cache before conversion, and even when resultCallback is null, so
     * the cache is updated either way.
     */
    private void callbackDevice(FusionDevRespBean device, ITuyaResultCallback<FusionDeviceBean> resultCallback) {
        FusionDevCacheManager.getInstance().addDev(device);
        if (resultCallback != null) {
            resultCallback.onSuccess(FusionDevCacheManager.getInstance().transFuResDevToFuDev(device));
        }
    }

    /**
     * The whole list is saved first; each bean is then looked up again by devId, so results come
     * from the cache. Entries that are null or have an empty devId are skipped, so three devices
     * with one empty id yield two beans.
     */
    private void callbackDevices(List<FusionDevRespBean> devList, ITuyaResultCallback<List<FusionDeviceBean>> resultCallback) {
        FusionDevCacheManager.getInstance().saveDevList(devList);
        if (resultCallback != null) {
            List<FusionDeviceBean> fBeanList = new ArrayList<>();
            for (FusionDevRespBean bean : devList) {
                if (bean != null && !TextUtils.isEmpty(bean.getDevId())) {
                    fBeanList.add(FusionDevCacheManager.getInstance().getDeviceBeanByFusionDevId(bean.getDevId()));
                }
            }
            resultCallback.onSuccess(fBeanList);
        }
    }

    /**
     * Looks up the thirdDevId for the fusion id in the cache and removes that id from the home
     * plugin's relation. It does nothing when either id is empty or no ITuyaHomePlugin service is
     * registered. It must run while the cache still holds the mapping.
     */
    private void clearDeviceFromRelation(String fusionDevId) {
        if (!TextUtils.isEmpty(fusionDevId)) {
            String thirdDevId = FusionDevCacheManager.getInstance().getThirdDevId(fusionDevId);
            if (!TextUtils.isEmpty(thirdDevId)) {
                ITuyaHomePlugin plugin = PluginManager.service(ITuyaHomePlugin.class);
                if (plugin != null) {
                    plugin.getRelationInstance().removeDevice(thirdDevId);
                }
            }
        }
    }

    private void requestDevice(String fusionDevId, ITuyaResultCallback<FusionDevRespBean> callback) {
        mBusiness.getDevice(fusionDevId, new Business.ResultListener<FusionDevRespBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, FusionDevRespBean o, String apiName) {
                if (callback != null) {
                    // Only the error code and message are forwarded; the bean passed to onFailure
                    // is dropped.
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, FusionDevRespBean o, String apiName) {
                if (callback != null) {
                    callback.onSuccess(o);
                }
            }
        });
    }

    /**
     * isNeedSavePrdBean decides whether a successful list is stored in the cache; getProducts
     * passes false and the getAndSave paths pass true.
     */
    private void requestProducts(List<String> productIds,
                                 boolean isNeedSavePrdBean,
                                 ITuyaResultCallback<List<FusionProductResBean>> callback) {
        mBusiness.getProducts(productIds, new Business.ResultListener<ArrayList<FusionProductResBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<FusionProductResBean> datas, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<FusionProductResBean> list, String apiName) {
                // Products are saved before the callback runs, so code reacting to onSuccess
                // already finds them in the cache.
                if (isNeedSavePrdBean) {
                    FusionDevCacheManager.getInstance().saveProductList(list);
                }
                if (callback != null) {
                    callback.onSuccess(list);
                }
            }
        });
    }

    @Override
    public void getAndSaveDeviceProduct(String fusionDevId, ITuyaResultCallback<FusionDeviceBean> callback) {
        mBusiness.getDevice(fusionDevId, new Business.ResultListener<FusionDevRespBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, FusionDevRespBean o, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, FusionDevRespBean o, String apiName) {
                // Chains into the bean overload, which may make a second, product request before
                // the callback fires.
                getAndSaveDeviceProduct(o, callback);
            }
        });
    }

    @Override
    public void getAndSaveDevicesProducts(List<FusionDevRespBean> devList, ITuyaResultCallback<List<FusionDeviceBean>> callback) {
        // A null or empty list fails at once with EMPTY_DEVICES and sends no request.
        if (devList != null && !devList.isEmpty()) {
            List<String> productIds = new ArrayList<>();
            for (FusionDevRespBean bean : devList) {
                if (bean != null && !TextUtils.isEmpty(bean.getProductId())) {
                    // Only product ids missing from the cache are collected, and ids are not
                    // de-duplicated. Devices A and B sharing uncached P1, plus C with cached P2,
                    // give ["P1","P1"].
                    if (FusionDevCacheManager.getInstance().getProductBean(bean.getProductId()) == null) {
                        productIds.add(bean.getProductId());
                    }
                }
            }
            // When every product is already cached, no request is made and devices are returned
            // straight away.
            if (productIds.isEmpty()) {
                callbackDevices(devList, callback);
            } else {
                requestProducts(productIds, true, new ITuyaResultCallback<List<FusionProductResBean>>() {
                    @Override
                    public void onSuccess(List<FusionProductResBean> productResBeans) {
                        // The returned list is not used here, because requestProducts with true
                        // has already stored it in the cache.
                        callbackDevices(devList, callback);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // A product failure fails the whole call, and in this path the devices are
                        // not saved to the cache.
                        if (callback != null) {
                            callback.onError(errorCode, errorMessage);
                        }
                    }
                });
            }
        } else {
            if (callback != null) {
                callback.onError("EMPTY_DEVICES", "dev list is null or empty");
            }
        }
    }

    @Override
    public void getAndSaveProduct(List<String> productIds, ITuyaResultCallback<List<FusionProductResBean>> callback) {
        requestProducts(productIds, true, callback);
    }

    @Override
    public void getAndSaveSubDevicesProducts(String gwDevId, ITuyaResultCallback<List<FusionDeviceBean>> callback) {
        mBusiness.getSubDevList(gwDevId, new Business.ResultListener<ArrayList<FusionDevRespBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<FusionDevRespBean> datas, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<FusionDevRespBean> list, String apiName) {
                // The sub-device list goes through the batched product path, so a gateway with no
                // sub-devices reports EMPTY_DEVICES rather than an empty success.
                getAndSaveDevicesProducts(list, callback);
            }
        });
    }

    @Override
    public void getDevice(String fusionDevId, ITuyaResultCallback<FusionDevRespBean> callback) {
        requestDevice(fusionDevId, callback);
    }

    @Override
    public void getProducts(List<String> productIds, ITuyaResultCallback<List<FusionProductResBean>> callback) {
        // Passing false fetches products without storing them in the cache.
        requestProducts(productIds, false, callback);
    }

    @Override
    public void getSubDevices(String gwDevId, ITuyaResultCallback<List<FusionDevRespBean>> callback) {
        mBusiness.getSubDevList(gwDevId, new Business.ResultListener<ArrayList<FusionDevRespBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<FusionDevRespBean> subDevList, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<FusionDevRespBean> subDevList, String apiName) {
                if (callback != null) {
                    // Raw response beans are returned; neither products nor devices are cached on
                    // this path.
                    callback.onSuccess(subDevList);
                }
            }
        });
    }

    @Override
    public void removeDevice(String fusionDevId, IResultCallback callback) {
        // Sends the unbind request with resetFactory false.
        mBusiness.removeDevice(fusionDevId, false, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean o, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean o, String apiName) {
                // Only a true result counts as success; null and false both skip the relation
                // cleanup. Cleanup runs before the callback, so the caller sees the updated
                // relation.
                if (o != null && o) {
                    clearDeviceFromRelation(fusionDevId);
                }
                if (callback != null) {
                    if (o != null && o) {
                        callback.onSuccess();
                    } else {
                        // A false or null result becomes onError with the response's code and a
                        // message such as "remove fail: abc" for id "abc".
                        callback.onError(bizResponse.getErrorCode(), "remove fail: " + fusionDevId);
                    }
                }
            }
        });
    }

    @Override
    public void renameDevice(String fusionDevId, String name, IResultCallback callback) {
        mBusiness.renameDevice(fusionDevId, name, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean o, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean o, String apiName) {
                if (o != null && o) {
                    // Only a device already in the cache is renamed in place; an uncached device
                    // is not fetched.
                    FusionDevRespBean fusionDev = FusionDevCacheManager.getInstance().getFusionDevByFusionDevId(fusionDevId);
                    if (fusionDev != null)
                        fusionDev.setName(name);
                }
                if (callback != null) {
                    if (o != null && o) {
                        callback.onSuccess();
                    } else {
                        callback.onError(bizResponse.getErrorCode(), "renameDevice fail: " + fusionDevId);
                    }
                }
            }
        });
    }

    @Override
    public void resetDevice(String fusionDevId, IResultCallback callback) {
        // Makes the same unbind request as removeDevice, also with resetFactory false.
        mBusiness.removeDevice(fusionDevId, false, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean o, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean o, String apiName) {
                if (o != null && o) {
                    clearDeviceFromRelation(fusionDevId);
                }
                if (callback != null) {
                    if (o != null && o) {
                        callback.onSuccess();
                    } else {
                        // Here the message reads, for example, "reset fail: abc".
                        callback.onError(bizResponse.getErrorCode(), "reset fail: " + fusionDevId);
                    }
                }
            }
        });
    }

    @Override
    public void send(String fusionDevId, Map<String, Object> payload, IResultCallback callback) {
        // Has no cache or relation side effects; only the Boolean result decides between onSuccess
        // and onError.
        mBusiness.send(fusionDevId, payload, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean o, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean o, String apiName) {
                if (callback != null) {
                    if (o != null && o) {
                        callback.onSuccess();
                    } else {
                        callback.onError(bizResponse.getErrorCode(), "send fail: " + fusionDevId);
                    }
                }
            }
        });
    }

    @Override
    public void getAndSaveDeviceProduct(FusionDevRespBean fusionDev, ITuyaResultCallback<FusionDeviceBean> callback) {
        // A null device or one with an empty devId fails with EMPTY_DEVICES and makes no request.
        if (fusionDev != null && !TextUtils.isEmpty(fusionDev.getDevId())) {
            // A product is fetched only when productId is non-empty and not yet cached; an empty
            // productId goes straight to callbackDevice with no product request.
            if (FusionDevCacheManager.getInstance().getProductBean(fusionDev.getProductId()) == null &&
                    !TextUtils.isEmpty(fusionDev.getProductId())) {
                List<String> productIds = new ArrayList<>();
                // A one-element list reuses the batched product request.
                productIds.add(fusionDev.getProductId());
                requestProducts(productIds, true, new ITuyaResultCallback<List<FusionProductResBean>>() {
                    @Override
                    public void onSuccess(List<FusionProductResBean> productResBeans) {
                        callbackDevice(fusionDev, callback);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        if (callback != null) {
                            callback.onError(errorCode, errorMessage);
                        }
                    }
                });
            } else {
                callbackDevice(fusionDev, callback);
            }
        } else {
            if (callback != null) {
                callback.onError("EMPTY_DEVICES","dev is null or devId is empty str");
            }
        }
    }
}
