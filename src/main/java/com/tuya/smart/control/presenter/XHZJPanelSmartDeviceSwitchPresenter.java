/*
 * Queries the link info for one device through XHZJDevMultiLinkModel.queryLinkInfo and turns the
 * switch data points into menu beans for the panel view. On success, filterDpId is cleared and
 * initDataPoints looks up the device in the fusion cache. It picks a switch code prefix based on
 * whether the device is Bluetooth mesh, keeps the matching points and pushes them to the view, and
 * only then is the panel's loading indicator hidden. A failed query shows an error tip and leaves
 * loading visible.
 */
package com.tuya.smart.control.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.control.bean.XHZJLinkInfoBean;
import com.tuya.smart.control.bean.XHZJMenuSwitchBean;
import com.tuya.smart.control.model.XHZJDevMultiLinkModel;
import com.tuya.smart.control.utils.DpUtil;
import com.tuya.smart.control.view.XHZJIPanelDeviceSwitchView;
import com.tuya.smart.network.error.api.NetworkErrorHandler;

import java.util.ArrayList;
import java.util.List;

public class XHZJPanelSmartDeviceSwitchPresenter extends BasePresenter {

    public List<XHZJMenuSwitchBean> datapointMenuBeans = new ArrayList<>();
    public List<XHZJMenuSwitchBean> mcGroupsMenuBeans = new ArrayList<>();
    public List<XHZJMenuSwitchBean> parentRulesMenuBeans = new ArrayList<>();
    public XHZJMenuSwitchBean mMenuBean;
    public List<Integer> filterDpId = new ArrayList<>();
    public XHZJIPanelDeviceSwitchView mView;
    public XHZJDevMultiLinkModel mModel;
    public String devId;
    public Activity mContext;

    public XHZJPanelSmartDeviceSwitchPresenter(Context context, XHZJIPanelDeviceSwitchView view, String devId) {
        // The Context must be an Activity, or construction fails with a ClassCastException.
        mContext = (Activity) context;
        this.mView = view;
        this.devId = devId;
        this.mModel = new XHZJDevMultiLinkModel(context, mHandler);
    }

    public void getDevSwitchList() {
        mModel.queryLinkInfo(devId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case XHZJDevMultiLinkModel.WHAT_PANEL_MULTIL_LINK_DATAPOINT_SUC:
                ArrayList<XHZJLinkInfoBean> dataValues = (ArrayList<XHZJLinkInfoBean>) ((Result) msg.obj).getObj();
                filterDpId.clear();
                initDataPoints(dataValues);
                // This runs even when initDataPoints returns early because the device is not
                // cached. In that case loading is hidden, but the view never receives an updated
                // list.
                mView.panelHideLoading();
                break;
            case XHZJDevMultiLinkModel.WHAT_PANEL_MULTIL_LINK_DATAPOINT_FAIL:
                NetworkErrorHandler.showErrorTip(mContext, ((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                break;
        }
        return super.handleMessage(msg);
    }

    public void initDataPoints(ArrayList<XHZJLinkInfoBean> list) {
        // The list is cleared before the cache lookup, so a repeated query never duplicates
        // entries. If the lookup fails, the list is left empty.
        datapointMenuBeans.clear();

        FusionDeviceBean fusionDeviceBean = FusionSdk.getFusionDevCacheManager().getDeviceBeanByFusionDevId(devId);
        if (fusionDeviceBean == null) {
            return;
        }
        // Mesh devices match data point codes against "sub_switch_", while all others use
        // "switch_". DpUtil.isDpCodeSwitchNumber decides each match.
        String code = fusionDeviceBean.isBlueMesh() ? "sub_switch_" : "switch_";
        for (XHZJLinkInfoBean dp : list) {
            if (DpUtil.isDpCodeSwitchNumber(code, dp.getDpCode())) {
                // The field is replaced for every match. After the loop it holds the last bean
                // added, or its earlier value if nothing matched.
                mMenuBean = new XHZJMenuSwitchBean();
                // Title and dpName both take the data point name.
                mMenuBean.setTitle(dp.getDpName());
                mMenuBean.setDpName(dp.getDpName());
                mMenuBean.setDpCode(dp.getDpCode());
                mMenuBean.setSelected(dp.isSelected());
                mMenuBean.setSceneUsed(dp.isSceneUsed());
                datapointMenuBeans.add(mMenuBean);
            }
        }
        mView.updateDatapointsItemList(datapointMenuBeans);
    }

    @Override
    public void onDestroy() {
        // The model and context are dropped on destroy. The base class then finishes its own
        // teardown.
        mModel = null;
        mContext = null;
        super.onDestroy();
    }
}
