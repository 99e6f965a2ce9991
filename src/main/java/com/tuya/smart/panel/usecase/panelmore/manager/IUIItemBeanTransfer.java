package com.tuya.smart.panel.usecase.panelmore.manager;

import com.tuya.smart.panel.usecase.panelmore.bean.IMenuBean;
import com.tuya.smart.uispec.list.bean.IUIItemBean;

/**
 * Turns the menu items it knows into list rows; null for the others.
 */
public interface IUIItemBeanTransfer {
    IUIItemBean transfer(IMenuBean bean);
}
