package com.tuya.smart.personalsdk.usecase;

import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.user.api.IGetRegionCallback;

import java.util.ArrayList;

/** What the account-and-safety page does: its menu, login verification and the regions. */
public interface ITuyaSafetyUseCase {
    void executeMenuBean(MenuBean menu);

    ArrayList<MenuBean> getSafeMenuLit();

    void mDoubleLoginSetting(Business.ResultListener<Boolean> listener, Integer mfaOn);

    void getRegionListWithCountryCode(String countryCode, IGetRegionCallback callback);
}
