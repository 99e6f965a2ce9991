package com.tuya.smart.panelcaller.manager;

import android.app.Activity;

import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.sdk.bean.UiInfo;
import com.tuya.smart.uispecs.component.ProgressUtils;

import unnamed.DownloadEvent;

/**
 * Follows one panel download for a check step: shows the loading view, starts the download
 * through the listener, and when a download that the listener wants ends (UiDownloadManager posts
 * a DownloadEvent on the SDK event bus) hides the loading view and lets the step run again; a
 * failed download shows the error instead.
 */
public class PanelLoadManager<T extends PanelLoadManager.OnLoadListener> {

    public interface OnLoadListener {
        void loadOverDeal();

        /**
         * path: the device id of the finished download (groupSt 1), groupId: the group id of a
         * group download.
         */
        boolean needDealWhenLoad(String path, Long groupId, int groupSt);
    }

    public interface OnPanelLoadListener extends OnLoadListener {
        void startDownload(FusionDeviceBean fusionDeviceBean, long groupId, String uiId, String uiVersion);
    }

    public interface OnUiInfoPanelLoadListener extends OnLoadListener {
        void startDownload(UiInfo uiInfo);
    }

    public final T mListener;
    public final Activity mActivity;
    public boolean mRegistered;

    public PanelLoadManager(T listener, Activity activity) {
        mListener = listener;
        mActivity = activity;
    }

    private void listen() {
        if (!mRegistered) {
            TuyaSmartSdk.getEventBus().register(this);
            mRegistered = true;
        }
        ProgressUtils.showLoadingViewFullPage(mActivity);
    }

    public void startDownload(FusionDeviceBean fusionDeviceBean, long groupId, String uiId, String uiVersion) {
        listen();
        ((OnPanelLoadListener) mListener).startDownload(fusionDeviceBean, groupId, uiId, uiVersion);
    }

    public void startDownload(UiInfo uiInfo, String productId) {
        listen();
        ((OnUiInfoPanelLoadListener) mListener).startDownload(uiInfo);
    }

    public void onEvent(DownloadEvent event) {
        if (event.state == DownloadEvent.PROGRESS) {
            return;
        }
        int groupSt = event.target.getIdType();
        if (!mListener.needDealWhenLoad(event.target.getStringId(), event.target.getLongId(), groupSt)) {
            return;
        }
        ProgressUtils.hideLoadingViewFullPage();
        onCancel();
        if (event.state == DownloadEvent.SUCCESS) {
            mListener.loadOverDeal();
        } else {
            NetworkErrorHandler.showErrorTip(mActivity, event.errorCode, event.errorMsg);
        }
    }

    public void onCancel() {
        if (mRegistered) {
            TuyaSmartSdk.getEventBus().unregister(this);
            mRegistered = false;
        }
    }
}
