/*
 * Declares the callbacks a view implements to show device link entries, remove one link by device
 * and rule id, refresh its list, and turn a device's multi-control switch on or off.
 */
package com.tuya.smart.control.view;

import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.control.bean.XHZJDevLinkBean;

import java.util.ArrayList;

public interface IXHZJDevMultiLinkView extends IView {
    void updateData(ArrayList<XHZJDevLinkBean> linkBean);

    void deleteLink(long devId, String ruleId);

    void refreshList();

    void enableMutilControlSwitch(long devId);

    void disableMutilControlSwitch(long devId);
}
