package com.tuya.smart.panelcaller.check.universalpanel;

import android.app.Activity;
import android.text.TextUtils;

import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panelcaller.check.BaseClickDeal;
import com.tuya.smart.panelcaller.check.PanelCallerUtils;
import com.tuya.smart.panelcaller.manager.PanelLoadManager;
import com.tuya.smart.panelcaller.utils.ConfigUtil;
import com.tuya.smart.sdk.bean.UiInfo;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.global.model.I18nUpdateModel;

import unnamed.I18nPathUtil;

/**
 * Makes sure a universal RN panel and its translations are on the device before the click chain
 * continues. onDeal checks that the panel version exists locally, downloading it through
 * PanelLoadManager if not, then refreshes i18n data when PanelCallerUtils reports it stale. Both
 * async paths call deal again with mClickUiInfo when done, so onDeal runs until both checks pass
 * and returns 2. Native "NA" panels stop with a toast.
 */
public class RNUniversalDownloadCheck extends BaseClickDeal<UiInfo> {

    public static final String UI_TYPE_NATIVE = "NA";
    public Activity mActivity;
    public String mPid;
    public long mLangI18NTime;
    public PanelLoadManager<PanelLoadManager.OnUiInfoPanelLoadListener> mPanelLoadManager;
    /**
     * Holds the UiInfo being processed so the download and i18n callbacks can re-run deal with it.
     */
    public UiInfo mClickUiInfo;

    public I18nUpdateModel mI18nUpdateModel;

    public RNUniversalDownloadCheck(Activity activity, String pid, long langI18NTime) {
        mActivity = activity;
        mPid = pid;
        mLangI18NTime = langI18NTime;
        init(activity);
    }

    private void init(Activity activity) {
        mPanelLoadManager = new PanelLoadManager<>(new PanelLoadManager.OnUiInfoPanelLoadListener() {

            @Override
            public void loadOverDeal() {
                deal(mClickUiInfo);
            }

            @Override
            public void startDownload(UiInfo uiInfo) {
                PanelCallerUtils.updateUi(uiInfo);
            }

            @Override
            public boolean needDealWhenLoad(String path, Long localTimeStampe, int resType) {
                // Every finished load triggers a re-run, unlike the H5 check, which filters by
                // device id.
                return true;
            }
        }, activity);
    }

    @Override
    public void onCancel() {
        // The i18n model exists only after an update was started, hence the null check.
        if(mI18nUpdateModel != null){
            mI18nUpdateModel.cancel();
        }
        mPanelLoadManager.onCancel();
    }

    @Override
    public int onDeal(UiInfo data) {
        mClickUiInfo = data;
        if (mClickUiInfo == null) {
            return 4;
        }

        if (TextUtils.equals("RN", mClickUiInfo.getType())) {
            String panelName = ConfigUtil.getUiInfos(mClickUiInfo).first;
            String version = ConfigUtil.getUiInfos(mClickUiInfo).second;
            I18nPathUtil.initPanel(panelName);

            // Existence is judged by panel name, version and the UiInfo's app RN version together.
            boolean exist = I18nPathUtil.isPanelExist(panelName, version, mClickUiInfo.getAppRnVersion());
            if (!exist) {
                //不存在先下载UI
                mPanelLoadManager.startDownload(mClickUiInfo, mPid);
                return 0;
            }

            // Reached only when the panel exists; a stale i18n check returns 0 and waits for the
            // listener.
            if (PanelCallerUtils.needUpdateI18n(mPid, mLangI18NTime)) {

                mI18nUpdateModel = PanelCallerUtils.updateI18n(mActivity, mPid, mLangI18NTime);
                mI18nUpdateModel.setI18nUpdateListener(new I18nUpdateModel.I18nUpdateListener() {
                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        ProgressUtils.hideLoadingViewFullPage();
                        NetworkErrorHandler.showErrorTip(mActivity, errorCode, errorMsg);
                    }

                    @Override
                    public void onSuccess() {
                        // The stored language status is the negation of existI18nRegions for this
                        // pid and time.
                        PanelCallerUtils.setLangExsitStatus(mPid, mLangI18NTime, !PanelCallerUtils.existI18nRegions(mPid, mLangI18NTime));
                        ProgressUtils.hideLoadingViewFullPage();
                        deal(mClickUiInfo);
                    }
                });

                return 0;
            }
        } else if (TextUtils.equals(UI_TYPE_NATIVE, mClickUiInfo.getType())) {
            // Returns 4 after the toast; any type other than RN or NA falls through to 2.
            ToastUtil.shortToast(mActivity.getBaseContext(), "native panel,version not support.");
            return 4;
        }

        return 2;
    }
}
