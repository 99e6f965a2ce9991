/*
 * View callbacks for the smart-pass screen: a QR code result with its failure message, the
 * frequently used key list and its UI data, remote door opening for a key, dialog and refresh
 * control, and typed toasts.
 */
package com.tuya.smart.xhzj_home_ui.view;

import com.tuya.smart.xhzj_home_ui.bean.SmartKeyListBean;

import java.util.ArrayList;

public interface ISmartPassView {

    void updateQRCode(boolean isSuc, String data, String failMsg);

    void updateOftenKeys(ArrayList<SmartKeyListBean.SmartKeyBean> list);

    void updateOftenKeysUI(SmartKeyListBean data);

    void remoteOpenDoor(SmartKeyListBean.SmartKeyBean item);

    void dismissDialog();

    void hideRefreshing(Boolean isForce);


    void showToast(String text, int type);
}
