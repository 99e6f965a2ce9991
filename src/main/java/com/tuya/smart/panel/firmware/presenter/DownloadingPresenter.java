/*
 * Reports a stalled firmware package download to its view as a timeout. The constructor arms the
 * timeout model with this presenter's handler, and each handleProgress call re-arms it; a report
 * of 100 cancels it. When the model delivers MSG_TIME_OUT, handleMessage tells the view and logs a
 * stat event.
 */
package com.tuya.smart.panel.firmware.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panel.firmware.model.IDownloadPackageCallback;
import com.tuya.smart.panel.firmware.model.UpgradeTimeOutCheckModel;
import com.tuya.smart.statapi.StatService;

public class DownloadingPresenter extends BasePresenter {

    public IDownloadPackageCallback.IDownloadPackageView mView;

    public UpgradeTimeOutCheckModel mTimeOutCheckModel;

    public StatService statService;

    public DownloadingPresenter(Context context, IDownloadPackageCallback.IDownloadPackageView view) {
        super(context);
        this.mView = view;
        mTimeOutCheckModel = new UpgradeTimeOutCheckModel(context, mHandler);
        mTimeOutCheckModel.start();
        mTimeOutCheckModel.setProgressTime();
        // The lookup result is null-checked before use, so the presenter still works when no stat
        // service is registered.
        statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case UpgradeTimeOutCheckModel.MSG_TIME_OUT:
                //升级超时
                mView.onTimeOut();
                if (statService != null) {
                    // 记录升级超时
                    statService.event("187c5ca008c171ce05f2ad7c365c2b38");
                }
                break;
        }
        return super.handleMessage(msg);
    }

    public void handleProgress(final int progress) {
        // The check is restarted and stamped before the 100 test, so a final report of 100 leaves
        // the check cancelled rather than re-armed.
        mTimeOutCheckModel.start();
        mTimeOutCheckModel.setProgressTime();
        if (progress == 100) {
            mTimeOutCheckModel.cancel();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also tears down the timeout model that the constructor started.
        mTimeOutCheckModel.onDestroy();
    }
}
