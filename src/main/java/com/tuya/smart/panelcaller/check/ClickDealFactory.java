/*
 * Builds the step chains for opening a panel and returns each chain's first step, on which the
 * caller runs deal; a step passes control on only by returning DEAL_WAITING_NEXT. Bluetooth
 * devices skip DevTypeCheck and HgwVersionCheck and end at RCTIntentDataCheck. Wi-Fi devices run
 * the longest chain, which ends at UITypeH5Check. Groups start at GroupCheck, and universal panels
 * use only two steps.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.panelcaller.check.universalpanel.RCTUniversalIntentDataCheck;
import com.tuya.smart.panelcaller.check.universalpanel.RNUniversalDownloadCheck;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public final class ClickDealFactory {
    public static final String TAG = "ClickDealFactory";

    /**
     * Order: EnvCheck, BLEDevOnlineCheck, PanelInfoCheck, SceneSourceCheck, RNDownloadCheck,
     * RCTBundleSplitCheck, RCTIntentDataCheck; PanelInfoCheck follows BLEDevOnlineCheck, so its
     * permission flow resumes the chain there.
     */
    public static BaseClickDeal generateBLEDevClickDeal(Activity activity, DeviceBean deviceBean, Bundle options, Bundle intentExtra) {
        BaseClickDeal evnCheck = new EnvCheck();

        BLEDevOnlineCheck bleDevOnlineCheck = new BLEDevOnlineCheck(activity);
        evnCheck.setNextDeal(bleDevOnlineCheck);

        PanelInfoCheck panelInfoCheck = new PanelInfoCheck(activity);
        bleDevOnlineCheck.setNextDeal(panelInfoCheck);

        SceneSourceCheck sceneSourceCheck = new SceneSourceCheck(activity, options);
        panelInfoCheck.setNextDeal(sceneSourceCheck);

        RNDownloadCheck rnDownloadCheck = new RNDownloadCheck(activity);
        sceneSourceCheck.setNextDeal(rnDownloadCheck);

        RCTBundleSplitCheck rctBundleSplitCheck = new RCTBundleSplitCheck(activity);
        rnDownloadCheck.setNextDeal(rctBundleSplitCheck);

        RCTIntentDataCheck rctIntentDataCheck = new RCTIntentDataCheck(activity, options, intentExtra);
        rctBundleSplitCheck.setNextDeal(rctIntentDataCheck);

        return evnCheck;
    }

    public static BaseClickDeal generateDeviceDeal(Activity activity, DeviceBean deviceBean, Bundle options, Bundle intentExtra) {
        BaseClickDeal deal = null;
        // The chain is chosen only by isBluetooth(); the device itself reaches the steps later as
        // the argument to deal.
        if (deviceBean.isBluetooth()) {
            deal = generateBLEDevClickDeal(activity, deviceBean, options, intentExtra);
        } else {
            deal = generateWifiDevClickDeal(activity, options, intentExtra);
        }

        return deal;
    }

    public static BaseClickDeal generateGroupClickDeal(Activity activity, GroupBean groupBean, boolean isSharedGroup, Bundle options, Bundle intentExtra) {
        BaseClickDeal group = new GroupCheck(activity, isSharedGroup);

        GroupCheck groupCheck = (GroupCheck) group;

        HgwVersionCheck hgwVersionCheck = new HgwVersionCheck(activity);
        // EnvCheck is attached to GroupCheck through setEnvCheck rather than linked with
        // setNextDeal, and HgwVersionCheck is linked to the object that call returns.
        groupCheck.setEnvCheck(new EnvCheck()).setNextDeal(hgwVersionCheck);

        // The group id is given to the later steps here, unlike the device chains, whose steps are
        // built without an id.
        RNDownloadCheck rnDownloadCheck = new RNDownloadCheck(activity, groupBean.getId());
        hgwVersionCheck.setNextDeal(rnDownloadCheck);

        RCTBundleSplitCheck rctBundleSplitCheck = new RCTBundleSplitCheck(activity);
        rnDownloadCheck.setNextDeal(rctBundleSplitCheck);

        RCTIntentDataCheck rctIntentDataCheck = new RCTIntentDataCheck(activity, options, intentExtra, groupBean.getId());
        rctBundleSplitCheck.setNextDeal(rctIntentDataCheck);

        rctIntentDataCheck.setNextDeal(new UITypeH5Check(activity, groupBean.getId()));

        return groupCheck;
    }

    public static BaseClickDeal generateUniversalPanelClickDeal(Activity activity, String panelId, long panelCode, Bundle options, Bundle intentExtra) {
        // Universal panels are identified only by panelId and panelCode, with no environment or
        // device checks before the two steps.
        BaseClickDeal rnUniversalDownloadCheck = new RNUniversalDownloadCheck(activity, panelId, panelCode);

        RNUniversalDownloadCheck downloadCheck = (RNUniversalDownloadCheck) rnUniversalDownloadCheck;
        downloadCheck.setNextDeal(new RCTUniversalIntentDataCheck(activity, panelId, panelCode, options, intentExtra));

        return rnUniversalDownloadCheck;
    }

    public static BaseClickDeal generateWifiDevClickDeal(Activity activity, Bundle options, Bundle intentExtra) {
        // Order: EnvCheck, DevTypeCheck, PanelInfoCheck, HgwVersionCheck, SceneSourceCheck,
        // RNDownloadCheck, RCTBundleSplitCheck, RCTIntentDataCheck, UITypeH5Check; DevTypeCheck
        // can open a native camera panel and stop the chain before PanelInfoCheck.
        BaseClickDeal envCheck = new EnvCheck();

        DevTypeCheck devTypeCheck = new DevTypeCheck(activity);
        envCheck.setNextDeal(devTypeCheck);

        PanelInfoCheck panelInfoCheck = new PanelInfoCheck(activity);
        devTypeCheck.setNextDeal(panelInfoCheck);

        HgwVersionCheck hgwVersionCheck = new HgwVersionCheck(activity);
        panelInfoCheck.setNextDeal(hgwVersionCheck);

        SceneSourceCheck sceneSourceCheck = new SceneSourceCheck(activity, options);
        hgwVersionCheck.setNextDeal(sceneSourceCheck);

        RNDownloadCheck rnDownloadCheck = new RNDownloadCheck(activity);
        sceneSourceCheck.setNextDeal(rnDownloadCheck);

        RCTBundleSplitCheck rctBundleSplitCheck = new RCTBundleSplitCheck(activity);
        rnDownloadCheck.setNextDeal(rctBundleSplitCheck);

        RCTIntentDataCheck rctIntentDataCheck = new RCTIntentDataCheck(activity, options, intentExtra);
        rctBundleSplitCheck.setNextDeal(rctIntentDataCheck);

        UITypeH5Check uiTypeH5Check = new UITypeH5Check(activity);
        rctIntentDataCheck.setNextDeal(uiTypeH5Check);

        return envCheck;
    }
}
