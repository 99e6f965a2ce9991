/*
 * Declares where About menu entries come from: IMenuBean items, built from the same three boolean
 * flags as the repository.
 */
package com.tuya.smart.perosnal_about.data.source;

import com.syteno.stencil.bean.IMenuBean;

import java.util.List;

public interface IAboutDataSource {
    List<IMenuBean> getAboutMenuList(boolean isFaq, boolean isPrivateNeed, boolean isSupportService);
}
