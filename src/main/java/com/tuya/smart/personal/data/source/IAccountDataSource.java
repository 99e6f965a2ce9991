/*
 * Account menu as groups, each a list of IMenuBean rows.
 */
package com.tuya.smart.personal.data.source;

import com.syteno.stencil.bean.IMenuBean;

import java.util.List;

public interface IAccountDataSource {
    List<List<IMenuBean>> getAccountMenuList();
}
