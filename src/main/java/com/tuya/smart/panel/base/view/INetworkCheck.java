package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.usecase.panelmore.bean.NetworkCheckBean;
import com.tuya.smart.panel.usecase.panelmore.bean.RssiExtremityBean;

import java.util.List;

/**
 * The network check of a device: the rows shown before the check and the rows of its result
 * (signal, IP, MAC).
 */
public interface INetworkCheck {

    interface INetworkCheckModelView {
        List<NetworkCheckBean> getCheckData();

        void getCheckResultData(String devId, CheckResultCallback callback);

        void getRssiExtremity(String devId, GetRssiExtremityCallback callback);
    }

    interface CheckResultCallback {
        void onGetCheckResultSuccess(List<NetworkCheckBean> results);

        void onGetCheckResultFailure();
    }

    interface GetRssiExtremityCallback {
        void getRssiExtremitySuccess(RssiExtremityBean bean);

        void getRssiExtremityFailure();
    }
}
