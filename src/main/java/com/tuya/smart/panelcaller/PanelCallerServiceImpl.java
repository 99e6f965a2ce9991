/*
 * Opens device, group and universal panels by running a check chain built by ClickDealFactory.
 * Device chains get the registered first deals linked in front of them. start cancels any running
 * chain before dealing the new one, so mCurrentDeal always holds the single live chain. The
 * checked variants look the target up first and show a tip toast when it cannot be found.
 */
package com.tuya.smart.panelcaller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.panelcaller.api.OnPanelOpenListener;
import com.tuya.smart.panelcaller.check.BaseClickDeal;
import com.tuya.smart.panelcaller.check.ClickDealFactory;
import com.tuya.smart.panelcaller.event.EventSender;
import com.tuya.smart.panelcaller.manager.WaitForDevDataManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.UiInfo;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the panel of a tapped device or group by running its check chain (ClickDealFactory):
 * environment, camera panels by product type, panel info, gateway version, scene source, React
 * Native bundle download/split/launch, H5 panel. Custom first steps (insertFirstClickDeal: the home
 * pages insert the custom panel service's check) run before the chain; only one chain runs at a time.
 */
public class PanelCallerServiceImpl extends AbsPanelCallerService {

    /**
     * Custom steps placed before device chains. There is at most one per class, kept in list
     * order, and first inserts go to the front.
     */
    public final List<BaseClickDeal> mFirstDeals = new ArrayList<>();
    /**
     * The chain started last. cancel stops it and sets this back to null.
     */
    public BaseClickDeal mCurrentDeal;

    /**
     * Links a copy of the first deals in list order through setNextDeal, with the last one
     * pointing at chain; with no first deals, chain is returned unchanged. The copy keeps the loop
     * on a fixed list even if insertFirstClickDeal changes mFirstDeals meanwhile. The same deal
     * objects are relinked on every call.
     */
    private BaseClickDeal withFirstDeals(BaseClickDeal chain) {
        List<BaseClickDeal> firsts = new ArrayList<>(mFirstDeals);
        if (firsts.isEmpty()) {
            return chain;
        }
        BaseClickDeal head = firsts.get(0);
        BaseClickDeal tail = head;
        for (int i = 1; i < firsts.size(); i++) {
            tail = tail.setNextDeal(firsts.get(i));
        }
        tail.setNextDeal(chain);
        return head;
    }

    private void start(BaseClickDeal chain, Object data) {
        // Cancelling first keeps only one chain live, so a second tap aborts the pending work of
        // the first chain.
        cancel();
        mCurrentDeal = chain;
        chain.deal(data);
    }

    @Override
    public void goPanel(Activity activity, DeviceBean deviceBean) {
        goPanel(activity, deviceBean, (Bundle) null);
    }

    @Override
    public void goPanel(Activity activity, DeviceBean deviceBean, boolean isAdmin) {
        goPanel(activity, deviceBean, (Bundle) null);
    }

    @Override
    public void goPanel(Activity activity, DeviceBean deviceBean, Bundle extra) {
        if (activity == null || deviceBean == null) {
            return;
        }
        start(withFirstDeals(ClickDealFactory.generateDeviceDeal(activity, deviceBean, extra, null)), deviceBean);
    }

    @Override
    public void goPanel(Activity activity, GroupBean groupBean, boolean isAdmin) {
        if (activity == null || groupBean == null) {
            return;
        }
        // Group chains are started without the first deals; only the device variants add them.
        start(ClickDealFactory.generateGroupClickDeal(activity, groupBean, isAdmin, null, null), groupBean);
    }

    @Override
    public void goPanel(Context context, DeviceBean deviceBean) {
        // A context that is not an Activity opens nothing and shows no tip.
        if (context instanceof Activity) {
            goPanel((Activity) context, deviceBean, (Bundle) null);
        }
    }

    @Override
    public void goPanelWithCheckAndTip(Activity activity, String target, Bundle extra) {
        WaitForDevDataManager manager = new WaitForDevDataManager(target, this);
        if (manager.isDataExist()) {
            goPanel(activity, manager.mDesData, extra);
        } else {
            ToastUtil.showToast(activity, R.string.no_device_found);
        }
    }

    @Override
    public void goPanelWithCheckAndTip(Activity activity, DeviceBean deviceBean, boolean isAdmin) {
        // The passed bean must still be in the SDK cache. A device removed since the caller got
        // its bean gives the tip instead of a panel.
        if (deviceBean == null || TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getDevId()) == null) {
            ToastUtil.showToast(activity, R.string.no_device_found);
            return;
        }
        goPanel(activity, deviceBean, isAdmin);
    }

    @Override
    public void goPanelWithCheckAndTip(Context context, String devId, int tipResId) {
        WaitForDevDataManager manager = new WaitForDevDataManager(devId, this);
        // Both the data and an Activity are needed. A missing device or a non-Activity context
        // shows the tip resource the caller chose.
        if (manager.isDataExist() && context instanceof Activity) {
            manager.goPanel((Activity) context);
        } else {
            ToastUtil.showToast(context, tipResId);
        }
    }

    /** A product's panel without a device (universal panel), chosen by the product's UI info. */
    @Override
    public void goUniversalPanel(Context context, String devId, String productId, Bundle extra) {
        // An unknown product gives a null UI info and an i18n time of 0, and the panel is still
        // attempted with those values.
        ProductBean productBean = TuyaHomeSdk.getDataInstance().getProductBean(productId);
        UiInfo uiInfo = productBean == null ? null : productBean.getUiInfo();
        long i18nTime = productBean == null ? 0L : productBean.getI18nTime();
        goUniversalPanel(context, uiInfo, productId, i18nTime, devId, extra);
    }

    /** A product's universal panel from the UI info and i18n time the caller holds. */
    @Override
    public void goUniversalPanel(Context context, UiInfo uiInfo, String productId, long i18nTime, String devId, Bundle extra) {
        if (!(context instanceof Activity)) {
            return;
        }
        // The chain is dealt the UI info as its data, even when that is null.
        start(ClickDealFactory.generateUniversalPanelClickDeal((Activity) context, productId, i18nTime, extra, null), uiInfo);
    }

    @Override
    public void insertFirstClickDeal(boolean first, BaseClickDeal deal) {
        // A null deal leaves the current first deals unchanged.
        if (deal == null) {
            return;
        }
        // one deal of a kind: each home page inserts the custom panel service's check when it is made
        for (int i = mFirstDeals.size() - 1; i >= 0; i--) {
            // Walking from the end keeps the indexes of the entries not yet checked valid while
            // removing. Matching uses the exact class, so a subclass counts as a different kind
            // and is kept.
            if (mFirstDeals.get(i).getClass() == deal.getClass()) {
                mFirstDeals.remove(i);
            }
        }
        // With first set, the deal goes to the head and runs before the other first deals.
        // Otherwise it runs last among them, just before the built chain.
        if (first) {
            mFirstDeals.add(0, deal);
        } else {
            mFirstDeals.add(deal);
        }
    }

    @Override
    public void registerPanelOpenListener(OnPanelOpenListener listener) {
        EventSender.register(listener);
    }

    @Override
    public void unregisterPanelOpenListener(OnPanelOpenListener listener) {
        EventSender.unregister(listener);
    }

    @Override
    public void cancel() {
        // With no chain running, this does nothing. Afterwards, start can begin a fresh chain.
        if (mCurrentDeal != null) {
            mCurrentDeal.cancel();
            mCurrentDeal = null;
        }
    }

    @Override
    public void onDestroy() {
        cancel();
        // This also drops the first deals, so chains started later have none in front until new
        // ones are inserted.
        mFirstDeals.clear();
    }
}
