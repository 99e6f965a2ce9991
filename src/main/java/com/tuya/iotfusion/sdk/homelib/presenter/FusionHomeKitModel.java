/*
 * Carries out home operations for one home id by delegating to three fusion models (home, room and
 * cache), a Tuya SDK home instance and, when the group plugin exists, a Tuya group model. Several
 * methods wrap the caller's callback in an adapter. Home detail and local cache fetches use an SDK
 * call only as a first step and then build the result from the fusion home model. Binding newly
 * configured devices is followed by a device-list cache refresh. onDestroy releases the SDK home,
 * the group model if present, and the fusion home model.
 */
package com.tuya.iotfusion.sdk.homelib.presenter;

import com.tuya.iotfusion.api.home.DeviceAndGroupSortBean;
import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.api.home.IFusionHomeKitModel;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.callback.IFusionHomeResultCallback;
import com.tuya.iotfusion.sdk.homelib.fusion.model.FusionHomeCacheModel;
import com.tuya.iotfusion.sdk.homelib.fusion.model.FusionHomeModel;
import com.tuya.iotfusion.sdk.homelib.fusion.model.FusionHomeRoomModel;
import com.tuya.iotfusion.sdk.homelib.model.FusionHomeBatchRequestMerger;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaGroupModel;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.DashBoardBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.WeatherBean;
import com.tuya.smart.home.sdk.callback.IGetHomeWetherCallBack;
import com.tuya.smart.home.sdk.callback.IIGetHomeWetherSketchCallBack;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.interior.api.ITuyaGroupPlugin;
import com.tuya.smart.sdk.TuyaBaseSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.CloudZigbeeGroupCreateBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FusionHomeKitModel extends BaseModel implements IFusionHomeKitModel {

    public final long mHomeId;
    /**
     * SDK home for this id, used for sorting homes, binding devices and weather, and destroyed in
     * onDestroy.
     */
    public ITuyaHome mITuyaHome;

    /**
     * Stays null when no ITuyaGroupPlugin service is registered, so the group list and group
     * creation methods need that plugin present.
     */
    public ITuyaGroupModel groupModel;

    public FusionHomeCacheModel mFusionHomeCache;
    public FusionHomeModel mFusionHome;
    public FusionHomeRoomModel mFusionRoom;

    public FusionHomeKitModel(long homeId) {
        super(TuyaBaseSdk.getApplication());
        mHomeId = homeId;
        mITuyaHome = TuyaHomeSdk.newHomeInstance(mHomeId);

        ITuyaGroupPlugin groupPlugin = PluginManager.service(ITuyaGroupPlugin.class);
        if (groupPlugin != null) {
            groupModel = groupPlugin.newGroupModelInstance();
        }

        // The fusion models are built without the home id, and most methods pass mHomeId to them
        // explicitly.
        mFusionHome = new FusionHomeModel();
        mFusionRoom = new FusionHomeRoomModel();
        mFusionHomeCache= new FusionHomeCacheModel();
    }


    @Override
    public void dismissHome(IResultCallback callback) {
        mFusionHome.dismissHome(mHomeId, callback);
    }

    public FusionHomeBean getHomeBean() {
        return mFusionHome.getHomeBean(mHomeId);
    }

    @Override
    public void getHomeDetail(IFusionHomeResultCallback callback) {
        // Uses a fresh SDK home instance rather than mITuyaHome. The SDK fetch must succeed before
        // the fusion detail is built.
        TuyaHomeSdk.newHomeInstance(mHomeId).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onError(String code, String error) {
                // Errors reach the caller only when a callback was given.
                if (null!=callback){
                    callback.onError(code,error);
                }
            }

            @Override
            public void onSuccess(HomeBean homeBean) {
                // The SDK HomeBean is not used. A new merger per call gathers the fusion home
                // detail for mHomeId and reports straight to the caller's callback.
                FusionHomeBatchRequestMerger batchRequestMerger = new FusionHomeBatchRequestMerger(mFusionHome, callback);
                batchRequestMerger.getMergeHomeDetail(mHomeId);
            }
        });
    }

    public void getHomeLocalCached(IFusionHomeResultCallback callback) {
        // Same two-step pattern as getHomeDetail, but on SDK success it reads only the fusion home
        // cache instead of merging a fresh detail.
        TuyaHomeSdk.newHomeInstance(mHomeId).getHomeLocalCache(new ITuyaHomeResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (null!=callback){
                    callback.onError(code,error);
                }
            }

            @Override
            public void onSuccess(HomeBean homeBean) {
                mFusionHome.justReadHomeCache(mHomeId, callback);
            }
        });
    }

    @Override
    public void updateHome(String homeName, double latitude, double longitude, String geoName, List<String> rooms, boolean openRoomManage, IResultCallback callback) {
        mFusionHome.updateHome(mHomeId, homeName, latitude, longitude, geoName, rooms, openRoomManage, callback);
    }

    @Override
    public void updateHome(String homeName, double latitude, double longitude, String geoName, IResultCallback callback) {
        mFusionHome.updateHome(mHomeId, homeName, latitude, longitude, geoName, callback);
    }

    @Override
    public void sortHome(List<Long> homeIds, IResultCallback callback) {
        // The adapter forwards both outcomes unchanged and drops them when callback is null.
        mITuyaHome.sortHome(homeIds, new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                if (null!=callback){
                    callback.onError(s,s1);
                }
            }

            @Override
            public void onSuccess() {
                if (null!=callback){
                    callback.onSuccess();
                }
            }
        });
    }


    @Override
    public void addRoom(String roomName, ITuyaRoomResultCallback callback) {
        mFusionRoom.addRoom(mHomeId, roomName, callback);
    }

    @Override
    public void removeRoom(long roomId, IResultCallback callback) {
        mFusionRoom.removeRoom(mHomeId, roomId, callback);
    }

    @Override
    public void queryRoomList(ITuyaGetRoomListCallback callback) {
        // The room list comes from the fusion room model, not the SDK home.
        mFusionRoom.queryRoomList(mHomeId, callback);
    }

    @Override
    public List<RoomBean> queryRoomInfoByDevice(List<FusionDeviceBean> deviceBeans) {
        // The room lookup for devices is served by the fusion home model using mHomeId.
        return mFusionHome.queryRoomInfoByDevice(mHomeId,deviceBeans);
    }

    @Override
    public List<RoomBean> queryRoomInfoByGroup(List<GroupBean> groupBeans) {
        return new ArrayList<>();
    }

    @Override
    public void sortRoom(List<Long> gids, IResultCallback callback) {
        mFusionRoom.sortRoom(mHomeId, gids, callback);
    }

    @Override
    public void bindNewConfigDevs(List<String> devIds, IResultCallback callback) {
        // Binds through the SDK, then on success refreshes the fusion device cache for this home.
        // The caller sees the refresh's outcome as its success or error.
        mITuyaHome.bindNewConfigDevs(devIds, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess() {
                // With a null callback the refresh is skipped too, since that callback is what
                // queryDevToDataCache reports to.
                if (callback!=null){
                    queryDevToDataCache(callback);
                }
            }
        });
    }

    private void queryDevToDataCache(IResultCallback callback){
        mFusionHomeCache.reFreshHomeDeviceList(mHomeId, callback);
    }

    @Override
    public void sortDevInHome(String ownerId, List<DeviceAndGroupSortBean> sortBeans, IResultCallback callback) {
        // No home id is passed here; ownerId and the sort beans go through as given.
        mFusionHome.sortDevInHome(ownerId, sortBeans, callback);
    }

    @Override
    public void getGroupDeviceList(long groupId, String productId, ITuyaResultCallback<List<GroupDeviceBean>> callback) {
        // FusionHome.queryDeviceListToAddGroup passes its meshId argument in as groupId.
        groupModel.getGroupDeviceList(mHomeId, groupId, productId, callback);
    }

    @Override
    public void getZigbeeGroupDeviceList(long groupId, String productId, String meshId, ITuyaResultCallback<List<GroupDeviceBean>> callback) {
        groupModel.getZigbeeGroupDeviceList(mHomeId, groupId, productId, meshId, callback);
    }

    public void createNewGroup(String groupName, String productId, List<String> devIdList, ITuyaResultCallback<Long> callback) {
        groupModel.createNewGroup(mHomeId, groupName, productId, devIdList, callback);
    }

    public void createZigbeeEmptyGroup(String subGId, String groupName, int mode, String productId, ITuyaResultCallback<CloudZigbeeGroupCreateBean> callback) {
        // The home id is inserted as the second argument. FusionHome supplies either a fixed mode
        // of 3 or the caller's mode.
        groupModel.createZigbeeEmptyGroup(subGId, mHomeId, groupName, mode, productId, callback);
    }

    @Override
    public void onDestroy() {
        mITuyaHome.onDestroy();
        // The null check matches the constructor, which leaves groupModel unset without the group
        // plugin.
        if (groupModel!=null){
            groupModel.onDestroy();
        }
        mFusionHome.onDestroy();
    }

    public void getHomeWeatherSketch(double lat, double lon, IIGetHomeWetherSketchCallBack callBack){
        mITuyaHome.getHomeWeatherSketch(lat, lon, new IIGetHomeWetherSketchCallBack() {
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // callBack is called without a null check, so callers must pass a non-null one.
                // Results and failures are forwarded unchanged.
                callBack.onFailure(errorCode, errorMsg);

            }

            @Override
            public void onSuccess(WeatherBean bean) {
                callBack.onSuccess(bean);
            }
        });
    }

    public void getHomeDeviceDetails(int dataType, Map<String, Object> extra, IGetHomeWetherCallBack getHomeWetherCallBack) {
        // Despite the method's name, this requests the SDK's home weather detail, a list of
        // dashboard entries for dataType and extra. getHomeWetherCallBack must be non-null for the
        // same reason as above.
        mITuyaHome.getHomeWeatherDetail(dataType, extra, new IGetHomeWetherCallBack() {
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                getHomeWetherCallBack.onFailure(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(List<DashBoardBean> result) {
                getHomeWetherCallBack.onSuccess(result);
            }
        });
    }


}
