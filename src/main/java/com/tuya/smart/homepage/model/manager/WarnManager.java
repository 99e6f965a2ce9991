/*
 * Keeps pending warnings per device for the current home and decorates home-page items with them.
 * requestWarnData fetches the full list from the server, which replaces the local copy, and it
 * registers the push listener again whenever the home id changes. A pushed warning replaces any
 * entry for the same device. Opening a device panel reports that device's warning as read, and a
 * successful report removes it locally. Each change calls EventSender.notifyWarnDataUpdate, and
 * onDestroy unregisters both listeners and resets the home marker.
 */
package com.tuya.smart.homepage.model.manager;

import android.text.TextUtils;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.IWarningMsgListener;
import com.tuya.smart.home.sdk.bean.WarnMessageBean;
import com.tuya.smart.homepage.bean.WarnBean;
import com.tuya.smart.homepage.business.WarnBusiness;
import com.tuya.smart.homepage.event.EventSender;
import com.tuya.smart.homepage.utils.ConfigUtil;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.MonitorUIBean;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.panelcaller.api.OnPanelOpenListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WarnManager {

    public static final String TAG = "WarManager";

    /**
     * CopyOnWriteArrayList lets the network, push and panel-open callbacks change the list while
     * findWarnBean or facadeWarnInfo iterate over it without ConcurrentModificationException.
     */
    public List<WarnBean> mWarnList = new CopyOnWriteArrayList<>();

    public WarnBusiness mWarnBusiness = new WarnBusiness();

    public AbsFamilyService mAbsFamilyService;

    public AbsPanelCallerService mAbsPanelCallerService;

    /**
     * -1 means no home has been registered yet; for example, calling requestWarnData(10) twice
     * registers the push listener once, and a later call with 11 registers it again.
     */
    public long mFamilyIdWhenRequest = -1;

    public WarnManager() {
        mAbsPanelCallerService = (AbsPanelCallerService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsPanelCallerService.class.getName());
        if (mAbsPanelCallerService != null) {
            // mPanelOpenListener is declared below, but field initializers run before the
            // constructor body, so it is already non-null here; onDestroy must unregister it.
            mAbsPanelCallerService.registerPanelOpenListener(mPanelOpenListener);
        }

        mAbsFamilyService = (AbsFamilyService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyService.class.getName());
    }

    public OnPanelOpenListener mPanelOpenListener = new OnPanelOpenListener() {
        @Override
        public void onOpenPanel(String devId, long homeId) {
            // A null or empty devId is ignored; for any other id, a read report is only sent when
            // a warning for that device is held.
            if (!TextUtils.isEmpty(devId)) {
                notifyServerWarnRead(devId);
            }
        }
    };

    public IWarningMsgListener mWarningListener = new IWarningMsgListener() {
        @Override
        public void onWarnMessageArrived(WarnMessageBean warnMessageBean) {
            WarnBean warnBean = new WarnBean();
            warnBean.setDevId(warnMessageBean.getDevId());
            warnBean.setId(warnMessageBean.getLastProdWarnId());
            warnBean.setLatestWarnTime(warnMessageBean.getLatestWarnTime());
            warnBean.setWarnLevel(warnMessageBean.getWarnLevel());
            String log = "IWarningMsgListener " + warnBean.toString();
            // Removing before adding keeps one entry per device and moves the new warning to the
            // end of the list.
            WarnBean oldWarnBean = findWarnBean(warnMessageBean.getDevId());
            if (oldWarnBean != null) {
                mWarnList.remove(oldWarnBean);
            }
            mWarnList.add(warnBean);
            EventSender.notifyWarnDataUpdate();
        }
    };

    public Business.ResultListener<ArrayList<WarnBean>> mListener = new Business.ResultListener<ArrayList<WarnBean>>() {
        @Override
        public void onSuccess(BusinessResponse businessResponse, final ArrayList<WarnBean> listBeanResult, String s) {
            // The server reply replaces the local state completely, including warnings that
            // arrived by push; on failure below, the list is left as it was.
            mWarnList.clear();
            mWarnList.addAll(listBeanResult);
            EventSender.notifyWarnDataUpdate();
        }

        @Override
        public void onFailure(BusinessResponse businessResponse, final ArrayList<WarnBean> listBeanResult, String s) {

        }
    };

    public void onDestroy() {

        if (mAbsPanelCallerService != null) {
            mAbsPanelCallerService.unregisterPanelOpenListener(mPanelOpenListener);
        }

        if (mAbsFamilyService != null && mAbsFamilyService.getTuyaHome() != null) {
            mAbsFamilyService.getTuyaHome().unRegisterProductWarnListener(mWarningListener);
        }

        if (mWarnBusiness != null) {
            mWarnBusiness.onDestroy();
        }
        // Resetting the marker makes the next requestWarnData register the push listener again,
        // even for the same home.
        mFamilyIdWhenRequest = -1;
    }

    public void requestWarnData(long homeId) {

        if (homeId != mFamilyIdWhenRequest) {
            if (mAbsFamilyService != null && mAbsFamilyService.getTuyaHome() != null) {
                mAbsFamilyService.getTuyaHome().registerProductWarnListener(mWarningListener);
            }
            mFamilyIdWhenRequest = homeId;
        }

        // The server fetch runs on every call, whether or not the home id changed.
        mWarnBusiness.warnList(homeId, mListener);
    }

    private WarnBean findWarnBean(String devId) {

        for (WarnBean warnBean : mWarnList) {
            // devId must be non-null or equals throws; the first matching entry wins.
            if (devId.equals(warnBean.getDevId())) {
                return warnBean;
            }
        }
        return null;
    }

    private void notifyServerWarnRead(final String devId) {
        final WarnBean warnBean = findWarnBean(devId);
        if (warnBean != null) {
            User user = TuyaHomeSdk.getUserInstance().getUser();
            if (mAbsFamilyService != null && user != null) {
                // The report uses the family service's current home id, not the homeId passed to
                // the panel callback.
                mWarnBusiness.warnRead(mAbsFamilyService.getCurrentHomeId(), devId, warnBean.getId(),
                        user.getUid(), new Business.ResultListener<Boolean>() {
                    @Override
                    public void onSuccess(BusinessResponse businessResponse, final Boolean result, String s) {
                        // The device is looked up again instead of reusing the captured warnBean,
                        // so if a push replaced the entry in the meantime, the newer entry is
                        // removed.
                        updateWarnDataByRead(devId);
                    }

                    @Override
                    public void onFailure(BusinessResponse businessResponse, final Boolean result, String s) {
                    }
                });
            }
        }
    }

    private void updateWarnDataByRead(String devId) {

        WarnBean readWarnBean = findWarnBean(devId);
        if (readWarnBean != null) {
            mWarnList.remove(readWarnBean);
            EventSender.notifyWarnDataUpdate();
        }
    }

    public void facadeWarnInfo(List<HomeItemUIBean> uiBeanList) {

        for (HomeItemUIBean item : uiBeanList) {
            // Only device items are touched, and items of other kinds keep their monitor bean.
            // Device items with no held warning get null, so a warning that was read or replaced
            // disappears from them.
            if (ConfigUtil.isDevice(item.getId())) {
                WarnBean warnBean = findWarnBean(ConfigUtil.parseDevIdFromUIBeanId(item.getId()));
                if (warnBean != null) {
                    MonitorUIBean monitorUIBean = new MonitorUIBean();
                    monitorUIBean.setLevel(warnBean.getWarnLevel());
                    monitorUIBean.setTimeStamp(warnBean.getLatestWarnTime());
                    // The device id is stored here, not the warning id.
                    monitorUIBean.setWornId(warnBean.getDevId());
                    item.setMonitorUIBean(monitorUIBean);
                } else {
                    item.setMonitorUIBean(null);
                }
            }
        }
    }
}
