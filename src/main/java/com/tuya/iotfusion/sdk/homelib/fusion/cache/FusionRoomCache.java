/*
 * Holds the rooms known to the process in one singleton map keyed by room id, filled by putRoom or
 * wholesale by replaceRooms and read back as RoomBean or as a FusionRoomBean copy. updateRoomOrder
 * edits display order on the cached beans in place.
 */
package com.tuya.iotfusion.sdk.homelib.fusion.cache;

import com.tuya.iotfusion.api.home.FusionRoomBean;
import com.tuya.iotfusion.sdk.homelib.fusion.bean.RoomSortRespBean;
import com.tuya.smart.home.sdk.bean.RoomBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FusionRoomCache {

    public ConcurrentHashMap<Long, RoomBean> roomBeanHashMap = new ConcurrentHashMap<Long,
            RoomBean>();

    public static volatile FusionRoomCache mInstance;

    public static FusionRoomCache getInstance() {
        if (mInstance == null) {
            synchronized (FusionRoomCache.class) {
                if (mInstance == null) {
                    mInstance = new FusionRoomCache();
                }
            }
        }
        return mInstance;
    }

    public void clear() {
        roomBeanHashMap.clear();
    }

    public FusionRoomBean getFusionRoom(Long roomId) {
        // Always returns a bean; for an unknown room id its fields stay at their defaults.
        FusionRoomBean fusionRoomBean = new FusionRoomBean();
        RoomBean roomBean = roomBeanHashMap.get(roomId);
        if (roomBean != null) {
            fusionRoomBean.setRoomId(roomBean.getRoomId());
            fusionRoomBean.setName(roomBean.getName());
            fusionRoomBean.setDisplayOrder(roomBean.getDisplayOrder());
            fusionRoomBean.setSel(roomBean.isSel());
        }
        return fusionRoomBean;
    }

    public List<RoomBean> getHomeList() {
        // A snapshot copy of the current rooms; later map changes don't affect it.
        return new CopyOnWriteArrayList<RoomBean>(roomBeanHashMap.values());
    }

    public RoomBean getRoom(Long roomId) {
        return roomBeanHashMap.get(roomId);
    }

    public void putRoom(Long roomId, RoomBean roomBean) {
        roomBeanHashMap.put(roomId, roomBean);
    }

    public void removeRoom(long roomId) {
        roomBeanHashMap.remove(roomId);
    }

    public void replaceRooms(List<RoomBean> roomBeanList) {
        // A null list leaves the cache as it is; an empty list clears it; with duplicate room ids
        // the later bean wins.
        if (roomBeanList == null) {
            return;
        }
        clear();
        for (RoomBean bean : roomBeanList) {
            roomBeanHashMap.put(bean.getRoomId(), bean);
        }
    }

    public void updateRoomOrder(ArrayList<RoomSortRespBean> responseBeans) {
        for (RoomSortRespBean responseBean : responseBeans) {
            RoomBean roomBean = FusionRoomCache.getInstance().getRoom(responseBean.getId());
            if (roomBean == null) {
                continue;
            }
            // Changes the cached object itself, so callers already holding it see the new order;
            // ids not in the cache are skipped.
            roomBean.setDisplayOrder(responseBean.getSort());
        }
    }
}
