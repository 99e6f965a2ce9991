package com.tuya.smart.safety.base.data;

import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

/**
 * Where the account-and-safety menu comes from.
 */
public interface ISafetyRepository {
    ArrayList<MenuBean> getSafetyMenuList();
}
