/*
 * Callbacks of the add-member screen on top of IRightSettingView: results of adding, phone checks
 * and saves, plus the family name, chosen country, selected devices, account text and the role
 * picker's alpha.
 */
package com.tuya.smart.familymember.view;

import com.tuya.smart.family.base.bean.MemberBean;

import java.util.ArrayList;

public interface IAddMemberView extends IRightSettingView {
    void addMemberFail(String error, String errorCode);

    void addMemberSuc(MemberBean memberBean);

    void onGetFamilyName(String familyName);

    void onCheckFailed(String error);

    void onCheckSuccess(String mobileNumber);

    void onSaveFailed(String error);

    void onSaveSuccess(Boolean success);

    void setCountry(String countryName, String countryCode, boolean init);

    void onDeviceSelected(ArrayList list);

    void updateAccount(String account);

    void onPickRoleViewAlpha(float alpha);
}
