/*
 * Adapts the groups of the current home to the home-page item pipeline of AbsHomeDataManager,
 * supplying UI ids, titles, sort orders, room membership and parsed data-point state for each
 * group. getOriginalDataList builds a fresh group list on each call from the SDK home, or from a
 * memory-cached home when the SDK has none, and puts owned groups first and converted shared
 * groups after them. generateIdList, getClickOriginalData and getOriginalDataById all read through
 * that method. UI ids are built from the converted GroupBean via ConfigUtil, and parseClientId and
 * getClickOriginalData turn them back into a numeric group id.
 */
package com.tuya.smart.homepage.model.manager;

import android.os.Build;
import android.text.TextUtils;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.api.plugin.FusionPluginManager;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.api.fusion.IFusionGroupUtilsPlugin;
import com.tuya.iotfusion.sdk.bean.FusionGroupBean;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.homepage.utils.ConfigUtil;
import com.tuya.smart.homepage.view.bean.BleOnlineStatus;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.selvelio.xhzj.optimize.ZhCacheManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

public class GroupDataManager extends AbsHomeDataManager<FusionGroupBean> {
    public static final String TAG = "GroupDataManager";

    @Override
    public long getActiveTime(FusionGroupBean fusionGroupBean) {
        return fusionGroupBean.getTime();
    }

    @Override
    public String generateUIBeanID(FusionGroupBean originData) {
        // The bean is converted to the SDK GroupBean first because ConfigUtil builds ids from that
        // type; getClientId and updateDeviceParseBean use the same conversion.
        GroupBean groupBean = FusionPluginManager.service(IFusionGroupUtilsPlugin.class).newFusionGroupUtils().transferGroupBeanFusionToTuya(originData);
        return ConfigUtil.generateUIBeanID(groupBean);
    }

    @Override
    public List<String> generateIdList() {
        // Ids come out in the order of getOriginalDataList, owned groups first and then shared
        // ones; both branches build the same list, and the stream path is only taken on API 24 and
        // above.
        List<FusionGroupBean> groupBeanList = getOriginalDataList();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return groupBeanList.stream()
                    .map(this::generateUIBeanID)
                    .collect(Collectors.toList());
        } else {
            List<String> uiBeanIdList = new ArrayList<>();
            for (FusionGroupBean fusionGroupBean : groupBeanList) {
                uiBeanIdList.add(generateUIBeanID(fusionGroupBean));
            }
            return uiBeanIdList;
        }
    }

    @Override
    public List<FusionGroupBean> getOriginalDataList() {
        // A new list is built on each call, so callers get their own snapshot; when no home can be
        // found it stays empty rather than null.
        List<FusionGroupBean> groupBeanList = new CopyOnWriteArrayList<>();
        FusionHomeBean fusionHomeBean = FusionSdk.getDataInstance().getHomeBean(mAbsFamilyService.getCurrentHomeId());
        if (fusionHomeBean == null){
            // fall back to the cached home
            fusionHomeBean = (FusionHomeBean) ZhCacheManager.getInstance().getFromMemory("home");
        }

        if (fusionHomeBean != null) {
            groupBeanList.addAll(fusionHomeBean.getGroupList());
            // Shared groups come back as a different bean type and are converted so the list holds
            // a single type; they are appended after the owned groups.
            groupBeanList.addAll(FusionSdk.getGroupUtilsManager().transferGroupBeansTuyaToFusion(fusionHomeBean.getSharedGroupList()));
        }

        return groupBeanList;
    }

    @Override
    public boolean isShare(FusionGroupBean originData) {
        return originData.isShare();
    }

    @Override
    public String getIconUrl(FusionGroupBean originData) {
        return originData.getIconUrl();
    }

    @Override
    public String getTitle(FusionGroupBean originData) {
        return originData.getName();
    }

    @Override
    public String getCategory(FusionGroupBean originData) {
        // Groups carry no category here, and getErrorCode below likewise reports 0 for every
        // group.
        return null;
    }

    @Override
    public long getErrorCode(FusionGroupBean originData) {
        return 0;
    }

    @Override
    public int getAllClientSortId(FusionGroupBean originData) {
        // A null bean sorts as 0 rather than throwing; this value orders the all-items view, while
        // getRoomSortId orders the view within a room.
        return originData != null ? originData.getHomeDisplayOrder() : 0;
    }

    @Override
    public int getRoomSortId(FusionGroupBean originData) {
        return originData != null ? originData.getDisplayOrder() : 0;
    }

    @Override
    public boolean isOnline(FusionGroupBean originData) {
        //TODO; 分组需要计算是否在线

        return true;
    }

    @Override
    public boolean isUpdating(FusionGroupBean originData) {
        return false;
    }

    @Override
    public boolean isMeshDevice(FusionGroupBean originData) {
        return false;
    }

    @Override
    public void updateUIBeanStatusTip(FusionGroupBean originalData, HomeItemUIBean item) {
        // BLE mesh groups get an empty status tip, and every other group gets the base class's
        // tip.
        if (isBleMeshGroup(originalData)) {
            item.setStatusTip("");
        } else {
            super.updateUIBeanStatusTip(originalData, item);
        }
    }

    @Override
    public boolean isClientBLEAndOffline(FusionGroupBean originData) {
        return false;
    }

    @Override
    public boolean isDataLegal(FusionGroupBean groupBean) {
        // A bean is rejected only when it is null or when both its name and its icon URL are
        // empty, so either one alone is enough to keep it.
        if (groupBean == null ||
                (TextUtils.isEmpty(groupBean.getName()) && TextUtils.isEmpty(groupBean.getIconUrl()))) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isThisID(String id) {
        return ConfigUtil.isGroup(id);
    }

    @Override
    public Object parseClientId(String id) {
        return ConfigUtil.parseGroupIdFromUIBeanId(id);
    }

    @Override
    public FusionGroupBean getClickOriginalData(String id) {
        // A null id, or an id that is not in group form, returns null without reading the group
        // list.
        if (id != null && isThisID(id)) {
            long groupId = ConfigUtil.parseGroupIdFromUIBeanId(id);
            List<FusionGroupBean> groupBeanList = getOriginalDataList();
            FusionGroupBean groupBean = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The merge function (u, v) -> v keeps the later bean when ids repeat, so if an
                // owned and a shared group both had id 5, the shared one is returned; the loop
                // below returns the first match instead.
                groupBean = groupBeanList.stream()
                        .collect(Collectors.toMap(
                                FusionGroupBean::getId, r -> r, (u, v) -> v)
                        ).get(groupId);
            } else {
                for (FusionGroupBean group : groupBeanList) {
                    if (groupId == group.getId()) {
                        groupBean = group;
                        break;
                    }
                }
            }

            return groupBean;
        }

        return null;
    }

    @Override
    public String getClientId(FusionGroupBean originData) {
        GroupBean groupBean = FusionPluginManager.service(IFusionGroupUtilsPlugin.class).newFusionGroupUtils().transferGroupBeanFusionToTuya(originData);
        return ConfigUtil.getClientId(groupBean);
    }

    @Override
    public IClientParseBean getDeviceParseBean(FusionGroupBean groupBean) {
        if (mDeviceService != null) {
            // Parse data is looked up by group id, and null is returned when the device service
            // was not found.
            return mDeviceService.getDeviceParse(groupBean.getId());
        }
        return null;
    }

    @Override
    public IClientParseBean updateDeviceParseBean(FusionGroupBean originalData) {
        if (mDeviceService != null) {
            GroupBean groupBean = FusionPluginManager.service(IFusionGroupUtilsPlugin.class).newFusionGroupUtils()
                    .transferGroupBeanFusionToTuya(originalData);
            try {
                // Any exception thrown while updating is swallowed and reported as null, the same
                // result as when the service is missing.
                return mDeviceService.updateGroupParseData(groupBean);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public void updateHomeBeanByDpsChange(FusionGroupBean groupBean, IClientParseBean clientParseBean, HomeItemUIBean item) {
        // Both the item's data-point values and its displayed data points are refreshed from the
        // same parse bean.
        updateHomeItemDpsInfo(clientParseBean, item);
        updateHomeItemDisplayDps(clientParseBean, item);
    }

    @Override
    public BleOnlineStatus bleOnlineStatus(FusionGroupBean fusionGroupBean) {
        return BleOnlineStatus.INVISIBLE;
    }

    @Override
    public FusionGroupBean getOriginalDataById(Object id) {
        // The id must be a boxed Long, such as the value parseClientId returns; any other type
        // throws ClassCastException, and null throws NullPointerException on unboxing.
        long groupId = (long) id;
        List<FusionGroupBean> groupBeanList = getOriginalDataList();

        FusionGroupBean groupBean = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            for (FusionGroupBean group : groupBeanList) {
                if (groupId == group.getId()) {
                    groupBean = group;
                    break;
                }
            }
        } else {
            groupBean = groupBeanList.stream()
                    .collect(Collectors.toMap(
                            FusionGroupBean::getId, r -> r, (u, v) -> v)
                    ).get(groupId);
        }
        return groupBean;
    }

    @Override
    public void updateDataRoomBelongs(HomeItemUIBean item, FusionGroupBean originalData) {
        // The list is cleared first so a group moved out of a room keeps no stale room id; at most
        // one room id is added, and the room name is "" when the group has no room.
        item.getRoomBelongList().clear();
        RoomBean roomBean =
                FusionSdk.getDataInstance().getGroupRoomBean(originalData.getId());
        if (roomBean != null) {
            item.getRoomBelongList().add(roomBean.getRoomId());
            item.setRoomBelong(roomBean.getName());
        } else {
            item.setRoomBelong("");
        }
    }
}
