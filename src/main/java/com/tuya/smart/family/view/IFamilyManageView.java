/*
 * Contract for the home list screen: the homes shown, and the outcome of a save.
 */
package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.FamilyBean;

import java.util.List;

public interface IFamilyManageView {
    void updateData(List<FamilyBean> familyBeans);

    void saveSuc();

    void saveFail(String error, String errorCode);
}
