package com.tuya.smart.multilingual.model;

import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

/** The strings of one downloaded language, as rows. */
public interface ISpecificResourceView {
    void updateResourceItems(ArrayList<MenuBean> items);
}
