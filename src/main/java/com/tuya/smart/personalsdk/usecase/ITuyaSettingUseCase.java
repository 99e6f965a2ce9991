package com.tuya.smart.personalsdk.usecase;

import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;

/** What the settings page does: its menu, the cache, log out and the user refresh. */
public interface ITuyaSettingUseCase {
    String getCacheSize();

    void clearCache();

    void executeMenuBean(MenuBean menu);

    void exitLogin(ILogoutCallback listener);

    ArrayList<MenuBean> getSettingMenuLit();

    void updateUserInfo(IResultCallback callback);
}
