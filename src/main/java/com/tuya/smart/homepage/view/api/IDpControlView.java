package com.tuya.smart.homepage.view.api;

import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.shortcutview.api.ShortcutDialog;

import java.util.List;

/**
 * Shows the bottom control sheet of a device's data points and the results of quick control.
 */
public interface IDpControlView {
    void onDestroy();

    void onPause();

    void onResume();

    ShortcutDialog showBottomSheetDpDialog(List<ContentViewPagerBean> contentViewPagerBeans, String deviceId);

    void showToast(int msgResId);
}
