/*
 * Contract for the screen shown when the user has no home.
 */
package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.FamilyBean;

public interface INoFamilyView {
    void createSuc(FamilyBean familyBean);

    void createFail(String error, String errorCode);

    void showInvitationDialog(FamilyBean familyBean);
}
