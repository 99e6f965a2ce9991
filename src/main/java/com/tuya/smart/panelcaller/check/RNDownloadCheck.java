/*
 * Makes sure an RN panel's files and language pack are present and current before the panel opens.
 * onDeal checks, in order, that the bundle was found and that its folder is up to date, using the
 * split or whole check according to the split flag. It then checks that the cached MD5 matches the
 * product's file MD5 and that the i18n pack needs no update. A failing step starts a download
 * through PanelLoadManager or an i18n update and returns 0, and the listeners hand the cached
 * click bean back to deal so the checks run again. The click bean and group id live in fields
 * because those listeners run later.
 */
package com.tuya.smart.panelcaller.check;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.tuya.iotfusion.api.device.FusionUiInfo;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.api.fusion.FusionProductBean;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panelcaller.R;
import com.tuya.smart.panelcaller.manager.PanelLoadManager;
import com.tuya.smart.panelsplitcaller.api.PanelSplitCallerService;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.upgrade.TYRCTUpdateUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.global.model.I18nUpdateModel;

import unnamed.KeyValueCache;
import unnamed.I18nPathUtil;

public class RNDownloadCheck extends BaseClickDeal<DeviceBean> {
    public Activity mActivity;
    public PanelLoadManager mPanelLoadManager;
    /**
     * Last bean passed to onDeal. The load and i18n listeners re-run deal with it, and load events
     * with groupSt 1 are matched against its device id.
     */
    public DeviceBean mClickBeanCache;
    public long mGroupId = -1; //是否是群控
    public I18nUpdateModel mI18nUpdateModel;
    /**
     * Lets loadOverDeal re-run deal only once per instance: the first load completion clears it,
     * and nothing here sets it back after construction.
     */
    public boolean isFirst = true;
    public static final String UI_TYPE_NATIVE = "NA";
    public static final String TAG = "RNDownloadCheck";

    public RNDownloadCheck(Activity context) {
        this.mActivity = context;
        init(context);
    }

    public RNDownloadCheck(Activity context, long groupId) {
        this(context);
        mGroupId = groupId;
    }

    private void init(Activity activity) {
        if (!isFirst) {
            isFirst = true;
        }
        // The manager drives downloads; its listener filters load events to this click, starts the
        // UI update and reports completion.
        mPanelLoadManager = new PanelLoadManager(new PanelLoadManager.OnPanelLoadListener() {
            @Override
            public void loadOverDeal() {
                if (isFirst) {
                    isFirst = false;
                    deal(mClickBeanCache);
                }
            }

            @Override
            public boolean needDealWhenLoad(String eventId, Long mGroupId, int groupSt) {
                String needDealLog = "needDealWhenLoad = " + panelDownloadPreDeal(eventId, mGroupId, groupSt);
                return panelDownloadPreDeal(eventId, mGroupId, groupSt);
            }

            @Override
            public void startDownload(FusionDeviceBean fusionDeviceBean, long groupId, String uiModuleId, String uiModuleVersion) {
                PanelCallerUtils.updateUi(fusionDeviceBean, mGroupId, uiModuleId, uiModuleVersion);
            }
        }, activity);
    }

    private boolean panelDownloadPreDeal(String eventId, Long mGroupId, int groupSt) {
        // groupSt 1 compares the event id with the cached device id. Any other value compares the
        // event's group id with this check's, e.g. event group 7 matches only a check built with
        // group id 7.
        if (groupSt == 1) {
            return eventId.equals(mClickBeanCache.getDevId());
        } else {
            return mGroupId.equals(this.mGroupId);
        }
    }

    @Override
    public void onCancel() {
        // Stops any i18n update that was started, then the load manager.
        if (mI18nUpdateModel != null) {
            mI18nUpdateModel.cancel();
        }
        mPanelLoadManager.onCancel();
    }

    /**
     * 面板处理步骤 1.面板find 2.面板下载 3.面板lang
     *
     * @param bean 点击panel bean
     * @return 处理结果， 步骤中断 或者 步骤继续执行
     */
    @SuppressLint("JavaChineseString")
    @Override
    public int onDeal(DeviceBean bean) {
        mClickBeanCache = bean;
        //单设备从缓存取FusionDeviceBean，群组则转换
        FusionDeviceBean fusionDeviceBean;
        if (mGroupId == -1) {
            fusionDeviceBean = FusionSdk.getFusionDevCacheManager().getDeviceBeanByThirdDevId(bean.getDevId());
        } else {
            fusionDeviceBean = FusionSdk.getDevUtilsManager().transferPanelDeviceBeanTuyaToFusion(bean);
        }

        FusionProductBean fusionProductBean = FusionSdk.getFusionDevCacheManager().getProductBeanByThirdPId(bean.getProductId());
        FusionUiInfo fusionUiInfo = fusionProductBean != null ? fusionProductBean.getFusionUiInfo() : null;
        if (fusionUiInfo == null) {
            return 4;
        }

        if (TextUtils.equals("RN", fusionUiInfo.getType())) {

            // Bundle not found: the RN update check is triggered and 4 is returned.
            if (!fusionProductBean.getFusionUiInfo().getRnFind()) {
                //没有找到
                TYRCTUpdateUtil.getInstance(mActivity).check();
                return 4;
            }
            String[] uiIdAndVersion = fusionProductBean.getFusionUiInfo().getUi().split("_");
            final String uiModuleId = uiIdAndVersion[0];
            String uiModuleVersion = uiIdAndVersion[1];
            // Paths for this UI id are prepared before the up-to-date checks below use them.
            I18nPathUtil.prepare(uiModuleId);

            boolean needSplit = KeyValueCache.isEnabled(uiModuleId + fusionUiInfo.getPhase() + "split");
            if (needSplit) {
                // With the split flag on, the base React context is created before the split
                // up-to-date check runs.
                PanelSplitCallerService panelSplitCallerService = (PanelSplitCallerService) MicroServiceManager.getInstance().findServiceByInterface(PanelSplitCallerService.class.getName());
                panelSplitCallerService.createBaseReactContext();
            }

            boolean checkResult = needSplit ? I18nPathUtil.isSplitUpToDate(uiModuleId, uiModuleVersion, fusionDeviceBean.getAppRnVersion()) : I18nPathUtil.isUpToDate(uiModuleId, uiModuleVersion, fusionDeviceBean.getAppRnVersion());
            // An out-of-date folder starts a download and returns 0; loadOverDeal later re-runs
            // the checks.
            if (!checkResult) {
                //ui文件夹不存在
                mPanelLoadManager.startDownload(fusionDeviceBean, mGroupId, uiModuleId, uiModuleVersion);
                return 0;
            }
            final String cacheMD5 = KeyValueCache.getMd5(uiModuleId + uiModuleVersion);
            final String fileMD5 = fusionUiInfo.getFileMd5();
            // A missing file MD5 shows a one-button dialog whose listeners just return true, and
            // onDeal returns 4.
            if (fileMD5 == null) {
                FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, "",
                        mActivity.getString(R.string.xhzj_error_with_md5_unrectify),
                        mActivity.getResources().getString(R.string.ty_confirm), "", true, new BooleanConfirmAndCancelListener() {
                            @Override
                            public boolean onConfirm(Object o) {
                                return true;
                            }

                            @Override
                            public boolean onCancel(Object o) {
                                return true;
                            }
                        });
                return 4;
            } else {
                // A differing MD5, including a missing cached one, starts a new download.
                if (!TextUtils.equals(fileMD5, cacheMD5)) {
                    mPanelLoadManager.startDownload(fusionDeviceBean, mGroupId, uiModuleId, uiModuleVersion);
                    return 0;
                }
            }
            // When the language pack needs updating, both outcomes hide the loading view. Only
            // success re-runs deal, after storing the negation of existI18nRegions as the language
            // status.
            if (PanelCallerUtils.needUpdateI18n(fusionDeviceBean)) {
                mI18nUpdateModel = PanelCallerUtils.updateI18n(mActivity, fusionDeviceBean.getProductId(), fusionDeviceBean.getI18nTime());
                //更新过语言包标志位设置
                mI18nUpdateModel.setI18nUpdateListener(new I18nUpdateModel.I18nUpdateListener() {
                    @Override
                    public void onSuccess() {
                        PanelCallerUtils.setLangExsitStatus(fusionDeviceBean, !PanelCallerUtils.existI18nRegions(fusionDeviceBean));
                        //语言更新之后rerun一下后续流程
                        ProgressUtils.hideLoadingViewFullPage();
                        deal(mClickBeanCache);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        ProgressUtils.hideLoadingViewFullPage();
                        NetworkErrorHandler.showErrorTip(mActivity, errorCode, errorMsg);
                    }
                });

                return 0;
            }
        } else {
            // Native UI type shows a toast and returns 4; any other non-RN type falls through to
            // 2.
            if (TextUtils.equals(UI_TYPE_NATIVE, fusionProductBean.getFusionUiInfo().getType())) {
                ToastUtil.shortToast(mActivity.getBaseContext(), "native panel,version not support.");
                return 4;
            }
        }

        // Reached when every RN check passed, or when the type is neither RN nor native.
        return 2;
    }
}
