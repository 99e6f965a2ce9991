/*
 * Sends home create, update, dismiss, list, detail and sort requests, then applies the results to
 * in-memory caches and home id mappings before telling the caller. Home ids passed in by callers
 * are turned into the iot-side id with FusionHomeManager.getIotHomeIdByTuyaId before updateHome,
 * dismissHome and queryHomeDetail requests, and before sortDevInHome when the string parses as a
 * number and the mapped id is positive. Successful responses are written back to
 * FusionRelationCache, FusionHomeCache or the device and group plugin caches, and only then is the
 * callback invoked. Cache reading and parsing calls are passed straight to FusionHomeCacheModel.
 * Every network result path checks the callback for null, and onDestroy releases both business
 * objects.
 */
package com.tuya.iotfusion.sdk.homelib.fusion.model;

import android.text.TextUtils;

import com.tuya.iotfusion.api.home.DeviceAndGroupSortBean;
import com.tuya.iotfusion.api.home.FusionDeviceSortResponseBean;
import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.api.plugin.FusionPluginManager;
import com.tuya.iotfusion.interior.api.IFusionDevicePlugin;
import com.tuya.iotfusion.interior.api.IFusionGroupPlugin;
import com.tuya.iotfusion.sdk.api.fusion.FusionDevRespBean;
import com.tuya.iotfusion.sdk.api.fusion.FusionGroupRespBean;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.callback.IFusionGetHomeListCallback;
import com.tuya.iotfusion.sdk.callback.IFusionHomeResultCallback;
import com.tuya.iotfusion.sdk.homelib.fusion.HomeTransformer;
import com.tuya.iotfusion.sdk.homelib.fusion.LinkageHelper;
import com.tuya.iotfusion.sdk.homelib.fusion.bean.FusionListDataBean;
import com.tuya.iotfusion.sdk.homelib.fusion.bean.HomeResponseBean;
import com.tuya.iotfusion.sdk.homelib.fusion.business.FusionHomeBusiness;
import com.tuya.iotfusion.sdk.homelib.fusion.business.FusionRelationBusiness;
import com.tuya.iotfusion.sdk.homelib.fusion.cache.FusionHomeCache;
import com.tuya.iotfusion.sdk.homelib.fusion.cache.FusionRelationCache;
import com.tuya.iotfusion.sdk.homelib.presenter.FusionGetHomeListCallback;
import com.tuya.iotfusion.sdk.homelib.presenter.FusionHomeManager;
import com.tuya.iotfusion.sdk.homelib.presenter.FusionReleationListenerManager;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.api.ITuyaGroupPlugin;
import com.tuya.smart.interior.enums.BizParentTypeEnum;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class FusionHomeModel {

    public String TAG = FusionHomeModel.class.getSimpleName();
    /**
     * Carries all home-level requests; the relation business below is used here only for device
     * and group sorting.
     */
    public FusionHomeBusiness mHomeBusiness = new FusionHomeBusiness();
    /**
     * Receives every cache read, parse and save call made through the five forwarding methods
     * below.
     */
    public FusionHomeCacheModel mModel = new FusionHomeCacheModel();

    public FusionRelationBusiness mRelationBusiness = new FusionRelationBusiness();

    /**
     * Builds the id mappings in both directions from one list. A bean with gid 10 and thirdOwnerId
     * 500 gives 10→500 in the first map and 500→10 in the second. A null or empty list returns
     * early, so the mappings already held by FusionHomeManager are kept rather than cleared.
     */
    private void buildMapping(ArrayList<HomeResponseBean> result) {
        if ((result == null) || (result.isEmpty())) {
            return;
        }

        Map<Long, Long> sIotHomeMapping = new HashMap<Long, Long>(result.size());
        Map<Long, Long> sTuyaHomeMapping = new HashMap<Long, Long>(result.size());

        // If two beans share a key, the later one wins because HashMap.put replaces the value.
        for (HomeResponseBean homeResponseBean : result) {
            sIotHomeMapping.put(homeResponseBean.getGid(), homeResponseBean.getThirdOwnerId());
            sTuyaHomeMapping.put(homeResponseBean.getThirdOwnerId(), homeResponseBean.getGid());
        }

        FusionHomeManager.getInstance().setHomeIdMapData(sIotHomeMapping, sTuyaHomeMapping);
    }

    /**
     * This method and the next four add no logic of their own; they pass their arguments unchanged
     * to mModel.
     */
    public void parseHomeData(FusionListDataBean fusionListDataBean, FusionGetHomeListCallback<FusionHomeBean> callback) {
        mModel.parseHomeData(fusionListDataBean, callback);
    }

    public void getHomeLocalCache(final long homeId, FusionGetHomeListCallback<FusionListDataBean> callback) {
        mModel.getHomeLocalCache(homeId, callback);
    }


    public void getHomeDetail(final long homeId, FusionGetHomeListCallback<FusionListDataBean> callback) {
        mModel.getHomeDetailInfo(homeId, callback);
    }

    public void parseAndSaveData(long homeId, FusionListDataBean fusionListDataBeanNew, FusionGetHomeListCallback<FusionHomeBean> callback) {
        mModel.parseAndSaveData(homeId, fusionListDataBeanNew, callback);
    }

    public void justReadHomeCache(long homeId, IFusionHomeResultCallback callback) {
        mModel.justReadHomeCache(homeId, callback);
    }

    /**
     * The room list must not be null because it is iterated to build RoomBeans that carry only
     * names. The names are also sent as the raw list to the request. On success the caller
     * receives this locally built bean, filled with the ids from the response, rather than a bean
     * parsed from the server.
     */
    public void createHome(String name, double lon, double lat, String geoName,
                           List<String> rooms, final IFusionHomeResultCallback callback) {


        final FusionHomeBean fHomeBean = new FusionHomeBean();

        fHomeBean.setName(name);
        fHomeBean.setGeoName(geoName);
        fHomeBean.setLat(lat);
        fHomeBean.setLon(lon);

        List<RoomBean> roomBeans = new CopyOnWriteArrayList<>();
        for (String roomName : rooms) {
            RoomBean roomBean = new RoomBean();
            roomBean.setName(roomName);
            roomBeans.add(roomBean);
        }
        fHomeBean.setRooms(roomBeans);

        mHomeBusiness.createHome(fHomeBean, rooms, new Business.ResultListener<HomeResponseBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, HomeResponseBean bizResult, String apiName) {
                if (null != callback) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, HomeResponseBean bizResult, String apiName) {

                if (null != bizResult) {
                    // The mapping is recorded before the callback check, so later id lookups work
                    // even when no callback was given.
                    FusionHomeManager.getInstance().addHomeIdMapping(bizResult.getThirdOwnerId(), bizResult.getGid());
                    //被创建Home id为第三方id
                    if (null != callback) {
                        // The returned home id is the third-party owner id, while the gid goes
                        // into fusionHomeId; createTenantHome below uses the gid as the home id
                        // instead.
                        fHomeBean.setHomeId(bizResult.getThirdOwnerId());
                        fHomeBean.setFusionHomeId(bizResult.getGid());
                        // Role 2 is assigned locally to the new home rather than read from the
                        // response.
                        fHomeBean.setRole(2);
                        callback.onSuccess(fHomeBean);
                    }
                } else {
                    if (null != callback) {
                        // Error code "102" is the local code for a success response whose body
                        // parsed to null; createTenantHome uses the same code and text.
                        callback.onError("102", "createHome: parse result is null");
                    }
                }
            }
        });
    }

    /**
     * Same flow as createHome, except the list holds room ids rather than names, and the result is
     * a Tuya HomeBean whose home id is the gid.
     */
    public void createTenantHome(String name, double lon, double lat, String geoName, List<Long> roomList, final ITuyaResultCallback<HomeBean> callback)
    {
        final HomeBean homeBean = new HomeBean();

        homeBean.setName(name);
        homeBean.setGeoName(geoName);
        homeBean.setLat(lat);
        homeBean.setLon(lon);

        List<RoomBean> roomBeans = new CopyOnWriteArrayList<>();
        for ( Long  roomName : roomList ) {
            RoomBean roomBean = new RoomBean();
            roomBean.setRoomId(roomName);
            roomBeans.add(roomBean);
        }
        homeBean.setRooms(roomBeans);

        mHomeBusiness.createTenantHome(homeBean, roomList, new Business.ResultListener<HomeResponseBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, HomeResponseBean bizResult, String apiName) {
                if (null != callback) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, HomeResponseBean bizResult, String apiName) {

                if (null != bizResult) {
                    FusionHomeManager.getInstance().addHomeIdMapping(bizResult.getThirdOwnerId(), bizResult.getGid());
                    if (null != callback) {
                        // No fusionHomeId is set here; the gid is stored as the home id itself.
                        homeBean.setHomeId(bizResult.getGid());
                        homeBean.setRole(2);
                        callback.onSuccess(homeBean);
                    }
                } else {
                    if (null != callback) {
                        callback.onError("102", "createHome: parse result is null");
                    }
                }
            }
        });

    }

    /**
     * On success the bean from FusionRelationCache is patched with the new values. The Boolean
     * result of the request is not inspected, so any success response counts.
     */
    public void updateHome(final long homeId, final String name, final double lon, final double lat, final String geoName, final IResultCallback callback) {
        mHomeBusiness.updateHome(FusionHomeManager.getInstance().getIotHomeIdByTuyaId(homeId), name, lon, lat, geoName, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (null != callback) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                //更新home的数据
                FusionHomeBean fusionHomeBean = FusionRelationCache.getInstance().getHomeBean(homeId);
                // When the cache has no bean for this id, the new values are set on a freshly
                // created bean.
                if (null == fusionHomeBean) {
                    fusionHomeBean = new FusionHomeBean();
                }

                fusionHomeBean.setName(name);
                // A coordinate of exactly 0 counts as not given. For example, lon 0 and lat 31.2
                // changes only the latitude, while name and geoName are always overwritten,
                // including with null.
                if (0 != lon) {
                    fusionHomeBean.setLon(lon);
                }

                if (0 != lat) {
                    fusionHomeBean.setLat(lat);
                }
                fusionHomeBean.setGeoName(geoName);
                if (null != callback) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * This overload also sends the room names and the addRoom flag. The returned HomeResponseBean
     * is ignored, and the local room list is not changed; only the same name, coordinate and
     * geoName patch as the overload above is applied.
     */
    public void updateHome(final long homeId, final String name, final double lon, final double lat, final String geoName, final List<String> rooms,
                           final boolean addRoom, final IResultCallback callback) {
        mHomeBusiness.updateHome(FusionHomeManager.getInstance().getIotHomeIdByTuyaId(homeId), name, lon, lat, geoName, rooms, addRoom, new Business.ResultListener<HomeResponseBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, HomeResponseBean bizResult, String apiName) {
                if (null != callback) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, HomeResponseBean bizResult, String apiName) {
                //更新home的数据
                FusionHomeBean fusionHomeBean = FusionRelationCache.getInstance().getHomeBean(homeId);
                if (null == fusionHomeBean) {
                    fusionHomeBean = new FusionHomeBean();
                }

                fusionHomeBean.setName(name);
                if (0 != lon) {
                    fusionHomeBean.setLon(lon);
                }

                if (0 != lat) {
                    fusionHomeBean.setLat(lat);
                }
                fusionHomeBean.setGeoName(geoName);
                if (null != callback) {
                    callback.onSuccess();
                }
            }
        });
    }


    /**
     * The request uses the mapped iot-side id, but the listener and the cache both receive the
     * caller's original id.
     */
    public void dismissHome(final long homeId, final IResultCallback callback) {

        mHomeBusiness.dismissHome(FusionHomeManager.getInstance().getIotHomeIdByTuyaId(homeId), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (null != callback) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {

                // Listeners are told before the cache entry is removed, so they can still read the
                // home's cached data while they run.
                FusionReleationListenerManager.getInstance().onRequestHomeRemoveDone(homeId);
                //数据缓存更新
                FusionRelationCache.getInstance().removeHome(homeId);

                if (null != callback) {
                    callback.onSuccess();
                }

            }
        });
    }

    /**
     * Returns null whenever FusionRelationCache has no bean, even if the Tuya SDK holds one.
     * Otherwise the rooms of the cached bean are re-sorted on every call, and the mesh and
     * sig-mesh lists are copied over from the Tuya HomeBean when one exists.
     */
    public FusionHomeBean getHomeBean(long homeId) {

        FusionHomeBean fusionHomeBean = FusionRelationCache.getInstance().getHomeBean(homeId);
        HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(homeId);

        if (null == fusionHomeBean) {
            //无数据异常
            return null;
        }

        sortRoomList(fusionHomeBean.getRooms());

        if (null != homeBean) {
            fusionHomeBean.setMeshList(homeBean.getMeshList());
            fusionHomeBean.setSigMeshList(homeBean.getSigMeshList());
        }


        return fusionHomeBean;
    }

    /**
     * Sorts into a copy and then refills the same list object, so any holder of that list sees the
     * new order. Synchronized on this model, so two getHomeBean calls cannot interleave their
     * clear and addAll. Example: display orders 3, 1, 2 become 1, 2, 3. Collections.sort is
     * stable, so rooms with equal orders keep their relative order.
     */
    private synchronized void sortRoomList(List<RoomBean> list) {
        //按显示顺序排序
        List<RoomBean> sourceList = new ArrayList<>(list);
        Collections.sort(sourceList, new Comparator<RoomBean>() {
            @Override
            public int compare(RoomBean o1, RoomBean o2) {
                return o1.getDisplayOrder() - o2.getDisplayOrder();
            }
        });
        list.clear();
        list.addAll(sourceList);
    }

    /**
     * On success the mapping, the transform, the cache merge and the callback all sit inside the
     * callback null check. A call without a callback therefore sends the request but leaves the
     * mappings and caches untouched.
     */
    public void queryHomeList(final IFusionGetHomeListCallback callback) {
        mHomeBusiness.getHomeList(new Business.ResultListener<ArrayList<HomeResponseBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<HomeResponseBean> bizResult, String apiName) {

                if (null != callback) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }

            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<HomeResponseBean> bizResult, String apiName) {


                if (null != callback) {
                    // The mapping must be built before the transform and the cache merge, so the
                    // ids they use can already be converted.
                    buildMapping(bizResult);
                    List<FusionHomeBean> list = HomeTransformer.transformListHomeBean(bizResult);
                    updateHomeData(list);
                    callback.onSuccess(list);
                }
            }
        });
    }

    /**
     * The detail is transformed and handed straight to the caller; unlike queryHomeList, nothing
     * is written to any cache or mapping.
     */
    public void queryHomeDetail(final long homeId, final IFusionHomeResultCallback callback) {

        mHomeBusiness.getHomeInfo(FusionHomeManager.getInstance().getIotHomeIdByTuyaId(homeId), new Business.ResultListener<HomeResponseBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, HomeResponseBean bizResult, String apiName) {

                if (null != callback) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }

            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, HomeResponseBean bizResult, String apiName) {
                if (null != callback) {
                    FusionHomeBean fusionHomeBean = HomeTransformer.transformHomeBean(bizResult);
                    callback.onSuccess(fusionHomeBean);
                }
            }
        });
    }

    /**
     * Merges a freshly fetched home list into the caches. A null list does nothing.
     */
    private void updateHomeData(List<FusionHomeBean> list) {
        if (null == list) {
            return;
        }

        //使用动态的字段更新原有的家庭字段
        for (FusionHomeBean bean : list) {
            // The lookup uses FusionHomeCache, but homes not found there are stored in
            // FusionRelationCache.
            FusionHomeBean fusionHomeBean = FusionHomeCache.getInstance().getHome(bean.getHomeId());
            // 原来有的话， 部分字段更新
            if (null != fusionHomeBean) {
                // Only five dynamic fields are refreshed: space name, space id, project name,
                // community flag and construction state. Other cached fields, such as name or
                // rooms, keep their existing values.
                fusionHomeBean.setSpaceName(bean.getSpaceName());
                fusionHomeBean.setSpaceId(bean.getSpaceId());
                //动态数据更新
                fusionHomeBean.setProjectName(bean.getProjectName());
                fusionHomeBean.setCommunity(bean.isCommunity());
                fusionHomeBean.setConstructionState(bean.getConstructionState());
            } else {
                //原来没有的话，直接保存
                FusionRelationCache.getInstance().putHomeBean(bean);
            }
        }
    }

    /**
     * Both business objects are released; this model must not send requests after this call.
     */
    public void onDestroy() {
        mHomeBusiness.onDestroy();
        mRelationBusiness.onDestroy();
    }

    /**
     * 根据特定的设备获取房间
     */
    public List<RoomBean> queryRoomInfoByDevice(long homeId, List<FusionDeviceBean> devices) {
        List<RoomBean> roomBeans = new CopyOnWriteArrayList<>();
        IFusionDevicePlugin devicePlugin = FusionPluginManager.service(IFusionDevicePlugin.class);

        if (null == devicePlugin) {
            return roomBeans;
        }
        for (FusionDeviceBean bean : devices) {
            String fusionId = devicePlugin.getFusionDevCacheManager().getFusionDevId(bean.getDevId());
            if (!TextUtils.isEmpty(fusionId)) {
                RoomBean roomBean = FusionRelationCache.getInstance().getRoomBeanByDevice(homeId, fusionId);
                if (null != roomBean) {
                    roomBeans.add(roomBean);
                }
            }
        }
        Set<RoomBean> roomBeanSet = new HashSet<>(roomBeans);
        roomBeans.clear();
        roomBeans.addAll(roomBeanSet);
        return roomBeans;
    }

    /**
     * 设备，分组在家庭内的排序
     */
    public void sortDevInHome(String homeId, List<DeviceAndGroupSortBean> sortList, final IResultCallback callback) {

        IFusionDevicePlugin devicePlugin = FusionPluginManager.service(IFusionDevicePlugin.class);
        IFusionGroupPlugin groupPlugin = FusionPluginManager.service(IFusionGroupPlugin.class);

        // 把涂鸦id匹配回融合Id
        if (null != sortList && null != devicePlugin && null != groupPlugin) {
            for (DeviceAndGroupSortBean bean : sortList) {
                if (bean.getType() == BizParentTypeEnum.DEVICE.getType()) {
                    bean.setId(devicePlugin.getFusionDevCacheManager().getFusionDevId(bean.getId()));
                } else if (bean.getType() == BizParentTypeEnum.GROUP.getType()) {
                    bean.setId(groupPlugin.getFusionGroupCacheManager().getFusionGroupId(bean.getId()));
                }
            }
        }

        // If homeId is not a number, or its mapped id is 0 or below, the original string is sent.
        // For example, "123" mapped to 456 is sent as "456".
        try {
            long fusionHomeId = FusionHomeManager.getInstance().getIotHomeIdByTuyaId(Long.parseLong(homeId));
            if (fusionHomeId > 0) {
                homeId = String.valueOf(fusionHomeId);
            }
        } catch (Exception e) {
            //no ops
        }
        mRelationBusiness.sortDevInHome(homeId, sortList, new Business.ResultListener<ArrayList<FusionDeviceSortResponseBean>>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<FusionDeviceSortResponseBean> arrayList, String apiName) {
                if (null != callback) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<FusionDeviceSortResponseBean> arrayList, String apiName) {

                //处理指令，返回的是融合侧id
                updateDevAndGroupInHomeOrder(arrayList);

                if (null != callback) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Both plugins are required, even when the response lists only devices or only groups; if
     * either is missing, nothing is updated. Entries not found in the plugin caches are skipped
     * and are not pushed to the Tuya side.
     */
    private void updateDevAndGroupInHomeOrder(List<FusionDeviceSortResponseBean> arrayList) {
        if (null == arrayList) {
            return;
        }
        IFusionDevicePlugin devicePlugin = FusionPluginManager.service(IFusionDevicePlugin.class);
        IFusionGroupPlugin groupPlugin = FusionPluginManager.service(IFusionGroupPlugin.class);

        if (null == devicePlugin || null == groupPlugin) {
            return;
        }
        for (FusionDeviceSortResponseBean bean : arrayList) {

            // Both orders on the cached entry are updated, but only the home display order is
            // passed to the Tuya device through its third-party id.
            if (bean.getBizType() == BizParentTypeEnum.DEVICE.getType()) {
                FusionDevRespBean fusionDevRespBean = devicePlugin.getFusionDevCacheManager().getFusionDevByFusionDevId(bean
                        .getBizId());
                if (null != fusionDevRespBean) {
                    fusionDevRespBean.setHomeDisplayOrder(bean.getHomeDisplayOrder());
                    fusionDevRespBean.setDisplayOrder(bean.getDisplayOrder());
                    //通知涂鸦侧 同步排序
                    LinkageHelper.setTyDeviceHomeOrder(PluginManager.service(ITuyaDevicePlugin.class), fusionDevRespBean
                            .getThirdDevId(), bean.getHomeDisplayOrder());
                }
            } else if (bean.getBizType() == BizParentTypeEnum.GROUP.getType()) {
                // Groups follow the same rule as devices: both orders are cached, and the home
                // display order is pushed using the third-party group id.
                FusionGroupRespBean fusionGroupRespBean = groupPlugin.getFusionGroupCacheManager().getFusionGroupByFusionGroupId(bean
                        .getBizId());
                if (null != fusionGroupRespBean) {
                    fusionGroupRespBean.setHomeDisplayOrder(bean.getHomeDisplayOrder());
                    fusionGroupRespBean.setDisplayOrder(bean.getDisplayOrder());
                    //通知涂鸦侧 同步排序
                    LinkageHelper.setTyGroupHomeOrder(PluginManager.service(ITuyaGroupPlugin.class), fusionGroupRespBean
                            .getThirdGroupId(), bean.getHomeDisplayOrder());

                }
            }
        }
    }
}
