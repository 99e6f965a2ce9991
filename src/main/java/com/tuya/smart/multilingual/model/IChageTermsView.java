package com.tuya.smart.multilingual.model;

import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

/** The downloaded languages with their string counts, as rows. */
public interface IChageTermsView {
    void updaResourceItems(ArrayList<MenuBean> items);
}
