/*
 * Model operations on the home list: saving and loading homes, loading one home's rooms, and
 * managing community space applications by id.
 */
package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.FamilyBean;

import java.util.List;

public interface IFamilyManageModel {
    void saveFamily(List<FamilyBean> familyBeanList);

    void getFamilyBean();

    void getFamilyBeanWithRoom(long homeId, FamilyBean familyBean);

    void deleteSpaceApply(String homeId);

    void cancelSpaceApply(String homeId);

    void addApplySpace(String spaceId);

    void reApplyCommunity(String spaceId);

    void onDestroy();
}
