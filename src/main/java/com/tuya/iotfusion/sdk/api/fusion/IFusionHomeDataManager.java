/*
 * Read contract for home data in fusion form. Devices, groups, rooms and products are looked up by
 * home, room, group or mesh id, and single beans by their own id. Device ids are Strings, while
 * home, room and group ids are longs.
 */
package com.tuya.iotfusion.sdk.api.fusion;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.bean.FusionGroupBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

public interface IFusionHomeDataManager {

    List<FusionDeviceBean> getHomeDeviceList(long homeId);

    /**
     * Returns plain GroupBean, whereas the home and room group lists return FusionGroupBean.
     */
    List<GroupBean> getMeshGroupList(String meshId);

    List<FusionDeviceBean> getSubDeviceBean(String meshId);

    List<FusionDeviceBean> getMeshDeviceList(String meshId);

    List<RoomBean> getHomeRoomList(long homeId);

    /**
     * Products can be found by either product id kind; both lookups return FusionProductBean.
     */
    FusionProductBean getProductBeanByTuyaPid(String tuyaPid);

    FusionProductBean getProductBeanByFusionPid(String fusionPid);

    List<FusionGroupBean> getHomeGroupList(long homeId);

    /**
     * The one member that returns nothing; every other member is a lookup.
     */
    void clearRelation();

    FusionHomeBean getHomeBean(long homeId);

    FusionGroupBean getGroupBean(long groupId);

    RoomBean getRoomBean(long roomId);

    FusionDeviceBean getDeviceBean(String deviceId);

    List<FusionDeviceBean> getRoomDeviceList(long roomId);

    List<FusionDeviceBean> getGroupDeviceList(long groupId);

    List<FusionGroupBean> getRoomGroupList(long roomId);

    RoomBean getDeviceRoomBean(String deviceId);

    RoomBean getGroupRoomBean(long groupId);
}
