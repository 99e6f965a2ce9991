/*
 * Wraps the security business layer's scene calls for one home. Each public method forwards to
 * mBusiness with a listener that turns the business response into an ITuyaResultCallback, passing
 * the error code and message on failure. The device queries map the returned ids to DeviceBean and
 * GroupBean objects through the device plugin's data instance and drop ids it does not know. The
 * scene list is cached in preferences together with the home id it came from, so a failed fetch
 * for the same home can answer from the last good list instead of an error. Callbacks may be null:
 * results are then dropped, and the scene list is not cached either.
 */
package com.tuya.smart.optimus.security.base.sdk.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTaskGroupDevice;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.optimus.security.base.sdk.business.TuyaSecurityBusiness;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TuyaSecuritySceneModel extends BaseModel {

    /**
     * Created once in the constructor and used by every call below. It is public, so outside code
     * can reach or replace it.
     */
    public TuyaSecurityBusiness mBusiness;

    public TuyaSecuritySceneModel() {
        super(TuyaSmartSdk.getApplication());
        mBusiness = new TuyaSecurityBusiness();
    }


    /**
     * Releases nothing, and mBusiness is not told to destroy.
     */
    @Override
    public void onDestroy() {

    }


    /**
     * 安防专用 场景创建
     * @param homeId
     * @param sceneBean
     */
    public void createScene(long homeId, SceneBean sceneBean, final ITuyaResultCallback<SceneBean> callback) {
        // On success the callback gets the SceneBean handed to the listener, which shadows the
        // argument of the same name. It is not the object that was passed in.
        mBusiness.sceneCreate(homeId, sceneBean, new Business.ResultListener<SceneBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, SceneBean sceneBean, String s) {
                if(callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, SceneBean sceneBean, String s) {
                if(callback != null) {
                    callback.onSuccess(sceneBean);
                }
            }
        });


    }


    /**
     * 删除场景
     * @param homeId
     * @param id
     */
    public void deleteScene(Long homeId, String id, final ITuyaResultCallback callback) {
        // The callback is a raw type, so the Boolean result is passed through unchecked.
        mBusiness.sceneDelete(homeId, id, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if(callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if(callback != null) {
                    callback.onSuccess(aBoolean);
                }
            }
        });
    }


    public void getConditionDevList(long homeId, final ITuyaResultCallback<List<DeviceBean>> callback) {
        // Asks the server for devices that can act as scene conditions. getTaskDevList uses
        // "action" through the same path.
        getDevList(homeId, "condition", callback);
    }


    /**
     *
     * @param type condition/action
     */
    public void getDevList(long homeId, String type, final ITuyaResultCallback<List<DeviceBean>> callback) {
        // The server answers with device ids only. They are turned into beans from local device
        // data on success.
        mBusiness.sceneDevQuery(homeId, type, new Business.ResultListener<ArrayList<String>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<String> strings, String s) {
                if(callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<String> deviceIds, String s) {
                List<DeviceBean> deviceBeanList = new ArrayList<>();

                // The plugin is looked up on each success. If it is absent, the list stays empty
                // but success is still reported.
                ITuyaDevicePlugin mDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
                if (mDevicePlugin != null) {
                    // Ids with no local DeviceBean are skipped, so the result can be shorter than
                    // the id list. For example, ids [a, b, c] with b unknown gives [a, c].
                    for (String id : deviceIds) {
                        DeviceBean deviceBean = mDevicePlugin.getDataInstance().getDeviceBean(id);
                        if (deviceBean != null) {
                            deviceBeanList.add(deviceBean);
                        }
                    }
                }

                if(callback != null) {
                    callback.onSuccess(deviceBeanList);
                }
            }
        });
    }


    /**
     * 场景生效，可以指定设备 和设备组
     * @param homeId
     */
    public void getDevListWithGroup(long homeId, final ITuyaResultCallback<SceneTaskGroupDevice> callback) {
        // The reply is a JSON object with "deviceIds", "groupIds" and "exts", and each key is read
        // separately below.
        mBusiness.sceneDevQueryGroup(homeId, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject strings, String s) {
                if(callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                List<DeviceBean> deviceBeanList = new ArrayList<>();
                List<GroupBean> groupBeanList = new ArrayList<>();
                // If the JSON or the plugin is missing, this object is returned as a success
                // without its lists or exts set.
                SceneTaskGroupDevice sceneTaskGroupDevice = new SceneTaskGroupDevice();

                ITuyaDevicePlugin mDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
                if(jsonObject != null) {
                    JSONArray deviceIds = jsonObject.getJSONArray("deviceIds");
                    JSONArray groupIds = jsonObject.getJSONArray("groupIds");
                    // Passed on unchanged as a raw Map and is null when the key is absent.
                    Map exts = (Map) jsonObject.get("exts");
                    if (mDevicePlugin != null) {

                        if(deviceIds != null) {
                            for (Object id : deviceIds) {
                                // Each device id entry must be a JSON string for this cast.
                                String deviceId = (String) id;
                                DeviceBean deviceBean = mDevicePlugin.getDataInstance().getDeviceBean(deviceId);
                                if (deviceBean != null) {
                                    deviceBeanList.add(deviceBean);
                                }
                            }
                        }

                        if(groupIds != null) {
                            for (Object gid : groupIds) {
                                // Group ids are read as JSON numbers and unboxed to int before the
                                // local lookup.
                                int groupId = (int) gid;
                                GroupBean groupBean = mDevicePlugin.getDataInstance().getGroupBean(groupId);
                                if (groupBean != null) {
                                    groupBeanList.add(groupBean);
                                }
                            }
                        }

                        // These setters run only when the plugin was found.
                        sceneTaskGroupDevice.setDevices(deviceBeanList);
                        sceneTaskGroupDevice.setGoups(groupBeanList);
                        sceneTaskGroupDevice.setExts(exts);
                    }
                }


                if(callback != null) {
                    callback.onSuccess(sceneTaskGroupDevice);
                }
            }
        });
    }

    /**
     * On failure this can still succeed by replaying the cached list from the last success.
     */
    public void getSceneList(final long homeId, final ITuyaResultCallback<List<SceneBean>> callback) {
        mBusiness.getSceneList(homeId, new Business.ResultListener<ArrayList<SceneBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<SceneBean> sceneBeanList, String s) {
                if(callback != null) {
                    // The cache is used only if it is non-empty and was stored for this same home.
                    // A cache written for home 42 does not answer a request for home 7, which gets
                    // the error instead.
                    String sceneJson = PreferencesUtil.getString("home_security_scene_data");
                    if(!TextUtils.isEmpty(sceneJson)
                            && String.valueOf(homeId).equals(PreferencesUtil.getString("home_security_scene_home_id"))) {
                        try {
                            // If the cached JSON fails to parse, the exception is printed and
                            // control falls through to onError.
                            List<SceneBean> sceneList = JSON.parseArray(sceneJson, SceneBean.class);
                            callback.onSuccess(sceneList);
                            // Returning here keeps the caller from also getting onError.
                            return;
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<SceneBean> sceneBeanList, String s) {
                if(callback != null) {
                    // The caller gets the fresh list before caching. A null list is passed on but
                    // not cached, so an older cache stays in place.
                    callback.onSuccess(sceneBeanList);

                    if (sceneBeanList != null) {
                        //缓存场景列表
                        try {
                            String value = JSON.toJSONString(sceneBeanList);
                            // Overwrites the whole cached list. A later failure for the same home
                            // then replays exactly this list.
                            PreferencesUtil.set("home_security_scene_data", value);
                            // Stored next to the data so the failure path can check that the cache
                            // belongs to the requested home.
                            PreferencesUtil.set("home_security_scene_home_id", String.valueOf(homeId));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 修改场景，可以指定设备 和设备组
     * @param homeId
     */
    public void modifyScene(final long homeId, SceneBean sceneBean, final ITuyaResultCallback<SceneBean> callback) {
        // Same shape as createScene: the callback receives the listener's SceneBean, not the
        // argument.
        mBusiness.sceneModify(homeId, sceneBean, new Business.ResultListener<SceneBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, SceneBean sceneBean, String s) {
                if(callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, SceneBean sceneBean, String s) {
                if(callback != null) {
                    callback.onSuccess(sceneBean);
                }
            }
        });
    }


    /**
     * 执行动作 可指定设备
     * @param homeId
     */
    public void getTaskDevList(long homeId, final ITuyaResultCallback<List<DeviceBean>> callback) {
        // Uses the "action" query type, so the devices returned are those the server allows as
        // scene actions.
        getDevList(homeId, "action", callback);
    }

}
