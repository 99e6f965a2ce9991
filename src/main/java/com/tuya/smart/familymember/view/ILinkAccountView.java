/*
 * Callbacks of the link-account screen: link result, family name, editor info and chosen country,
 * plus IRightSettingView's callbacks.
 */
package com.tuya.smart.familymember.view;

import com.tuya.iotfusion.fusion.sdk.bean.FusionMemberBean;

public interface ILinkAccountView extends IRightSettingView {
    void linkAccountFail(String error, String errorCode);

    void linkAccountSuc(String account);

    void onGetFamilyName(String familyName);

    void onGetEditorInfo(FusionMemberBean memberBean);

    void setCountry(String countryName, String countryCode, boolean init);
}
