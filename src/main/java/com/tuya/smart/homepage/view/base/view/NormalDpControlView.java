/*
 * Connects a DpControlPresenter to a bottom-sheet dialog for controlling a device. The constructor
 * creates the presenter bound to this view, and the onDestroy, onPause and onResume callbacks are
 * passed on to it. While the dialog is open, each value reported by the dialog is sent to the
 * presenter as the current dp. Cancelling the dialog removes the status listener for the given
 * device.
 */
package com.tuya.smart.homepage.view.base.view;

import android.content.Context;

import com.tuya.smart.homepage.presenter.DpControlPresenter;
import com.tuya.smart.homepage.view.api.IDpControlView;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.shortcutview.api.ShortcutDialog;
import com.tuya.smart.uispecs.component.shortcutview.api.ShortcutDialogUtil;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.FamilyToastUtil;

import java.util.List;
import java.util.Map;

public class NormalDpControlView implements IDpControlView {

    public Context mContext;
    public DpControlPresenter mPresenter;

    public NormalDpControlView(Context context){
        mContext = context;
        mPresenter = new DpControlPresenter(mContext,this);
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) mPresenter.onDestroy();
    }

    @Override
    public void onPause() {
        if (mPresenter != null) mPresenter.onPause();
    }

    @Override
    public void onResume() {
        if (mPresenter != null) mPresenter.onResume();
    }


    @Override
    public ShortcutDialog showBottomSheetDpDialog(List<ContentViewPagerBean> contentViewPagerBeans, final String deviceId) {
        // A null or empty page list shows no dialog and returns null, so callers must handle a
        // null result.
        if (contentViewPagerBeans == null || contentViewPagerBeans.isEmpty()){
            return null;
        }
        // onChange, onStartCount and onStop all pass the same dpId and dpValue pair to the
        // presenter. onCancel ignores the result map and only stops listening for this device.
        ShortcutDialog bottomTabDialog = ShortcutDialogUtil.showBottomTabDialog(mContext, contentViewPagerBeans, new FamilyDialogUtils.ConfirmReturnListener() {
            @Override
            public void onChange(int dpId, Object dpValue) {
                mPresenter.setCurrentDp(dpId, dpValue);
            }

            @Override
            public void onStartCount(int dpId, Object dpValue) {
                mPresenter.setCurrentDp(dpId, dpValue);
            }

            @Override
            public void onStop(int dpId, Object dpValue) {
                mPresenter.setCurrentDp(dpId, dpValue);
            }

            @Override
            public void onCancel(Map<Integer, Object> result) {
                mPresenter.removeDeviceStatusListener(deviceId);
            }
        });
        return bottomTabDialog;
    }

    @Override
    public void showToast(int msgResId) {
        FamilyToastUtil.showFaimlyToast(mContext,msgResId);
    }
}
