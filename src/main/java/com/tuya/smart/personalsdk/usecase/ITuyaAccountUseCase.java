/*
 * Account page operations; renaming, the temperature unit and the avatar upload report through
 * callbacks rather than return values.
 */
package com.tuya.smart.personalsdk.usecase;

import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.android.network.http.pin.CertPinRefresher;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.sdk.enums.TempUnitEnum;

import java.io.File;
import java.util.ArrayList;

/** What the account page does: its menu, nickname, temperature unit and avatar. */
public interface ITuyaAccountUseCase {
    ArrayList<MenuBean> getAccountMenuList();

    String getTempUnit();

    void executeMenuBean(MenuBean menuBean);

    void reNickName(String nickName, IReNickNameCallback callback);

    /**
     * Its callback is the type nested in CertPinRefresher, not the sdk's IResultCallback.
     */
    void setTempUnit(TempUnitEnum tempUnit, CertPinRefresher.IResultCallback callback);

    void uploadUserAvatar(File file, IBooleanCallback callback);
}
