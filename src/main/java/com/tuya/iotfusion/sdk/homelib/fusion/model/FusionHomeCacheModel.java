/*
 * Keeps one fusion home's data in memory and on disk. parseAndSaveData runs parseHomeData on a
 * single-thread executor, then queues saveHomeDataToLocal on another single-thread executor.
 * parseHomeData fills the device and group plugin caches, FusionRoomCache and FusionRelationCache,
 * then links devices, groups and rooms to the home and to each other. The two cache readers load
 * the JSON saved under F_HOME_DATA plus the home id: getHomeLocalCache returns it raw, and
 * justReadHomeCache rebuilds the caches through parseHomeData. Results from parseHomeData go to
 * the main thread through mHandler; the raw cache reader calls back on the executor thread.
 */
package com.tuya.iotfusion.sdk.homelib.fusion.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tuya.iotfusion.api.home.FusionDeviceSortResponseBean;
import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.api.plugin.FusionPluginManager;
import com.tuya.iotfusion.interior.api.IFusionDevicePlugin;
import com.tuya.iotfusion.interior.api.IFusionGroupPlugin;
import com.tuya.iotfusion.sdk.api.fusion.FusionDevRespBean;
import com.tuya.iotfusion.sdk.api.fusion.FusionGroupRespBean;
import com.tuya.iotfusion.sdk.callback.IFusionHomeResultCallback;
import com.tuya.iotfusion.sdk.homelib.fusion.HomeTransformer;
import com.tuya.iotfusion.sdk.homelib.fusion.LinkageHelper;
import com.tuya.iotfusion.sdk.homelib.fusion.bean.FusionListDataBean;
import com.tuya.iotfusion.sdk.homelib.fusion.bean.HomeResponseBean;
import com.tuya.iotfusion.sdk.homelib.fusion.business.FusionHomeBusiness;
import com.tuya.iotfusion.sdk.homelib.fusion.cache.FusionRelationCache;
import com.tuya.iotfusion.sdk.homelib.fusion.cache.FusionRoomCache;
import com.tuya.iotfusion.sdk.homelib.model.BatchDataCacheExecutor;
import com.tuya.iotfusion.sdk.homelib.presenter.FusionGetHomeListCallback;
import com.tuya.iotfusion.sdk.homelib.presenter.FusionHomeManager;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.interior.enums.BizParentTypeEnum;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 融合网关家庭模型层（获取家庭数据的管理类）
 */
public class FusionHomeCacheModel {

    public static final String TAG = "FusionHomeCacheModel";
    /**
     * Prefix for the per-home snapshot key; the home id is appended, so home 42 is stored under
     * "fusion_home_data42".
     */
    public static final String F_HOME_DATA = "fusion_home_data";
    /**
     * Single key holding a JSON array of HomeResponseBean, one per home, kept up to date by
     * saveHomeDataToLocal.
     */
    public static final String F_HOME_LIST = "fusion_home_list";

    /**
     * Bound to the main looper, so parseHomeData always delivers its result on the UI thread,
     * whichever executor ran the parsing.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    public FusionHomeBusiness mBusiness = new FusionHomeBusiness();


    /**
     * 获取家庭数据详情
     *
     * @param gid      家庭id
     * @param callback 返回结果回调
     */
    public void getHomeDetailInfo(long gid, final FusionGetHomeListCallback<FusionListDataBean> callback) {
        // The caller passes the Tuya home id, but the request needs the IoT home id, so the
        // manager's mapping is applied first; the callback goes to the business layer unchanged.
        long id = FusionHomeManager.getInstance().getIotHomeIdByTuyaId(gid);
        mBusiness.getHomeDetail(id, callback);
    }

    /**
     * Overwrites any earlier snapshot for the same home, because the key depends only on homeId.
     */
    private void saveHomeDataToPreference(long homeId, String value) {
        PreferencesUtil.set(F_HOME_DATA + homeId, value);
    }

    private String getHomeDataFromPreference(long homeId) {
        // An empty stored string is turned into null, so callers only need one empty check.
        String preData = PreferencesUtil.getString(F_HOME_DATA + homeId);
        if (!TextUtils.isEmpty(preData)) {
            return preData;
        }
        return null;
    }

    /**
     * Runs synchronously on the calling thread, and only the callback is posted to the main
     * thread. Every step sits in one try block, so any exception, including a null data argument,
     * leaves fusionHomeBean null and ends in the "1203430" failure.
     */
    public void parseHomeData(FusionListDataBean data, FusionGetHomeListCallback<FusionHomeBean> callback) {
        FusionHomeBean fusionHomeBean = null;
        try {
            IFusionDevicePlugin fusionDevicePlugin = FusionPluginManager.service(IFusionDevicePlugin.class);
            if (fusionDevicePlugin != null && data.getDeviceRespBean() != null) {
                // The device list is cached before any relation work, because
                // relateDeviceGroupToRoomWithDisplayOrder later looks devices up in this cache by
                // id to set their order.
                fusionDevicePlugin.getFusionDevCacheManager().saveDevList(data.getDeviceRespBean());
            }

            IFusionGroupPlugin groupPlugin = FusionPluginManager.service(IFusionGroupPlugin.class);
            if (groupPlugin != null && data.getGroupRespBean() != null) {
                // Only groups whose channel is "tuya" go into the group plugin cache.
                // relateDeviceGroupToHome below still gets the full, unfiltered group list.
                List<FusionGroupRespBean> list = filterTuyaGroup(data.getGroupRespBean());
                groupPlugin.getFusionGroupCacheManager().saveGroupList(list);
            }

            FusionHomeBean homeBean = HomeTransformer.transformHomeBean(data.getHomeResponseBean());
            // Rooms from the transformed home replace the room cache as a whole rather than being
            // merged into it.
            FusionRoomCache.getInstance().replaceRooms(homeBean.getRooms());
            FusionRelationCache.getInstance().putBatchHomeBean(homeBean);

            // Links every device and group to the home before the room and group links are built
            // from the relation JSON.
            relateDeviceGroupToHome(homeBean.getHomeId(), data.getDeviceRespBean(), data.getGroupRespBean());
            JSONObject relation = null;
            try {
                String list = data.getRelation();
                L.i(TAG, "data: " + list);
                // A bad relation string is logged and leaves relation null. The two calls below
                // then return at once, so the home still loads, just without room and
                // device-to-group links.
                relation = JSON.parseObject(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
            relateRoomToHome(homeBean.getHomeId(), relation);
            relateDeviceToGroup(homeBean.getHomeId(), relation);
            // Sort data is applied last, so the room links and order values it sets are built on
            // top of the relations created above.
            relateDeviceGroupToRoomWithDisplayOrder(data.getDeviceSortResponseBeans());

            // The result is read back from FusionRelationCache, not taken from homeBean, so the
            // callback gets the home with all the relations added above.
            fusionHomeBean = FusionRelationCache.getInstance().getHomeBean(homeBean.getHomeId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Copied into an effectively final local so the anonymous Runnable can capture it.
        FusionHomeBean finalHomeBean = fusionHomeBean;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (finalHomeBean != null) {
                    if (callback != null) {
                        callback.onSuccess(finalHomeBean);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure("1203430", "get home failure");
                    }
                }
            }
        });
    }

    /**
     * Keeps non-null beans whose channel is exactly "tuya"; "tuya" is the receiver of equals, so a
     * null channel is just skipped. The list itself must not be null; the only caller checks this.
     */
    private List<FusionGroupRespBean> filterTuyaGroup(List<FusionGroupRespBean> list) {
        List<FusionGroupRespBean> tuyaList = new ArrayList<>();
        for (FusionGroupRespBean bean : list) {
            if (bean != null && "tuya".equals(bean.getChannel())) {
                tuyaList.add(bean);
            }
        }

        return tuyaList;
    }

    /**
     * Each sort item carries a business id, a biz type, two order values and an optional room id.
     * Devices and groups get both orders written to their cached bean when it exists, and to
     * LinkageHelper in every case.
     */
    private void relateDeviceGroupToRoomWithDisplayOrder(List<FusionDeviceSortResponseBean> response) {
        if (response == null) {
            return;
        }
        for (FusionDeviceSortResponseBean item : response) {
            // Both plugins are looked up again on each loop pass; a missing plugin only skips
            // items of that type.
            IFusionDevicePlugin devicePlugin = FusionPluginManager.service(IFusionDevicePlugin.class);
            IFusionGroupPlugin groupPlugin = FusionPluginManager.service(IFusionGroupPlugin.class);
            if (item.getBizType() == BizParentTypeEnum.DEVICE.getType() && devicePlugin != null) {
                //设备
                FusionDevRespBean fusionDevRespBean = devicePlugin.getFusionDevCacheManager().getFusionDevByFusionDevId(item.getBizId());
                if (fusionDevRespBean != null) {
                    fusionDevRespBean.setHomeDisplayOrder(item.getHomeDisplayOrder());
                    fusionDevRespBean.setDisplayOrder(item.getDisplayOrder());
                }
                // Runs even when the device is not in the plugin cache, so LinkageHelper gets the
                // order for every device item.
                LinkageHelper.setTyDeviceOrder(item.getBizId(), item.getHomeDisplayOrder(), item.getDisplayOrder());
                // Room ids ending in "-1" are treated as "no room" and skipped. For example, "-1"
                // and "5-1" are skipped, "12" adds the device to room 12, and "abc" fails
                // parseLong and is ignored.
                if (item.getRoomId() != null && !item.getRoomId().endsWith("-1")) {
                    try {
                        FusionRelationCache.getInstance().addDevToRoom(Long.parseLong(item.getRoomId()), item.getBizId());
                    } catch (NumberFormatException e) {
                        // 非数字的房间id忽略
                    }
                }
            } else if (item.getBizType() == BizParentTypeEnum.GROUP.getType() && groupPlugin != null) {
                //群组
                if (!TextUtils.isEmpty(item.getBizId())) {
                    // Unlike the device branch, an empty group id skips the whole item, so neither
                    // the order nor the room link is written.
                    FusionGroupRespBean fusionGroupRespBean = groupPlugin.getFusionGroupCacheManager().getFusionGroupByFusionGroupId(item.getBizId());
                    if (fusionGroupRespBean != null) {
                        fusionGroupRespBean.setHomeDisplayOrder(item.getHomeDisplayOrder());
                        fusionGroupRespBean.setDisplayOrder(item.getDisplayOrder());
                    }
                    LinkageHelper.setTyGroupOrder(item.getBizId(), item.getHomeDisplayOrder(), item.getDisplayOrder());

                    // Same room-id rule as for devices: null, a "-1" suffix or a non-number means
                    // the group is not placed in a room.
                    if (item.getRoomId() != null && !item.getRoomId().endsWith("-1")) {
                        try {
                            FusionRelationCache.getInstance().addGroupToRoom(Long.parseLong(item.getRoomId()), item.getBizId());
                        } catch (NumberFormatException e) {
                            // 非数字的房间id忽略
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the array stored under the GROUP type code turned into a string. Each entry needs an
     * "id" and a "children" object; entries without them are skipped. toArray needs every element
     * to be an object, otherwise it throws, and parseHomeData's outer catch turns that into a
     * failure.
     */
    private void relateDeviceToGroup(long homeId, JSONObject relation) {
        if (relation == null) {
            return;
        }
        JSONArray groupArray = relation.getJSONArray(String.valueOf(BizParentTypeEnum.GROUP.getType()));
        if (groupArray != null) {
            for (JSONObject obj : groupArray.toArray(new JSONObject[0])) {
                String groupId = obj.getString("id");
                if (!TextUtils.isEmpty(groupId) && obj.getJSONObject("children") != null) {
                    addDevToGroup(groupId, obj.getJSONObject("children"));
                }
            }
        }
    }

    /**
     * The device ids under the DEVICE type code in children become the group's full device list;
     * empty ids are dropped. If there is no such array, the group's existing list is left as it
     * is.
     */
    private void addDevToGroup(String key, JSONObject dev) {
        JSONArray array = dev.getJSONArray(String.valueOf(BizParentTypeEnum.DEVICE.getType()));
        if (array != null) {
            JSONObject[] devices = array.toArray(new JSONObject[0]);
            List<String> list = new ArrayList<>();
            for (JSONObject device : devices) {
                String devId = device.getString("id");
                if (!TextUtils.isEmpty(devId)) {
                    list.add(devId);
                }
            }
            FusionRelationCache.getInstance().updateGroupDeviceList(key, list);
        }
    }

    /**
     * The relation tree goes location, then room: each entry under the LOCATION code may hold
     * children with a ROOM-code array, and each room's "id" is added to homeId. Locations without
     * children or rooms are passed over.
     */
    private void relateRoomToHome(long homeId, JSONObject relation) {
        if (relation == null) {
            return;
        }
        JSONArray jsonArray = relation.getJSONArray(String.valueOf(BizParentTypeEnum.LOCATION.getType()));
        if (jsonArray == null) {
            return;
        } else {
            JSONObject[] locationArray = jsonArray.toArray(new JSONObject[0]);
            for (JSONObject it : locationArray) {
                JSONObject children = it.getJSONObject("children");
                JSONArray rooms = children == null ? null : children.getJSONArray(String.valueOf(BizParentTypeEnum.ROOM.getType()));
                if (rooms == null) {
                    continue;
                }
                JSONObject[] roomArray = rooms.toArray(new JSONObject[0]);
                for (JSONObject item : roomArray) {
                    Long roomId = item.getLong("id");
                    FusionRelationCache.getInstance().addRoomToHome(homeId, roomId);
                }
            }
        }


    }

    /**
     * Null or empty lists are skipped. The shared-node reset runs afterwards on every call, even
     * when both lists are empty.
     */
    private void relateDeviceGroupToHome(long homeId, List<FusionDevRespBean> devices, List<FusionGroupRespBean> groups) {
        if (devices != null && !devices.isEmpty()) {
            for (FusionDevRespBean item : devices) {
                FusionRelationCache.getInstance().addDevToHome(homeId, item.getDevId());
            }
        }

        if (groups != null && !groups.isEmpty()) {
            for (FusionGroupRespBean item : groups) {
                FusionRelationCache.getInstance().addGroupToHome(homeId, item.getId());
            }
        }

        FusionRelationCache.getInstance().resetShareNode();
    }

    public void getHomeLocalCache(final long homeId, final FusionGetHomeListCallback<FusionListDataBean> callback) {
        // Works on the shared executor pool, so the callback runs on that worker thread, not the
        // main thread, unlike parseHomeData.
        TuyaExecutor.getInstance().getTuyaExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                String homeData = getHomeDataFromPreference(homeId);
                if (!TextUtils.isEmpty(homeData)) {
                    if (L.getLogStatus()) {
                        L.i(TAG, "cache Fusion data: " + homeData);
                    }
                    try {
                        // Returns the raw snapshot without touching any cache; callers that want
                        // the caches filled must pass it to parseHomeData.
                        FusionListDataBean bean = JSON.parseObject(homeData, FusionListDataBean.class);
                        if (bean != null) {
                            if (callback != null) {
                                callback.onSuccess(bean);
                            }
                        } else {
                            // A snapshot that parses to null is deleted, so later reads report
                            // "empty str" instead of failing on the same data again.
                            PreferencesUtil.remove(F_HOME_DATA + homeId);
                            if (callback != null) {
                                callback.onFailure("get_home_cache_failure Fusion: ", "null bean");
                            }
                        }
                    } catch (Exception e) {
                        // Unparseable JSON is deleted for the same reason before the "crash"
                        // failure is reported.
                        PreferencesUtil.remove(F_HOME_DATA + homeId);
                        if (callback != null) {
                            callback.onFailure("get_home_cache_failure Fusion: ", "crash");
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure("get_home_cache_failure Fusion: ", "empty str");
                    }
                }
            }
        });
    }

    /**
     * 仅仅读缓存 不走网络
     *
     * @param callBack 回调
     */
    public void justReadHomeCache(final long homeId, final IFusionHomeResultCallback callBack) {
        // Unlike getHomeLocalCache, this fills all the caches from the snapshot. Success then
        // reaches the caller on the main thread through parseHomeData's handler post.
        TuyaExecutor.getInstance().getTuyaExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                String homeData = getHomeDataFromPreference(homeId);
                if (!TextUtils.isEmpty(homeData)) {
                    if (L.getLogStatus()) {
                        L.i(TAG, "cache Fusion data: " + homeData);
                    }
                    try {
                        FusionListDataBean fusionListDataBean = JSON.parseObject(homeData, FusionListDataBean.class);
                        // If the JSON parses to null, parseHomeData catches the resulting
                        // exception and reports "get home failure", which is passed on here as
                        // onError. The snapshot is removed only when the parse itself throws.
                        parseHomeData(fusionListDataBean, new FusionGetHomeListCallback<FusionHomeBean>() {
                            @Override
                            public void onFailure(String code, String error) {
                                if (callBack != null) {
                                    callBack.onError("get_home_cache_failure Fusion", error);
                                }
                            }

                            @Override
                            public void onSuccess(FusionHomeBean data) {
                                if (callBack != null) {
                                    callBack.onSuccess(data);
                                }
                            }
                        });
                    } catch (Exception e) {
                        PreferencesUtil.remove(F_HOME_DATA + homeId);
                        if (callBack != null) {
                            callBack.onError("get_home_cache_failure Fusion", "crash");
                        }
                    }
                } else {
                    // With no snapshot, success is reported with a new empty FusionHomeBean rather
                    // than an error, on the executor thread.
                    callBack.onSuccess(new FusionHomeBean());
                }
            }
        });
    }

    public void parseAndSaveData(final long homeId, final FusionListDataBean dataBean, final FusionGetHomeListCallback<FusionHomeBean> callback) {
        //解析合并数据
        TuyaExecutor.getInstance().executeSingleThread(new Runnable() {
            @Override
            public void run() {
                parseHomeData(dataBean, callback);
                // The disk write is only queued once parsing returns. The success callback has
                // already been posted to the main thread by then and may run before the snapshot
                // is stored.
                saveHomeDataToLocal(homeId, dataBean);
            }
        });
    }

    private void saveHomeDataToLocal(final long homeId, final FusionListDataBean dataBean) {
        // A separate single-thread executor keeps preference writes in order, so two saves for the
        // same home cannot interleave their read, change and write of F_HOME_LIST.
        BatchDataCacheExecutor.getInstance().executeSingleThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String fListData = PreferencesUtil.getString(F_HOME_LIST);
                    List<HomeResponseBean> homeResponseBeans = new ArrayList<>();
                    if (!TextUtils.isEmpty(fListData)) {
                        homeResponseBeans = JSON.parseArray(fListData, HomeResponseBean.class);
                        // 替换同一家庭的旧数据
                        for (HomeResponseBean responseBean : homeResponseBeans) {
                            // Only the first entry with a matching gid is removed. The break is
                            // needed because removing inside a for-each and then going on
                            // iterating would throw ConcurrentModificationException.
                            if (responseBean.getGid() == dataBean.getHomeResponseBean().getGid()) {
                                homeResponseBeans.remove(responseBean);
                                break;
                            }
                        }
                        // The new home is appended at the end, so a refreshed home moves to the
                        // end of the stored list.
                        homeResponseBeans.add(dataBean.getHomeResponseBean());
                        // DisableCircularReferenceDetect makes fastjson write repeated objects in
                        // full instead of as "$ref" references, so the stored JSON reads back as
                        // plain data.
                        PreferencesUtil.set(F_HOME_LIST, JSON.toJSONString(homeResponseBeans, SerializerFeature.DisableCircularReferenceDetect));
                    } else {
                        homeResponseBeans.add(dataBean.getHomeResponseBean());
                        PreferencesUtil.set(F_HOME_LIST, JSON.toJSONString(homeResponseBeans, SerializerFeature.DisableCircularReferenceDetect));
                    }
                    // The per-home snapshot is written last. An exception while updating
                    // F_HOME_LIST skips this write, and the catch only logs it.
                    saveHomeDataToPreference(homeId, JSON.toJSONString(dataBean, SerializerFeature.DisableCircularReferenceDetect));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void reFreshHomeDeviceList(long gid, final IResultCallback callback) {
        // Uses the same Tuya-to-IoT home id mapping as getHomeDetailInfo. Only the device plugin
        // cache is refreshed; groups, rooms, relations and the saved snapshot are left as they
        // are.
        mBusiness.reFreshHomeDeviceList(FusionHomeManager.getInstance().getIotHomeIdByTuyaId(gid), new FusionGetHomeListCallback<FusionListDataBean>() {
            @Override
            public void onSuccess(FusionListDataBean data) {
                if (data != null) {
                    IFusionDevicePlugin fusionDevicePlugin = FusionPluginManager.service(IFusionDevicePlugin.class);
                    if (data.getDeviceRespBean() != null && fusionDevicePlugin != null) {
                        fusionDevicePlugin.getFusionDevCacheManager().saveDevList(data.getDeviceRespBean());
                    }
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        // A null response is treated as an error with code "10011", even though
                        // the request itself succeeded.
                        callback.onError("10011", "fusion data is error");
                    }
                }
            }


            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });

    }


    private void clearCache() {
        // Calls FusionRelationCache.clearRelation and nothing else; the plugin caches, the room
        // cache and the stored preferences are not touched here.
        FusionRelationCache.getInstance().clearRelation();
    }

}
