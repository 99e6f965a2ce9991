/*
 * Base for adapters that map one kind of home data T to HomeItemUIBean cards; subclasses supply
 * each field through abstract reads, and this class assembles them. generateUIBeans walks the
 * original list, skips illegal entries and builds each card through generateUIBean, which sets the
 * id and group flag and then fills everything else in updateUIBean. updateUIBean is also the
 * refresh path for an existing card, so it rewrites every field and applies parsed data points
 * when a parse bean is available. The services are looked up at construction and can be looked up
 * again; mDataListener is set from outside.
 */
package com.tuya.smart.homepage.model.manager;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.home.service.R;
import com.tuya.smart.homepage.utils.ConfigUtil;
import com.tuya.smart.homepage.view.bean.BleOnlineStatus;
import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns one kind of home data (devices or groups) into the cards of the device list.
 */
public abstract class AbsHomeDataManager<T> {
    /**
     * Looked up in the micro-service registry when the manager is created; refreshServices repeats
     * the lookup.
     */
    public AbsFamilyService mAbsFamilyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
    public AbsDeviceService mDeviceService = MicroContext.findServiceByInterface(AbsDeviceService.class.getName());
    /**
     * Assigned by FamilyHomeDataManager.setDataGetListener; while it is null, no card shows all
     * sub-items.
     */
    public FamilyHomeDataManager.OnDataGetListener mDataListener;

    public abstract List<String> generateIdList();

    public abstract List<T> getOriginalDataList();

    public abstract boolean isThisID(String id);

    public abstract Object parseClientId(String id);

    public abstract BleOnlineStatus bleOnlineStatus(T originalData);

    public abstract String generateUIBeanID(T originalData);

    public abstract long getActiveTime(T originalData);

    public abstract int getAllClientSortId(T originalData);

    public abstract String getCategory(T originalData);

    public abstract T getClickOriginalData(String uiBeanId);

    public abstract String getClientId(T originalData);

    public abstract IClientParseBean getDeviceParseBean(T originalData);

    public abstract long getErrorCode(T originalData);

    public abstract String getIconUrl(T originalData);

    public abstract T getOriginalDataById(Object id);

    public abstract int getRoomSortId(T originalData);

    public abstract String getTitle(T originalData);

    public abstract boolean isClientBLEAndOffline(T originalData);

    public abstract boolean isDataLegal(T originalData);

    public abstract boolean isMeshDevice(T originalData);

    public abstract boolean isOnline(T originalData);

    public abstract boolean isShare(T originalData);

    public abstract boolean isUpdating(T originalData);

    public abstract void updateDataRoomBelongs(HomeItemUIBean item, T originalData);

    public abstract IClientParseBean updateDeviceParseBean(T originalData);

    public abstract void updateHomeBeanByDpsChange(T originalData, IClientParseBean parseBean, HomeItemUIBean item);

    /** Online cards show no tip; offline ones say so. */
    public void updateUIBeanStatusTip(T originalData, HomeItemUIBean item) {
        // Reads the online flag already set on the card, so it must run after setOnline; an online
        // card gets an empty tip.
        item.setStatusTip(item.isOnline() ? "" : MicroContext.getApplication().getString(R.string.devices_card_offline));
    }

    /** The cards of every legal item, in the order of the original list. */
    public List<HomeItemUIBean> generateUIBeans() {
        List<HomeItemUIBean> list = new ArrayList<>();
        for (T data : getOriginalDataList()) {
            // Illegal items are dropped here and never reach generateUIBean; for example, three
            // items with an illegal middle one give two cards.
            if (isDataLegal(data)) {
                list.add(generateUIBean(data));
            }
        }
        return list;
    }

    public HomeItemUIBean generateUIBean(T data) {
        HomeItemUIBean item = new HomeItemUIBean();
        item.setId(generateUIBeanID(data));
        // The group flag comes from the generated id, so the id must be set first.
        item.setGroup(ConfigUtil.isGroup(item.getId()));
        // Shared with the refresh path, so a new card and an updated card get the same fields.
        updateUIBean(data, item);
        return item;
    }

    /** Refreshes a card from its data and the latest data points. */
    public void updateUIBean(T data, HomeItemUIBean item) {
        item.setTitle(getTitle(data));
        item.setIconUrl(getIconUrl(data));
        item.setCategory(getCategory(data));
        item.setOnline(isOnline(data));
        item.setShared(isShare(data));
        item.setUpdating(isUpdating(data));
        item.setClientSortId(getAllClientSortId(data));
        item.setRoomSortId(getRoomSortId(data));
        item.setActiveTime(getActiveTime(data));
        item.setErrorCode(getErrorCode(data));
        item.setBleOnlineStatus(bleOnlineStatus(data));
        // The expansion state comes from the listener by card id, so it survives a rebuild of the
        // card.
        item.setShowAllSubItems(mDataListener != null && mDataListener.isSubItemShown(item.getId()));
        updateDataRoomBelongs(item, data);
        // A freshly updated parse bean comes first and the existing one is the fallback; with
        // neither, the card's data-point fields keep their previous values.
        IClientParseBean parseBean = updateDeviceParseBean(data);
        if (parseBean == null) {
            parseBean = getDeviceParseBean(data);
        }
        if (parseBean != null) {
            updateHomeBeanByDpsChange(data, parseBean, item);
        }
        // Runs last, so the tip follows the final online state.
        updateUIBeanStatusTip(data, item);
    }

    /** The main switch state, or null when there is none. */
    public void updateHomeItemDpsInfo(IClientParseBean parseBean, HomeItemUIBean item) {
        // A missing parse bean and one without a switch point both give SWITCH_NONE.
        if (parseBean == null || parseBean.getSwitchDpParseBean() == null) {
            item.setSwitchStatus(HomeItemUIBean.SWITCH_NONE);
            return;
        }
        // Only Boolean.TRUE counts as on; a null or non-Boolean value gives SWITCH_OFF.
        item.setSwitchStatus(Boolean.TRUE.equals(parseBean.getSwitchDpParseBean().getCurDpValue())
                ? HomeItemUIBean.SWITCH_ON : HomeItemUIBean.SWITCH_OFF);
    }

    /** The quick data points of the card: every data point but the main switch. */
    public void updateHomeItemDisplayDps(IClientParseBean parseBean, HomeItemUIBean item) {
        List<ClientDpUiBean> list = new ArrayList<>();
        if (parseBean != null) {
            for (IDpParseBean dp : parseBean.getAllDpParseBeans()) {
                // An identity comparison: the point is skipped only when it is the very object the
                // parse bean returns as its switch.
                if (dp == parseBean.getSwitchDpParseBean()) {
                    continue;
                }
                ClientDpUiBean bean = new ClientDpUiBean();
                bean.setId(dp.getDpId());
                bean.setParentId(item.getId());
                bean.setName(dp.getName());
                bean.setStatus(dp.getStatus());
                bean.setIconFontContent(dp.getIconFontContent());
                // The literal is compared first, so a null type simply gives false.
                bean.setBoolDp("bool".equals(dp.getType()));
                // As with the main switch, only Boolean.TRUE marks the point on.
                bean.setSwitchStatus(Boolean.TRUE.equals(dp.getCurDpValue()));
                list.add(bean);
            }
        }
        // A null parse bean leaves the card with an empty list, not null.
        item.setDeviceUiBeanList(list);
    }

    /** A group of Bluetooth mesh devices (it has a mesh id). */
    public boolean isBleMeshGroup(com.tuya.iotfusion.sdk.bean.FusionGroupBean groupBean) {
        // A null group, or a null or empty mesh id, is not a mesh group.
        return groupBean != null && !android.text.TextUtils.isEmpty(groupBean.getMeshId());
    }

    /** Looks the family and device services up again (a new screen may come with new ones). */
    public void refreshServices() {
        // FamilyHomeDataManager.initListener calls this for each manager before it registers its
        // status listeners.
        mAbsFamilyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        mDeviceService = MicroContext.findServiceByInterface(AbsDeviceService.class.getName());
    }
}
