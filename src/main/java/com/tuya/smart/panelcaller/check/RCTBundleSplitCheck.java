/*
 * Holds back a split-bundle RN panel until the panel split service is ready and the panel's bundle
 * path is linked. onDeal reads the product's UI info from the fusion cache and passes non-RN types
 * with 2. It acts only when the split flag for the UI id and phase is on and the RN debug
 * preference is off. Progress is kept across calls in isCreated, mIsLinkSuccess and mPreloadDone:
 * each async step sets its flag in a callback and hands the bean back to deal, so each pass moves
 * one step further. The order is service check, path link, then a second service check.
 */
package com.tuya.smart.panelcaller.check;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.tuya.iotfusion.api.device.FusionUiInfo;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.api.fusion.FusionProductBean;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.panelsplitcaller.api.EnableSplitCallback;
import com.tuya.smart.panelsplitcaller.api.PanelSplitCallerService;
import com.tuya.smart.panelsplitcaller.api.SymlinkCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import unnamed.KeyValueCache;
import unnamed.I18nPathUtil;

/**
 * RCT分包检测拦截器
 */
public class RCTBundleSplitCheck extends BaseClickDeal<DeviceBean> {
    public static final String TYRCT_IS_RN_DEBUG = "tyrct_is_rn_debug";
    public Activity mActivity;
    /**
     * Set once the first split-service check succeeds; until then onDeal starts that check instead
     * of calling create.
     */
    public boolean isCreated;
    /**
     * Null until the post-link service check succeeds; once it is set, create returns 2.
     */
    public Boolean mPreloadDone;
    /**
     * Null until linking finishes, then true or false. A false value makes every later create call
     * toast and return 4.
     */
    public Boolean mIsLinkSuccess;

    @SuppressLint("TuyaJavaMethodName")
    public RCTBundleSplitCheck(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public int onDeal(final DeviceBean data) {
        FusionProductBean fusionProductBean = FusionSdk.getFusionDevCacheManager().getProductBeanByThirdPId(data.getProductId());
        FusionUiInfo fusionUiInfo = fusionProductBean != null ? fusionProductBean.getFusionUiInfo() : null;
        // No cached product, or a product without UI info, returns 4.
        if (fusionUiInfo == null) {
            return 4;
        }

        if (!TextUtils.equals("RN", fusionUiInfo.getType())) {
            return 2;
        }
        // The ui string holds id and version joined by an underscore, e.g. "abc_1.2" gives id
        // "abc" and version "1.2".
        String[] uiIdAndVersion = fusionProductBean.getFusionUiInfo().getUi().split("_");
        final String uiId = uiIdAndVersion[0];
        final String uiVersion = uiIdAndVersion[1];
        // The flag key is the UI id, then the phase, then "split". An enabled RN debug preference
        // turns splitting off, and the method falls through to return 2.
        if (KeyValueCache.isEnabled(uiId + fusionUiInfo.getPhase() + "split") && !PreferencesUtil.getBoolean(TYRCT_IS_RN_DEBUG, false)) {
            final PanelSplitCallerService panelSplitCallerService = (PanelSplitCallerService) MicroServiceManager.getInstance().findServiceByInterface(PanelSplitCallerService.class.getName());
            if (isCreated) {
                return create(data, fusionProductBean.getFusionUiInfo().getAppRnVersion(), uiId, uiVersion, panelSplitCallerService);
            } else {
                // 0 is returned while the check runs; its success callback sets isCreated and goes
                // back through deal.
                panelSplitCallerService.checkEnableRunSplitServer(new EnableSplitCallback() {
                    @Override
                    public void onSuccess() {
                        isCreated = true;
                        deal(data);
                    }
                });

                return 0;
            }
        }

        return 2;
    }

    @Override
    public void onCancel() {
    }

    private int create(final DeviceBean data, final String rnVersion, final String uiModuleId, final String uiModuleVersion, PanelSplitCallerService panelSplitCallerService) {
        // First pass: link the path built from the UI id, the UI version and the device's app RN
        // version, and return 0 until a callback fires.
        if (mIsLinkSuccess == null) {
            panelSplitCallerService.linkCurrentPath(I18nPathUtil.normalizePath(I18nPathUtil.buildPath(uiModuleId, uiModuleVersion, data.getAppRnVersion())), new SymlinkCallback() {
                @Override
                public void onSuccess() {
                    mIsLinkSuccess = true;
                    deal(data);
                }

                @Override
                public void onFailed(int errorCode) {
                    // A failed link is stored as false and reported as a stat event with the ids,
                    // the versions and the error code. deal then runs again, and the next create
                    // call takes the false branch below.
                    mIsLinkSuccess = false;
                    Map<String, String> paraMaps = new HashMap<>();
                    paraMaps.put("uiId", "" + uiModuleId);
                    paraMaps.put("uiVersion", "" + uiModuleVersion);
                    paraMaps.put("rnVersion", rnVersion);
                    paraMaps.put("dId", data.getDevId());
                    paraMaps.put("pId", data.getProductId());
                    paraMaps.put("errorCode", "" + errorCode);
                    StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
                    if (null != statService) {
                        statService.event("4A2U4ymHncOgG3fCxLTNN", paraMaps);
                    }
                    deal(data);
                }
            });

            return 0;
        } else {
            if (mIsLinkSuccess) {
                // After a successful link, the split service check runs once more before create
                // returns 2.
                if (mPreloadDone == null) {
                    panelSplitCallerService.checkEnableRunSplitServer(new EnableSplitCallback() {
                        @Override
                        public void onSuccess() {
                            mPreloadDone = true;
                            deal(data);
                        }
                    });

                    return 0;
                } else {
                    return 2;
                }
            } else {
                // Reached only when the earlier link attempt failed.
                ToastUtil.shortToast(mActivity.getBaseContext(), "split bundle no support");
            }

            return 4;
        }
    }
}
