/*
 * Backs the base station panel: lists the station's cameras through the SDK, fetches their latest
 * pictures from the cloud, reads and toggles the alarm siren, and reports rename and removal
 * events. Every answer is posted to the shared handler, so results come back as messages, not
 * return values. Each station id can have one listener, which hears of cameras that disappeared
 * between two successful lists; mSubIds holds the last list's ids for that comparison. onDestroy
 * cancels both cloud request objects before the base model tears down.
 */
package com.tuya.smart.ipc.station.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.bean.ProductConfigBean;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.camera.base.model.BaseCameraModel;
import com.tuya.smart.camera.base.utils.CameraSettingThemeUtils;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.station.business.CameraStationBusiness;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MessageBuilder;

/**
 * A base station: its cameras (the SDK's sub-devices of the station; 9000, a camera gone since the
 * last list is told to the listener), their latest pictures (9030), the alarm siren (2005), a
 * rename (2070) and its removal (9020).
 */
public class CameraStationModel extends BaseCameraModel {

    /**
     * One listener per station id; registering again for the same id replaces the earlier one.
     */
    public final Map<String, ISubDevListener> mListeners = new HashMap<>();
    /**
     * Ids from the last successful list, in the SDK's order; a failed list leaves it as it was.
     */
    public final List<String> mSubIds = new ArrayList<>();
    public CameraStationBusiness mBusiness = new CameraStationBusiness();
    public HBusiness mHBusiness = new HBusiness();

    public CameraStationModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    public String getDeviceName() {
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(getDevId());
        return bean == null ? null : bean.getName();
    }

    public boolean isSupportAlertSiren() {
        return mMQTTCamera != null && mMQTTCamera.isSupportTriggerSiren();
    }

    public boolean isOpenAlertSiren() {
        return mMQTTCamera != null && mMQTTCamera.isTriggerSireOpen();
    }

    /**
     * Expects mMQTTCamera to be set, as a true isSupportAlertSiren ensures; the new state comes
     * back as a siren event, posted as 2005.
     */
    public void requestAlertSiren(boolean isEnable) {
        mMQTTCamera.enableTriggerSire(isEnable);
    }

    public void registerListener(String devId, ISubDevListener listener) {
        mListeners.put(devId, listener);
    }

    public void unRegisterListener(String devId) {
        mListeners.remove(devId);
    }

    /**
     * The callback compares the new ids with mSubIds before replacing them: with [a, b] before and
     * [b, c] now, the listener hears onSubDevRemoved(a), mSubIds becomes [b, c] and 9000 goes out
     * with arg1 0 and the beans. On the first call mSubIds is empty, so nothing is reported
     * removed.
     */
    public void getStationSubList(final String devId) {
        TuyaHomeSdk.getDataInstance().getSubDevList(devId, new ITuyaDataCallback<List<DeviceBean>>() {
            @Override
            public void onSuccess(List<DeviceBean> result) {
                List<String> ids = new ArrayList<>();
                for (DeviceBean bean : result) {
                    ids.add(bean.getDevId());
                }
                ISubDevListener listener = mListeners.get(devId);
                // Without a listener for this station the removed cameras go unreported, but
                // mSubIds is still replaced.
                for (String old : mSubIds) {
                    if (listener != null && !ids.contains(old)) {
                        listener.onSubDevRemoved(old);
                    }
                }
                // Cleared only after the comparison, which needs the old ids.
                mSubIds.clear();
                mSubIds.addAll(ids);
                mHandler.sendMessage(MessageBuilder.getMessage(9000, 0, result));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mHandler.sendMessage(MessageBuilder.getMessage(9000, 1));
            }
        });
    }

    /**
     * The covers come back in devIds order, with null for a camera the cloud did not return and
     * the last match if it returned several: for [a, b] and an answer holding only b, the list is
     * [null, b's cover]. A failed request posts nothing, so the view keeps what it showed.
     */
    public void requestSubDeviceCoverPic(final ArrayList<String> devIds) {
        mBusiness.getSubDeviceCovers(TextUtils.join(",", devIds), new Business.ResultListener<ArrayList<JSONObject>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<JSONObject> covers, String apiName) {
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<JSONObject> covers, String apiName) {
                ArrayList<String> list = new ArrayList<>();
                for (String id : devIds) {
                    String cover = null;
                    for (JSONObject item : covers) {
                        if (id.equals(item.getString("devId"))) {
                            cover = item.getString("cover");
                        }
                    }
                    list.add(cover);
                }
                mHandler.sendMessage(MessageBuilder.getMessage(9030, new Result(list)));
            }
        });
    }

    /**
     * A device whose product category is nvr or dvr counts; an unknown device or one without a
     * product bean does not.
     */
    public boolean isNVRDevice(String devId) {
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (bean == null || bean.getProductBean() == null) {
            return false;
        }
        String category = bean.getProductBean().getCategory();
        return "nvr".equals(category) || "dvr".equals(category);
    }

    /** Loads the sub camera product's camera configuration before its settings open. */
    public void loadSubCameraPanelConfig(String devId, final CameraSettingThemeUtils.OnGetCameraUIConfigListener listener) {
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // For an unknown device the listener is never called, not even onStart.
        if (bean == null) {
            return;
        }
        listener.onStart();
        // Both outcomes call onSuccess, so the listener goes on whether or not the configuration
        // could be fetched.
        mHBusiness.getProductConfig(bean.getProductId(), new Business.ResultListener<ArrayList<ProductConfigBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<ProductConfigBean> beans, String apiName) {
                listener.onSuccess();
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<ProductConfigBean> beans, String apiName) {
                listener.onSuccess();
            }
        });
    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        // Siren events carry the new state in their object; rename and removal carry nothing; any
        // other action is ignored.
        if (model.getAction() == CameraNotifyModel.ACTION.SIREN) {
            mHandler.sendMessage(MessageBuilder.getMessage(2005, new Result(model.getObj())));
        } else if (model.getAction() == CameraNotifyModel.ACTION.RENAME) {
            mHandler.sendEmptyMessage(2070);
        } else if (model.getAction() == CameraNotifyModel.ACTION.DEVICE_REMOVE) {
            mHandler.sendEmptyMessage(9020);
        }
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
        mHBusiness.onDestroy();
        super.onDestroy();
    }
}
