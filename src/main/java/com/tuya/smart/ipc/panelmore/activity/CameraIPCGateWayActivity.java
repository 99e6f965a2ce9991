/*
 * Lists the sub-devices that the presenter delivers through updateSubDeviceList as clickable rows.
 * After the user confirms a tap, it asks the presenter to delete that row's id. The presenter is
 * told about each onResume, and presenter failures come back through showError as a short toast.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraIPCGateWayPresenter;
import com.tuya.smart.ipc.panelmore.view.IGateWayView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

/**
 * A gateway camera's sub-devices (CameraIPCGateWayPresenter); tapping one asks whether to remove it.
 */
public class CameraIPCGateWayActivity extends BaseCameraListActivity implements IGateWayView {

    public CameraIPCGateWayPresenter mPresenter;

    public static Intent getGotoCameraIPCGateWayActivityIntent(String devId, Context context) {
        return intent(context, CameraIPCGateWayActivity.class, devId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_gateway_dev_list);
    }

    @Override
    public void initPresenter() {
        mPresenter = new CameraIPCGateWayPresenter(this, mDevId, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    public void updateSubDeviceList(java.util.List list) {
        java.util.List<IDisplayableItem> items = new java.util.ArrayList<>();
        for (Object o : list) {
            DeviceBean sub = (DeviceBean) o;
            // The row id is the node id when there is one, and the device id otherwise. The same
            // id later goes to deleteSubDevice, so the presenter receives whichever of the two was
            // used.
            String id = sub.getNodeId() != null ? sub.getNodeId() : sub.getDevId();
            // Every row gets an empty subtitle string and no icon object, and each row is reported
            // as clickable.
            items.add(DelegateUtil.generateClickItem(id, sub.getName(), "", null, NormaItem.LOCATE.MIDDLE, true));
        }
        updateSettingList(items);
    }

    @Override
    public void showError() {
        ToastUtil.shortToast(this, R.string.fail);
    }

    @Override
    public void onItemClick(String id) {
        // Nothing is deleted until the user confirms; cancelling does nothing. The listener
        // captures the tapped id.
        FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.ipc_gateway_remove_sub), "",
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        mPresenter.deleteSubDevice(id);
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Null when initPresenter was skipped for an unknown device.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
