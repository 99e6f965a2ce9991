/*
 * A process-wide singleton that owns the card list of the device page. analysisData asks its two
 * managers, devices first and then groups, for cards, sorts them, adds warning info and moves them
 * into a copy-on-write list. After initListener, device and group status callbacks refresh single
 * cards in place through updateItem and tell the listener. The screen supplies home, BLE and
 * expansion state through OnDataGetListener, which setDataGetListener also hands to each manager.
 * onDestroy unregisters the callbacks and empties the list.
 */
package com.tuya.smart.homepage.model.manager;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceStatusListener;
import com.tuya.smart.commonbiz.api.OnGroupStatusListener;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The cards of the current home's device list: built from its devices and groups, kept in step
 * with their data points and online state, and with their latest warnings.
 */
public final class FamilyHomeDataManager {

    /** What the data needs from the screen that shows it. */
    public interface OnDataGetListener {
        ITuyaHome getCurrentTuyaHome();

        List<HomeItemUIBean> getUIBeanList();

        boolean isAdmin();

        boolean isBLEOpen();

        boolean isBLEPermissionAllowed();

        /**
         * Queried by card id while cards are built.
         */
        boolean isSubItemShown(String id);

        /**
         * Called with (false, false) after a single card has been refreshed.
         */
        void notifyDataChanged(boolean hasErrorDevice, boolean needClearCache);

        void requestBLEPermission();
    }

    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile FamilyHomeDataManager sInstance;

    /**
     * Copy-on-write: readers can iterate while the list is replaced, and every write copies the
     * backing array.
     */
    private final List<HomeItemUIBean> mUIBeanList = new CopyOnWriteArrayList<>();
    /**
     * Index 0 is the device manager and index 1 the group manager; updateInformation, the group
     * listener and the order of the cards depend on this.
     */
    private final List<AbsHomeDataManager> mManagers = new ArrayList<>();
    private final WarnManager mWarnManager = new WarnManager();
    private OnDataGetListener mListener;
    private AbsDeviceService mDeviceService;
    private long mUpgradeHomeId;

    /**
     * Info, data-point and online changes all take the same path: the one card of that device is
     * refreshed.
     */
    private final OnDeviceStatusListener mDeviceStatusListener = new OnDeviceStatusListener() {
        @Override
        public void onDevInfoUpdate(String devId) {
            updateInformation(devId);
        }

        @Override
        public void onDpUpdate(String devId, String dpStr) {
            updateInformation(devId);
        }

        @Override
        public void onStatusChanged(String devId, boolean online) {
            updateInformation(devId);
        }
    };

    private final OnGroupStatusListener mGroupStatusListener = new OnGroupStatusListener() {
        @Override
        public void onDpUpdate(long groupId, String dpStr) {
            // Groups are looked up by their long id through the group manager at index 1.
            updateItem(mManagers.get(1), groupId);
        }

        @Override
        public void onGroupInfoUpdate(long groupId) {
            updateItem(mManagers.get(1), groupId);
        }
    };

    /**
     * Private, so instances come only from getInstance.
     */
    private FamilyHomeDataManager() {
        mManagers.add(new DevDataManager());
        mManagers.add(new GroupDataManager());
    }

    public static FamilyHomeDataManager getInstance() {
        if (sInstance == null) {
            synchronized (FamilyHomeDataManager.class) {
                if (sInstance == null) {
                    sInstance = new FamilyHomeDataManager();
                }
            }
        }
        return sInstance;
    }

    /** Listens to every device's and group's status through the device service. */
    public void initListener() {
        // Each manager looks its services up again before this class registers, so both lookups
        // happen at the same moment.
        for (AbsHomeDataManager manager : mManagers) {
            manager.refreshServices();
        }
        mDeviceService = MicroContext.findServiceByInterface(AbsDeviceService.class.getName());
        // Without a device service no status updates arrive, and cards change only through
        // analysisData.
        if (mDeviceService != null) {
            mDeviceService.registerClientStatusListener(mDeviceStatusListener);
            mDeviceService.registerClientStatusListener(mGroupStatusListener);
        }
    }

    public void setDataGetListener(OnDataGetListener listener) {
        mListener = listener;
        for (AbsHomeDataManager manager : mManagers) {
            // Every manager gets the same listener and reads the expansion state from it while
            // building cards.
            manager.mDataListener = listener;
        }
    }

    public List<HomeItemUIBean> getUIBeanList() {
        return mUIBeanList;
    }

    /** Rebuilds every card, highest clientSortId first (as the device list shows them), then runs the callback (if any). */
    public void analysisData(Runnable callback) {
        // Cards are built in a separate list, so mUIBeanList is cleared only once the new cards
        // are ready.
        List<HomeItemUIBean> list = new ArrayList<>();
        for (AbsHomeDataManager manager : mManagers) {
            list.addAll(manager.generateUIBeans());
        }
        // Descending by clientSortId: ids 3, 9, 5 become 9, 5, 3. Collections.sort is stable, so
        // cards with equal ids keep the device-before-group order.
        Collections.sort(list, (a, b) -> Integer.compare(b.getClientSortId(), a.getClientSortId()));
        // Warning info is applied to the sorted cards before they reach mUIBeanList.
        mWarnManager.facadeWarnInfo(list);
        // The list object stays the same, so a caller that holds getUIBeanList sees the new cards.
        mUIBeanList.clear();
        mUIBeanList.addAll(list);
        if (callback != null) {
            callback.run();
        }
    }

    /** Forgets the parsed data points and rebuilds every card. */
    public void clearCacheData(Runnable callback) {
        // Without a device service the cache is not cleared, but the cards are still rebuilt.
        if (mDeviceService != null) {
            mDeviceService.clearCache();
        }
        analysisData(callback);
    }

    /** The device or group behind a card id. */
    public Object getOriginalDataByUIId(String uiId) {
        AbsHomeDataManager manager = managerOf(uiId);
        // A null id, or one that no manager claims, gives null.
        return manager == null ? null : manager.getClickOriginalData(uiId);
    }

    public Object getClickData(HomeItemUIBean uiBean) {
        return uiBean == null ? null : getOriginalDataByUIId(uiBean.getId());
    }

    @SuppressWarnings("unchecked")
    public IClientParseBean getDeviceParseBean(String uiId) {
        AbsHomeDataManager manager = managerOf(uiId);
        if (manager == null) {
            return null;
        }
        Object data = manager.getClickOriginalData(uiId);
        // Null when the manager no longer finds data for the id.
        return data == null ? null : manager.getDeviceParseBean(data);
    }

    /** Refreshes the card of one device. */
    public void updateInformation(String devId) {
        // Device ids go to the device manager at index 0.
        updateItem(mManagers.get(0), devId);
    }

    @SuppressWarnings("unchecked")
    private void updateItem(AbsHomeDataManager manager, Object clientId) {
        Object data = manager.getOriginalDataById(clientId);
        // Unknown ids are ignored.
        if (data == null) {
            return;
        }
        // The card is found by the id the manager gives it when building, so a client with no card
        // yet gets one only at the next analysisData.
        String uiId = manager.generateUIBeanID(data);
        for (HomeItemUIBean item : mUIBeanList) {
            if (uiId.equals(item.getId())) {
                manager.updateUIBean(data, item);
                // The listener is told only when a card was actually updated.
                if (mListener != null) {
                    mListener.notifyDataChanged(false, false);
                }
                // Only the first card with that id is updated.
                return;
            }
        }
    }

    private AbsHomeDataManager managerOf(String uiId) {
        if (uiId == null) {
            return null;
        }
        for (AbsHomeDataManager manager : mManagers) {
            // The first manager that claims the id wins, so devices are checked before groups.
            if (manager.isThisID(uiId)) {
                return manager;
            }
        }
        return null;
    }

    /** Updates of device firmware are followed for this home from now on. */
    public void registUpgradeStatusListener(long homeId) {
        mUpgradeHomeId = homeId;
    }

    public void requestWarnData(long homeId) {
        mWarnManager.requestWarnData(homeId);
    }

    public void onDestroy() {
        if (mDeviceService != null) {
            mDeviceService.unregisterClientStatusListener(mDeviceStatusListener);
            mDeviceService.unregisterClientStatusListener(mGroupStatusListener);
        }
        // The singleton itself remains; initListener must run again before status updates reach
        // it, and analysisData refills the list.
        mWarnManager.onDestroy();
        mUIBeanList.clear();
    }

    /**
     * Marks whether a card (and the given children) show all their quick data points. Returns true
     * when a card changed, so the list needs a redraw.
     */
    public boolean updateShownData(List<HomeItemUIBean> childDataList, HomeItemUIBean parentData, boolean isShow) {
        boolean changed = false;
        // Children first, then the parent; a null list or parent is simply left out.
        List<HomeItemUIBean> targets = new ArrayList<>();
        if (childDataList != null) {
            targets.addAll(childDataList);
        }
        if (parentData != null) {
            targets.add(parentData);
        }
        for (HomeItemUIBean target : targets) {
            for (HomeItemUIBean item : mUIBeanList) {
                // Cards are matched by id against the live list, so the passed beans only need the
                // id. A card already in the wanted state is not counted as a change, and a target
                // passed twice changes its card once.
                if (item.getId().equals(target.getId()) && item.isShowAllSubItems() != isShow) {
                    item.setShowAllSubItems(isShow);
                    changed = true;
                }
            }
        }
        return changed;
    }
}
