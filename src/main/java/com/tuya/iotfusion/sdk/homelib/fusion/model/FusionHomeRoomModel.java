/*
 * Room operations for a home: create, list, delete and reorder. Each is sent through one
 * FusionRoomBusiness after FusionHomeManager maps the caller's home id to the iot home id. Server
 * replies arrive on Business.ResultListener callbacks and are passed on to the caller's callback,
 * which may be null; errors carry the response's code and message. A successful create or delete
 * also writes FusionRelationCache, a successful sort writes FusionRoomCache, and listing leaves
 * both caches alone. The business instance is made in the constructor and released through
 * onDestroy.
 */
package com.tuya.iotfusion.sdk.homelib.fusion.model;

import com.tuya.iotfusion.sdk.homelib.fusion.HomeTransformer;
import com.tuya.iotfusion.sdk.homelib.fusion.bean.FusionRoomResponseBean;
import com.tuya.iotfusion.sdk.homelib.fusion.bean.RoomSortRespBean;
import com.tuya.iotfusion.sdk.homelib.fusion.business.FusionRoomBusiness;
import com.tuya.iotfusion.sdk.homelib.fusion.cache.FusionRelationCache;
import com.tuya.iotfusion.sdk.homelib.fusion.cache.FusionRoomCache;
import com.tuya.iotfusion.sdk.homelib.presenter.FusionHomeManager;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 房间模块 model 层
 * <p>
 */
public class FusionHomeRoomModel {

    /**
     * Shared by all four requests and by onDestroy; it is public and not final, so outside code
     * can read or replace it.
     */
    public FusionRoomBusiness mRoomBusiness;

    public FusionHomeRoomModel() {
        mRoomBusiness = new FusionRoomBusiness();
    }

    /**
     * The RoomBean handed back is built here with only the name set, then completed from the
     * server reply. The cache write below uses the caller's homeId, not the converted iotHomeId,
     * so the relation cache stays keyed by the id the caller passed in.
     */
    public void addRoom(final long homeId, String name, final ITuyaRoomResultCallback callback) {
        final RoomBean roomBean = new RoomBean();
        roomBean.setName(name);
        long iotHomeId = FusionHomeManager.getInstance().getIotHomeIdByTuyaId(homeId); // 转换从SDK获取的tuyaId为iotId
        mRoomBusiness.createRoom(iotHomeId, roomBean, new Business.ResultListener<ArrayList<FusionRoomResponseBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<FusionRoomResponseBean> fusionRoomResponseBeans, String s) {
                if (callback != null)
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<FusionRoomResponseBean> responseBeans, String s) {
                // A null or empty reply counts as failure with code "102", and nothing is written
                // to the cache.
                if ((null == responseBeans) || responseBeans.isEmpty()) {
                    if (null != callback)
                        callback.onError("102", "addRoom: parse result is null");
                    return;
                }
                // Only the first reply element is read; any further elements in the list are
                // ignored.
                roomBean.setRoomId(responseBeans.get(0).getId());
                roomBean.setDisplayOrder(responseBeans.get(0).getDisplayOrder());
                // The cache update runs before the callback check, so the room is added to
                // FusionRelationCache even when no callback was given.
                FusionRelationCache.getInstance().addRoomToHome(homeId, roomBean);
                if (null != callback)
                    callback.onSuccess(roomBean);
            }
        });
    }

    public void onDestroy() {
        mRoomBusiness.onDestroy();
    }

    /**
     * Listing converts the reply with HomeTransformer and hands it straight to the callback
     * without touching either cache, so cached rooms are not refreshed by this call.
     */
    public void queryRoomList(long homeId, final ITuyaGetRoomListCallback callback) {
        long iotHomeId = FusionHomeManager.getInstance().getIotHomeIdByTuyaId(homeId); // 转换从SDK获取的tuyaId为iotId
        mRoomBusiness.queryRoomList(iotHomeId, new Business.ResultListener<ArrayList<FusionRoomResponseBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<FusionRoomResponseBean> fusionRoomResponseBeans, String s) {
                if (null != callback)
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<FusionRoomResponseBean> responseBeans, String s) {
                if (null != callback)
                    callback.onSuccess(HomeTransformer.transformListRoomBean(responseBeans));
            }
        });
    }

    /**
     * The cache entry is removed by roomId alone, and only after the server reports success.
     */
    public void removeRoom(long homeId, final long roomId, final IResultCallback callback) {
        long iotHomeId = FusionHomeManager.getInstance().getIotHomeIdByTuyaId(homeId); // 转换从SDK获取的tuyaId为iotId
        mRoomBusiness.removeRoom(iotHomeId, roomId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (null != callback)
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                // The Boolean in the reply is not checked, so any success response removes the
                // room locally.
                FusionRelationCache.getInstance().removeRoom(roomId);
                if (null != callback)
                    callback.onSuccess();
            }
        });
    }


    /**
     * roomIdList is sent unchanged. The local order comes from the server's RoomSortRespBean list
     * rather than from roomIdList, so the cache reflects what the server returned.
     */
    public void sortRoom(long homeId, List<Long> roomIdList, final IResultCallback callback) {
        long iotHomeId = FusionHomeManager.getInstance().getIotHomeIdByTuyaId(homeId); // 转换从SDK获取的tuyaId为iotId
        mRoomBusiness.sortRoom(iotHomeId, roomIdList, new Business.ResultListener<ArrayList<RoomSortRespBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<RoomSortRespBean> roomSortRespBeans, String s) {
                if (callback != null)
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<RoomSortRespBean> roomSortRespBeans, String s) {
                // A null body leaves the room order cache as it was and is reported through
                // onError with code "102".
                if (roomSortRespBeans != null) {
                    FusionRoomCache.getInstance().updateRoomOrder(roomSortRespBeans);
                    if (callback != null)
                        callback.onSuccess();
                } else if (callback != null) {
                    callback.onError("102", "sortRoom: parse result is null");
                }
            }
        });
    }



}
