/*
 * Wraps a FusionSceneBusiness request object with callback adapters for scene work: creating and
 * saving scenes, listing scenes, devices, groups, conditions and actions, city lookups, logs,
 * sorting and recommendations. Most home-scoped methods first map the caller's home id through
 * getIotHomeId and reject results of zero or below with an "ERROR_PARAM" error before any request
 * is sent. Each request answers through a Business.ResultListener that turns onFailure into
 * callBack.onError with the response's error code and message, and turns onSuccess into
 * callBack.onSuccess, sometimes after converting ids or beans. Scene beans returned by create,
 * detail and list calls go to FusionSceneDataManager, and the simple scene list is also kept as
 * JSON in PreferencesUtil so later list and detail failures can fall back on it.
 */
package com.tuya.iotfusion.sdk.scene;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.iotfusion.api.IResultCallBack;
import com.tuya.iotfusion.api.IResultListCallBack;
import com.tuya.iotfusion.api.IValidateCallback;
import com.tuya.iotfusion.api.plugin.FusionPluginManager;
import com.tuya.iotfusion.api.scene.FusionSceneLogResBean;
import com.tuya.iotfusion.api.scene.ISceneResponseListener;
import com.tuya.iotfusion.api.scene.SceneSupportDevGroupBean;
import com.tuya.iotfusion.api.scene.SceneSupportDevGroupId;
import com.tuya.iotfusion.api.scene.bean.EntityActionDpBean;
import com.tuya.iotfusion.api.scene.bean.EntityConditionDpBean;
import com.tuya.iotfusion.api.scene.bean.FusionConditionAllBean;
import com.tuya.iotfusion.api.scene.bean.FusionConditionListBean;
import com.tuya.iotfusion.api.scene.bean.FusionConditionRespBean;
import com.tuya.iotfusion.api.scene.bean.FusionSceneBean;
import com.tuya.iotfusion.api.scene.bean.RecommendSceneResp;
import com.tuya.iotfusion.api.scene.bean.SceneAppearance;
import com.tuya.iotfusion.interior.api.IFusionDevicePlugin;
import com.tuya.iotfusion.interior.api.IFusionGroupPlugin;
import com.tuya.iotfusion.interior.api.IFusionHomePlugin;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.bean.FusionGroupBean;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state besides the request object, so one instance can serve many calls; every callback
 * parameter may be null, and each method checks for that before it reports.
 */
public class SceneManagerModel {
    /**
     * Created once in the constructor and shared by every request method; it is public, so callers
     * can reach it or replace it directly.
     */
    public FusionSceneBusiness mBusiness;

    /**
     * PreferencesUtil key under which getSimpleSceneList stores the last successful scene list as
     * a JSON array, or an empty string once the list came back empty.
     */
    public static final String SCENE_SIMPLE_DATA = "fusion_scene_simple_data";

    public SceneManagerModel() {
        mBusiness = new FusionSceneBusiness();
    }

    /**
     * Builds one FusionConditionListBean per response item, in the same order; a null list yields
     * an empty, growable list, which getAllConditionList relies on when it appends device
     * conditions to it.
     */
    public static List<FusionConditionListBean> convertCondition(List<FusionConditionRespBean> list) {
        List<FusionConditionListBean> allConds = new ArrayList<>();
        if (list != null) {
            for (FusionConditionRespBean item : list) {
                // Besides passing the item to the constructor, the id, new icon, entity name and
                // entity type are copied explicitly, so these four fields come from the response
                // item whatever the constructor does with it.
                FusionConditionListBean condBean = new FusionConditionListBean(item);
                condBean.setId(item.getId());
                condBean.setNewIcon(item.getNewIcon());
                condBean.setEntityName(item.getEntityName());
                condBean.setEntityType(item.getEntityType());
                allConds.add(condBean);
            }
        }
        return allConds;
    }

    /**
     * Wraps each response bean in an EntityConditionDpBean; a null input gives an empty list, so
     * the condition-list callbacks below never receive null from this method.
     */
    public static List<EntityConditionDpBean> convertConditionList(ArrayList<FusionConditionRespBean> allBeans) {
        ArrayList<EntityConditionDpBean> dpBeans = new ArrayList<>();
        if (allBeans != null) {
            for (FusionConditionRespBean bean : allBeans) {
                // Null entries are skipped instead of wrapped, so the output can be shorter than
                // the input: three beans with one null give two items.
                if (bean != null) {
                    dpBeans.add(new EntityConditionDpBean(bean));
                }
            }
        }
        return dpBeans;
    }

    /**
     * Translates the caller's home id through the home plugin when one is registered; without the
     * plugin the id passes through unchanged, so a caller's 0 stays 0 and is rejected by the
     * caller's guard.
     */
    private long getIotHomeId(long homeId) {
        IFusionHomePlugin plugin = FusionPluginManager.service(IFusionHomePlugin.class);
        if (plugin != null) {
            // Whatever the home manager maps the id to is returned as is; a result of zero or
            // below makes the calling method fail with "ERROR_PARAM" instead of sending a request.
            return plugin.getHomeManagerInstance().getIotHomeIdByTuyaId(homeId);
        }
        return homeId;
    }

    /**
     * 创建场景
     *
     * @param tuyaHomeId
     * @param bean
     * @param callBack
     */
    public void createScene(long tuyaHomeId, FusionSceneBean bean, IResultCallBack<FusionSceneBean> callBack) {
        // The converted id, not the caller's, is what the request uses and what the error message
        // shows, for example "home id error: 0" when the mapping gives 0.
        long homeId = getIotHomeId(tuyaHomeId);
        if (homeId <= 0) {
            if (callBack != null) {
                callBack.onError("ERROR_PARAM", "home id error: " + homeId);
            }
            return;
        }
        // The bean is sent as given; the server's copy comes back in onSuccess and is the one
        // handed on, not the bean the caller passed in.
        mBusiness.createScene(homeId, bean, new Business.ResultListener<FusionSceneBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, FusionSceneBean fusionSceneBean, String s) {
                if (callBack != null) {
                    callBack.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, FusionSceneBean fusionSceneBean, String s) {
                // The returned bean is given to the scene data manager before the callback runs,
                // so code triggered by the callback can already find it there; a null result skips
                // that step but still reports success with null.
                if (null != fusionSceneBean) {
                    FusionSceneDataManager.getInstance().putSceneBean(fusionSceneBean);
                }
                if (null != callBack) {
                    callBack.onSuccess(fusionSceneBean);
                }
            }
        });
    }

    /**
     * 创建模板场景
     *
     * @param tuyaHomeId
     * @param templateId
     * @param callBack
     */
    public void createTemplateScene(long tuyaHomeId, String templateId, IResultCallBack<FusionSceneBean> callBack) {
        // Same flow as createScene, but the server builds the scene from the template id; a
        // successful non-null result is likewise put into the scene data manager before the
        // callback fires.
        long homeId = getIotHomeId(tuyaHomeId);
        if (homeId <= 0) {
            if (callBack != null) {
                callBack.onError("ERROR_PARAM", "home id error: " + homeId);
            }
            return;
        }
        mBusiness.createTemplateScene(homeId, templateId, new Business.ResultListener<FusionSceneBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, FusionSceneBean fusionSceneBean, String s) {
                if (callBack != null) {
                    callBack.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, FusionSceneBean fusionSceneBean, String s) {
                if (null != fusionSceneBean) {
                    FusionSceneDataManager.getInstance().putSceneBean(fusionSceneBean);
                }
                if (null != callBack) {
                    callBack.onSuccess(fusionSceneBean);
                }
            }
        });
    }

    /**
     * 查询场景的执行动作的设备列表和分组
     *
     * @param tuyaHomeId
     * @param callBack
     */
    public void getActionDevGroupList(long tuyaHomeId, IResultCallBack<SceneSupportDevGroupBean> callBack) {
        // The server answers with device and group ids only; these are resolved against the local
        // device and group caches to build the bean the callback receives.
        long homeId = getIotHomeId(tuyaHomeId);
        if (homeId <= 0) {
            if (callBack != null) {
                callBack.onError("ERROR_PARAM", "home id error: " + homeId);
            }
            return;
        }
        // Action queries pass 1 here, while getConditionDevGroupList passes 2 to the same business
        // call; that argument is the only thing separating the two requests.
        mBusiness.getConditionActionDevGroupList(homeId, 1, new Business.ResultListener<SceneSupportDevGroupId>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, SceneSupportDevGroupId sceneSupportDevGroupId, String s) {
                if (callBack != null) {
                    callBack.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, SceneSupportDevGroupId sceneSupportDevGroupId, String s) {
                // Both lists start empty, so the callback always gets non-null device and group
                // lists, even when the response or a plugin is missing.
                List<FusionDeviceBean> deviceBeanList = new ArrayList<>();
                List<FusionGroupBean> groupBeanList = new ArrayList<>();
                if (sceneSupportDevGroupId != null) {
                    List<String> asyncList = sceneSupportDevGroupId.getDev();
                    IFusionDevicePlugin devicePlugin = FusionPluginManager.service(IFusionDevicePlugin.class);
                    // Without the device plugin no id can be resolved, and the device list stays
                    // empty while success is still reported.
                    if (asyncList != null && devicePlugin != null) {
                        for (String devId : asyncList) {
                            // Ids that the local cache does not know are dropped silently, so five
                            // returned ids with two uncached give three devices.
                            FusionDeviceBean deviceBean = devicePlugin.getFusionDevCacheManager().getDeviceBeanByFusionDevId(devId);
                            if (deviceBean != null) {
                                deviceBeanList.add(deviceBean);
                            }
                        }
                    }
                    // Groups are resolved the same way through the group plugin and its cache;
                    // unknown group ids are dropped, and the device and group lists are filled
                    // independently.
                    List<String> devGroup = sceneSupportDevGroupId.getDevGroup();
                    IFusionGroupPlugin groupPlugin = FusionPluginManager.service(IFusionGroupPlugin.class);
                    if (devGroup != null && groupPlugin != null) {
                        for (String groupId : devGroup) {
                            FusionGroupBean fusionGroupBean = groupPlugin.getFusionGroupCacheManager().getGroupBeanByFusionGroupId(groupId);
                            if (fusionGroupBean != null) {
                                groupBeanList.add(fusionGroupBean);
                            }
                        }
                    }
                }
                // The result bean is only built when someone will receive it.
                if (null != callBack) {
                    SceneSupportDevGroupBean fusionSceneBean = new SceneSupportDevGroupBean();
                    fusionSceneBean.setDeviceList(deviceBeanList);
                    fusionSceneBean.setGroupList(groupBeanList);
                    callBack.onSuccess(fusionSceneBean);
                }
            }
        });

    }

    /**
     * 查询场景的执行动作的设备
     *
     * @param tuyaHomeId
     * @param callBack
     */
    public void getActionDevList(long tuyaHomeId, IResultListCallBack<FusionDeviceBean> callBack) {
        // Returns only the devices among the server's id list that the local device cache can
        // resolve, in server order.
        long homeId = getIotHomeId(tuyaHomeId);
        if (homeId <= 0) {
            if (callBack != null) {
                callBack.onError("ERROR_PARAM", "home id error: " + homeId);
            }
            return;
        }
        // The 1 here selects the action side, the same value getActionDevGroupList uses;
        // getConditionDevList sends 2.
        mBusiness.getConditionActionDevList(homeId, 1, new Business.ResultListener<ArrayList<String>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<String> fusionSceneBeans, String s) {
                if (callBack != null) {
                    callBack.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<String> fusionSceneBeans, String s) {
                List<FusionDeviceBean> deviceBeanList = new ArrayList<>();
                IFusionDevicePlugin plugin = FusionPluginManager.service(IFusionDevicePlugin.class);
                // A missing plugin or null id list leads to success with an empty list instead of
                // an error.
                if (plugin != null && fusionSceneBeans != null) {
                    for (String devId : fusionSceneBeans) {
                        FusionDeviceBean deviceBean = plugin.getFusionDevCacheManager().getDeviceBeanByFusionDevId(devId);
                        if (deviceBean != null) {
                            deviceBeanList.add(deviceBean);
                        }
                    }
                }
                if (callBack != null) {
                    callBack.onSuccess(deviceBeanList);
                }
            }
        });
    }

    /**
     * 获得包括环境条件和设备条件的所有条件列表
     *
     * @param tuyaHomeId
     * @param isSupport6pF
     * @param callBack
     */
    public void getAllConditionList(long tuyaHomeId, boolean isSupport6pF, IResultListCallBack<FusionConditionListBean> callBack) {
        // Convenience overload that fixes the wind unit to "m/s"; everything else is forwarded to
        // the four-argument version.
        getAllConditionList(tuyaHomeId, isSupport6pF, "m/s", callBack);
    }

    /**
     * 获得包括环境条件和设备条件的所有条件列表
     *
     * @param tuyaHomeId
     * @param isSupport6pF
     * @param windUnit
     * @param callBack
     */
    public void getAllConditionList(long tuyaHomeId, boolean isSupport6pF, String windUnit, IResultListCallBack<FusionConditionListBean> callBack) {
        // Environment and device conditions come back in one response object and are merged into a
        // single list for the callback.
        long homeId = getIotHomeId(tuyaHomeId);
        if (homeId <= 0) {
            if (callBack != null) {
                callBack.onError("ERROR_PARAM", "home id error: " + homeId);
            }
            return;
        }
        // Both the 6pF flag and the wind unit go to the request unchanged; this method does no
        // unit conversion itself.
        mBusiness.getAllConditionList(homeId, isSupport6pF, windUnit, new Business.ResultListener<FusionConditionAllBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, FusionConditionAllBean fusionConditionAllBean, String s) {
                if (callBack != null) {
                    callBack.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, FusionConditionAllBean fusionConditionAllBean, String s) {
                if (fusionConditionAllBean != null) {
                    // Environment conditions come first and device conditions are appended after
                    // them, so 2 environment plus 3 device entries give five items with the
                    // environment ones at indexes 0 and 1.
                    List<FusionConditionListBean> allConds = convertCondition(fusionConditionAllBean.getEnvConds());
                    if (fusionConditionAllBean.getDevConds() != null) {
                        allConds.addAll(convertCondition(fusionConditionAllBean.getDevConds()));
                    }
                    if (callBack != null) {
                        callBack.onSuccess(allConds);
                    }
                } else if (callBack != null) {
                    callBack.onSuccess(new ArrayList<>());
                }
            }
        });
    }

    /**
     * 获取某个地址信息
     *
     * @param lat
     * @param lon
     * @param callBack
     */
    public void getCityByLatLng(String lat, String lon, IResultCallBack<PlaceFacadeBean> callBack) {
        // Not scoped to a home: latitude and longitude strings go to the weather-city request
        // exactly as given, with no parsing or range check here.
        mBusiness.getSceneWeatherCity(lat, lon, new Business.ResultListener<PlaceFacadeBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, PlaceFacadeBean placeFacadeBean, String s) {
                if (callBack != null) {
                    callBack.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, PlaceFacadeBean placeFacadeBean, String s) {
                if (callBack != null) {
                    callBack.onSuccess(placeFacadeBean);
                }
            }
        });

    }

    /**
     * 获取具体国家下的所有城市
     *
     * @param countryCode 国家代码
     * @param callBack    回调
     */
    public void getCityListByCountryCode(String countryCode, IResultListCallBack<PlaceFacadeBean> callBack) {
        // Passes the country code through unchanged; the server's list goes to the callback as is,
        // which may be null if the response had no body.
        mBusiness.getSceneCityList(countryCode, new Business.ResultListener<ArrayList<PlaceFacadeBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<PlaceFacadeBean> placeFacadeBeanList, String s) {
                if (callBack != null) {
                    callBack.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<PlaceFacadeBean> placeFacadeBeans, String s) {
                if (callBack != null) {
                    callBack.onSuccess(placeFacadeBeans);
                }
            }
        });
    }

    /**
     * 获取单个地区信息
     *
     * @param cityId
     * @param callBack
     */
    public void getCityByCityId(long cityId, IResultCallBack<PlaceFacadeBean> callBack) {
        // Numeric counterpart of getCityByLatLng, using the getSceneWeatherCity overload that
        // takes a city id instead of coordinates.
        mBusiness.getSceneWeatherCity(cityId, new Business.ResultListener<PlaceFacadeBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, PlaceFacadeBean placeFacadeBeans, String s) {
                if (callBack != null) {
                    callBack.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, PlaceFacadeBean placeFacadeBean, String s) {
                if (callBack != null) {
                    callBack.onSuccess(placeFacadeBean);
                }
            }
        });
    }


    /**
     * Fetches the ids of door-lock devices usable as conditions and resolves them against the
     * local device cache, dropping ids the cache cannot find.
     */
    public void getConditionDoorLockDevices(long tuyaHomeId, IResultListCallBack<FusionDeviceBean> callBack) {
        long homeId = getIotHomeId(tuyaHomeId);
        if (homeId <= 0) {
            if (callBack != null) {
                callBack.onError("ERROR_PARAM", "home id error: " + homeId);
            }
            return;
        }
        mBusiness.getConditionDoorLockDevIds(homeId, new Business.ResultListener<ArrayList<String>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<String> doorLockIds, String s) {
                if (callBack != null) {
                    callBack.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<String> doorLockIds, String s) {
                // Unlike the other device-list methods, the lookup work here only happens when a
                // callback is present.
                if (callBack != null) {
                    List<FusionDeviceBean> doorLockDeviceBeans = new ArrayList<>();
                    IFusionDevicePlugin plugin = FusionPluginManager.service(IFusionDevicePlugin.class);
                    if (plugin != null && doorLockIds != null) {
                        for (String devId : doorLockIds) {
                            FusionDeviceBean deviceBean = plugin.getFusionDevCacheManager().getDeviceBeanByFusionDevId(devId);
                            if (deviceBean != null) {
                                doorLockDeviceBeans.add(deviceBean);
                            }
                        }
                    }
                    callBack.onSuccess(doorLockDeviceBeans);
                }
            }
        });
    }


    /**
     * 查询场景的条件设备列表和分组
     *
     * @param tuyaHomeId
     * @param callBack
     */
    public void getConditionDevGroupList(long tuyaHomeId, IResultCallBack<SceneSupportDevGroupBean> callBack) {
        // Condition-side twin of getActionDevGroupList: the same resolution of device and group
        // ids into cached beans, with empty lists when a plugin or the response is missing.
        long homeId = getIotHomeId(tuyaHomeId);
        if (homeId <= 0) {
            if (callBack != null) {
                callBack.onError("ERROR_PARAM", "home id error: " + homeId);
            }
            return;
        }
        // The 2 selects the condition side of the shared business call; getActionDevGroupList
        // sends 1.
        mBusiness.getConditionActionDevGroupList(homeId, 2, new Business.ResultListener<SceneSupportDevGroupId>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, SceneSupportDevGroupId sceneSupportDevGroupId, String s) {
                if (callBack != null) {
                    callBack.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, SceneSupportDevGroupId sceneSupportDevGroupId, String s) {
                List<FusionDeviceBean> deviceBeanList = new ArrayList<>();
                List<FusionGroupBean> groupBeanList = new ArrayList<>();
                if (sceneSupportDevGroupId != null) {
                    List<String> asyncList = sceneSupportDevGroupId.getDev();
                    IFusionDevicePlugin devicePlugin = FusionPluginManager.service(IFusionDevicePlugin.class);
                    if (asyncList != null && devicePlugin != null) {
                        for (String devId : asyncList) {
                            FusionDeviceBean deviceBean = devicePlugin.getFusionDevCacheManager().getDeviceBeanByFusionDevId(devId);
                            if (deviceBean != null) {
                                deviceBeanList.add(deviceBean);
                            }
                        }
                    }
                    List<String> devGroup = sceneSupportDevGroupId.getDevGroup();
                    IFusionGroupPlugin groupPlugin = FusionPluginManager.service(IFusionGroupPlugin.class);
                    if (devGroup != null && groupPlugin != null) {
                        for (String groupId : devGroup) {
                            FusionGroupBean fusionGroupBean = groupPlugin.getFusionGroupCacheManager().getGroupBeanByFusionGroupId(groupId);
                            if (fusionGroupBean != null) {
                                groupBeanList.add(fusionGroupBean);
                            }
                        }
                    }
                }
                if (null != callBack) {
                    SceneSupportDevGroupBean fusionSceneBean = new SceneSupportDevGroupBean();
                    fusionSceneBean.setDeviceList(deviceBeanList);
                    fusionSceneBean.setGroupList(groupBeanList);
                    callBack.onSuccess(fusionSceneBean);
                }
            }
        });

    }

    /**
     * 查询场景的条件设备列表
     *
     * @param tuyaHomeId
     * @param callBack
     */
    public void getConditionDevList(long tuyaHomeId, IResultListCallBack<FusionDeviceBean> callBack) {
        // Condition-side twin of getActionDevList: server device ids are mapped to cached beans in
        // order, and unknown ids are left out.
        long homeId = getIotHomeId(tuyaHomeId);
        if (homeId <= 0) {
            if (callBack != null) {
                callBack.onError("ERROR_PARAM", "home id error: " + homeId);
            }
            return;
        }
        // The 2 selects the condition side; otherwise the request and the resolution below match
        // getActionDevList.
        mBusiness.getConditionActionDevList(homeId, 2, new Business.ResultListener<ArrayList<String>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<String> fusionSceneBeans, String s) {
                if (callBack != null) {
                    callBack.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<String> fusionSceneBeans, String s) {
                List<FusionDeviceBean> deviceBeanList = new ArrayList<>();
                IFusionDevicePlugin plugin = FusionPluginManager.service(IFusionDevicePlugin.class);
                if (plugin != null && fusionSceneBeans != null) {
                    for (String devId : fusionSceneBeans) {
                        FusionDeviceBean deviceBean = plugin.getFusionDevCacheManager().getDeviceBeanByFusionDevId(devId);
                        if (deviceBean != null) {
                            deviceBeanList.add(deviceBean);
                        }
                    }
                }
                if (callBack != null) {
                    callBack.onSuccess(deviceBeanList);
                }
            }
        });
    }

    /**
     * 获取单个设备所有的自动化条件列表
     *
     * @param deviceId
     * @param callBack
     */
    public void getDevConditionList(String deviceId, IResultListCallBack<EntityConditionDpBean> callBack) {
        // Takes the device id as given, with no home lookup or guard, and converts the server's
        // condition beans into EntityConditionDpBean items.
        mBusiness.getEntityConditionList(deviceId, new Business.ResultListener<ArrayList<FusionConditionRespBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<FusionConditionRespBean> beans, String s) {
                if (callBack != null) {
                    callBack.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<FusionConditionRespBean> beans, String s) {
                if (callBack != null) {
                    // Routing through convertConditionList means a null body still reaches the
                    // callback as an empty list.
                    callBack.onSuccess(SceneManagerModel.convertConditionList(beans));
                }
            }
        });
    }

    /**
     * 获取分组所有的自动化条件列表
     *
     * @param groupId
     * @param callBack
     */
    public void getGroupConditionList(String groupId, IResultListCallBack<EntityConditionDpBean> callBack) {
        // Uses the same business call as getDevConditionList; only the kind of id the caller
        // passes differs, so the two methods behave identically.
        mBusiness.getEntityConditionList(groupId, new Business.ResultListener<ArrayList<FusionConditionRespBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<FusionConditionRespBean> beans, String s) {
                if (callBack != null) {
                    callBack.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<FusionConditionRespBean> beans, String s) {
                if (callBack != null) {
                    callBack.onSuccess(SceneManagerModel.convertConditionList(beans));
                }
            }
        });
    }

    /**
     * 获取设备所有自动化动作/分组所有自动化动作列表
     *
     * @param id
     * @param callBack
     */
    public void getDevActionList(String id, IResultListCallBack<EntityActionDpBean> callBack) {
        // Forwards the server's action list without conversion, so unlike the condition methods a
        // null body reaches the callback as null.
        mBusiness.getEntityActionList(id, new Business.ResultListener<ArrayList<EntityActionDpBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<EntityActionDpBean> dpList, String s) {
                if (callBack != null) {
                    callBack.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<EntityActionDpBean> dpList, String s) {
                if (callBack != null) {
                    callBack.onSuccess(dpList);
                }
            }
        });
    }

    /**
     * 获取设备所有自动化动作/分组所有自动化动作列表
     *
     * @param id
     * @param callBack
     */
    public void getGroupActionList(String id, IResultListCallBack<EntityActionDpBean> callBack) {
        // Same request and handling as getDevActionList; the id decides whether a device's or a
        // group's actions come back.
        mBusiness.getEntityActionList(id, new Business.ResultListener<ArrayList<EntityActionDpBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<EntityActionDpBean> dpList, String s) {
                if (callBack != null) {
                    callBack.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<EntityActionDpBean> dpList, String s) {
                if (callBack != null) {
                    callBack.onSuccess(dpList);
                }
            }
        });
    }

    /**
     * 查询所有场景
     *
     * @param tuyaHomeId
     * @param responseListener
     */
    public void getSimpleSceneList(long tuyaHomeId, IResultListCallBack<FusionSceneBean> callBack, List<ISceneResponseListener> responseListener) {
        // Network first, with the preference cache as a fallback on failure; on success the
        // listeners and the callback are told, then the data manager and the preference cache are
        // rewritten.
        long homeId = getIotHomeId(tuyaHomeId);
        if (homeId <= 0) {
            if (callBack != null) {
                callBack.onError("ERROR_PARAM", "home id error: " + homeId);
            }
            return;
        }
        // The fixed arguments 1 and 200 are passed on every call; this method never asks for more
        // than this one request.
        mBusiness.getSimpleSceneList(homeId, 1, 200, new Business.ResultListener<ArrayList<FusionSceneBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<FusionSceneBean> fusionSceneBeans, String s) {
                // On failure the last stored list is served instead of an error, but only when it
                // was stored for the same converted home id.
                if (callBack != null) {
                    // An empty string, which the success path writes after an empty result, is
                    // treated like no cache and leads straight to the error.
                    String result = PreferencesUtil.getString(SCENE_SIMPLE_DATA);
                    if (!TextUtils.isEmpty(result)) {
                        List<FusionSceneBean> fusionSceneBean = JSON.parseArray(result, FusionSceneBean.class);
                        // Starts true and is cleared by the first non-null bean whose home id
                        // differs; if parsing yields null or only null entries the flag stays
                        // true.
                        boolean isSameHomeId = true;
                        if (fusionSceneBean != null) {
                            for (FusionSceneBean bean : fusionSceneBean) {
                                if (bean != null) {
                                    // Compares against the converted home id: cached beans with
                                    // home ids 5 and 5 pass for home 5, while 5 and 7 make the
                                    // whole cache unusable.
                                    isSameHomeId = isSameHomeId && homeId == bean.getHomeId();
                                }
                            }
                        }
                        // When the cache passes, each bean is put back into the scene data manager
                        // so detail lookups can fall back on it too.
                        if (isSameHomeId) {
                            if (fusionSceneBean != null) {
                                for (FusionSceneBean bean : fusionSceneBean) {
                                    if (bean != null) {
                                        FusionSceneDataManager.getInstance().putSceneBean(bean);
                                    }
                                }
                            }
                            // The parsed list is handed over as is, so a parse that returned null
                            // reaches the callback as a null success.
                            callBack.onSuccess(fusionSceneBean);
                        } else {
                            callBack.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                        }
                    } else {
                        callBack.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                    }
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<FusionSceneBean> o, String s) {
                // Listeners hear about the list before the callback, and both run before the data
                // manager and preference cache are updated below.
                for (ISceneResponseListener sceneResponseListener : responseListener) {
                    sceneResponseListener.onResponseSceneList(o);
                }
                if (callBack != null) {
                    callBack.onSuccess(o);
                }
                // A non-empty list replaces the stored JSON entirely; beans are added to the data
                // manager without clearing older entries first.
                if (o != null && !o.isEmpty()) {
                    for (FusionSceneBean bean : o) {
                        FusionSceneDataManager.getInstance().putSceneBean(bean);
                    }
                    PreferencesUtil.set(SCENE_SIMPLE_DATA, JSON.toJSONString(o));
                } else {
                    // An empty or null list clears the data manager and stores an empty string,
                    // which the failure path above treats as no cache.
                    FusionSceneDataManager.getInstance().clear();
                    PreferencesUtil.set(SCENE_SIMPLE_DATA, "");
                }
            }
        });
    }

    /**
     * 获取场景详情（支持推荐/自定义）
     *
     * @param tuyaHomeId
     * @param sceneId
     * @param callBack
     */
    public void getSceneDetail(long tuyaHomeId, String sceneId, IResultCallBack<FusionSceneBean> callBack) {
        // Handles both recommended and custom scenes; a successful non-null result is put into the
        // scene data manager, which is also the fallback source when the request fails.
        long homeId = getIotHomeId(tuyaHomeId);
        if (homeId <= 0) {
            if (callBack != null) {
                callBack.onError("ERROR_PARAM", "home id error: " + homeId);
            }
            return;
        }
        mBusiness.getSceneDetail(homeId, sceneId, new Business.ResultListener<FusionSceneBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, FusionSceneBean fusionSceneBean, String s) {
                if (callBack != null) {
                    // On failure the scene is looked up by id in the data manager, filled by
                    // create, detail and list calls, and returned as a success if found.
                    try {
                        FusionSceneBean fusionSceneBeanCache = FusionSceneDataManager.getInstance().getSceneBean(sceneId);
                        if (null != fusionSceneBeanCache) {
                            callBack.onSuccess(fusionSceneBeanCache);
                        } else {
                            callBack.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                        }
                    } catch (Exception e) {
                        // Any exception during the fallback lookup falls back to reporting the
                        // original response's error instead of propagating.
                        callBack.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                    }
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, FusionSceneBean fusionSceneBean, String s) {
                // As in createScene, the bean is stored before the callback runs so the callback's
                // code can see it there.
                if (null != fusionSceneBean) {
                    FusionSceneDataManager.getInstance().putSceneBean(fusionSceneBean);
                }
                if (null != callBack) {
                    callBack.onSuccess(fusionSceneBean);
                }
            }
        });
    }

    /**
     * 场景对象梳理
     *
     * @param callBack
     */
    public void getSceneAppearances(IResultCallBack<SceneAppearance> callBack) {
        // Not tied to a home; the appearance object from the server is forwarded unchanged.
        mBusiness.getSceneAppearances(new Business.ResultListener<SceneAppearance>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, SceneAppearance appearance, String s) {
                if (callBack != null) {
                    callBack.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, SceneAppearance appearance, String s) {
                if (callBack != null) {
                    callBack.onSuccess(appearance);
                }
            }
        });
    }

    /**
     * 为了提升应用访问体验，面板层建议静态化缓存
     *
     * @param callBack
     */
    public void getSceneBgs(IResultListCallBack<String> callBack) {
        // Forwards the server's image URL list unchanged; no caching happens in this model.
        mBusiness.getSceneBgsImg(new Business.ResultListener<ArrayList<String>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<String> imgUrlList, String s) {
                if (callBack != null) {
                    callBack.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<String> imgUrlList, String s) {
                if (callBack != null) {
                    callBack.onSuccess(imgUrlList);
                }
            }
        });
    }

    /**
     * 获取场景日志 type 1:场景日志直接点击查询调用接口 type 2:继续加载下一页调接口
     *
     * @param tuyaHomeId
     * @param type
     * @param tp
     * @param limit
     * @param naf
     * @param id
     * @param callBack
     */
    public void getSceneLogs(long tuyaHomeId, int type, long tp, long limit, long naf, long id, IResultCallBack<FusionSceneLogResBean> callBack) {
        // All paging arguments go to the server untouched after the home id check; this method
        // keeps no paging state, so the caller must track what to send for the next page.
        long homeId = getIotHomeId(tuyaHomeId);
        if (homeId <= 0) {
            if (callBack != null) {
                callBack.onError("ERROR_PARAM", "home id error: " + homeId);
            }
            return;
        }
        mBusiness.getSceneLogs(homeId, type, tp, limit, naf, id, new Business.ResultListener<FusionSceneLogResBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, FusionSceneLogResBean sceneLogResBean, String s) {
                if (callBack != null) {
                    callBack.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, FusionSceneLogResBean sceneLogResBean, String s) {
                if (callBack != null) {
                    callBack.onSuccess(sceneLogResBean);
                }
            }
        });
    }

    /**
     * 对场景进行排序
     *
     * @param tuyaHomeId
     * @param sceneIdList
     * @param callBack
     */
    public void sortSceneList(long tuyaHomeId, List<String> sceneIdList, IValidateCallback callBack) {
        // Sends the scene ids in the caller's order after the home id check; the list is not
        // checked for emptiness or duplicates here.
        long homeId = getIotHomeId(tuyaHomeId);
        if (homeId <= 0) {
            if (callBack != null) {
                callBack.onError("ERROR_PARAM", "home id error: " + homeId);
            }
            return;
        }
        mBusiness.sortSceneList(homeId, sceneIdList, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callBack != null) {
                    callBack.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            // The Boolean body is ignored: any response routed to onSuccess counts as success, and
            // the callback gets no value.
            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }
        });
    }


    /**
     * 获取推荐场景列表
     *
     * @param tuyaHomeId
     * @param callBack
     */
    public void getRecommendSceneList(long tuyaHomeId, IResultListCallBack<RecommendSceneResp> callBack) {
        // Returns the server's recommendation list unchanged; nothing from it is stored in the
        // data manager.
        long homeId = getIotHomeId(tuyaHomeId);
        if (homeId <= 0) {
            if (callBack != null) {
                callBack.onError("ERROR_PARAM", "home id error: " + homeId);
            }
            return;
        }
        mBusiness.getRecommendSceneList(homeId, new Business.ResultListener<ArrayList<RecommendSceneResp>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<RecommendSceneResp> recommendSceneRespList, String s) {
                if (callBack != null) {
                    callBack.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<RecommendSceneResp> recommendSceneRespList, String s) {
                if (callBack != null) {
                    callBack.onSuccess(recommendSceneRespList);
                }
            }
        });
    }

    /**
     * 获取推荐场景详情
     *
     * @param tuyaHomeId
     * @param sceneId
     * @param callBack
     */
    public void getRecommendSceneDetail(long tuyaHomeId, String sceneId, IResultCallBack<FusionSceneBean> callBack) {
        // Unlike getSceneDetail, the recommended detail is neither stored in the data manager nor
        // given a cache fallback on failure.
        long homeId = getIotHomeId(tuyaHomeId);
        if (homeId <= 0) {
            if (callBack != null) {
                callBack.onError("ERROR_PARAM", "home id error: " + homeId);
            }
            return;
        }
        mBusiness.getRecommendSceneDetail(homeId, sceneId, new Business.ResultListener<FusionSceneBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, FusionSceneBean recommendSceneDetailResp, String s) {
                if (callBack != null) {
                    callBack.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, FusionSceneBean recommendSceneDetailResp, String s) {
                if (callBack != null) {
                    callBack.onSuccess(recommendSceneDetailResp);
                }
            }
        });
    }

    /**
     * 获取推荐场景更多列表
     *
     * @param tuyaHomeId
     * @param callBack
     */
    public void getRecommadSceneMore(long tuyaHomeId, IResultCallback callBack) {
        // The caller's home id is sent as given, without getIotHomeId or the positive-id check the
        // other home-scoped methods use.
        mBusiness.requestRecomSceneMore(tuyaHomeId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callBack != null) {
                    callBack.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }
        });
    }

    /**
     * 保存场景
     *
     * @param tuyaHomeId
     * @param sceneId
     * @param bean
     * @param callBack
     */
    public void saveRecommendScene(long tuyaHomeId, String sceneId, FusionSceneBean bean, IResultCallBack<FusionSceneBean> callBack) {
        // Saves a recommended scene under the converted home id; the returned bean goes to the
        // callback but is not stored in the data manager.
        long homeId = getIotHomeId(tuyaHomeId);
        if (homeId <= 0) {
            if (callBack != null) {
                callBack.onError("ERROR_PARAM", "home id error: " + homeId);
            }
            return;
        }
        mBusiness.saveRecommendScene(homeId, sceneId, bean, new Business.ResultListener<FusionSceneBean>() {
            // Within this listener the name sceneId refers to the returned bean, hiding the
            // method's String parameter of the same name.
            @Override
            public void onFailure(BusinessResponse businessResponse, FusionSceneBean sceneId, String s) {
                if (callBack != null) {
                    callBack.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, FusionSceneBean sceneId, String s) {
                if (callBack != null) {
                    // The saved bean from the server is what the callback receives, not the bean
                    // the caller passed in.
                    callBack.onSuccess(sceneId);
                }
            }
        });
    }

}
