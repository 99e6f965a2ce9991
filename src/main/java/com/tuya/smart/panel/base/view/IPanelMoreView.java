package com.tuya.smart.panel.base.view;

import com.tuya.smart.uispec.list.bean.IUIItemBean;

import java.util.List;

/**
 * A "more" page driven by a PanelMorePresenter: shows the menu rows the presenter computes.
 */
public interface IPanelMoreView {
    void updateMenuList(List<IUIItemBean> list);

    void showToast(String message);

    void showLoading();

    void hideLoading();

    void finishActivity();
}
