package com.tuya.smart.panel.base.view;

import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

/**
 * The device info screen: shows the info lines.
 */
public interface IDevInfoView {
    void updateData(ArrayList<MenuBean> menuBeans);
}
