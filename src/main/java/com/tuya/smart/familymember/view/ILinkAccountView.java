package com.tuya.smart.familymember.view;

import com.tuya.smart.home.sdk.bean.MemberBean;

public interface ILinkAccountView extends IRightSettingView {
    void linkAccountFail(String error, String errorCode);

    void linkAccountSuc(String account);

    void onGetFamilyName(String familyName);

    void onGetEditorInfo(MemberBean memberBean);

    void setCountry(String countryName, String countryCode, boolean init);
}
