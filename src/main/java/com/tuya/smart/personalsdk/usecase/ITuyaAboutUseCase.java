package com.tuya.smart.personalsdk.usecase;

import android.content.Context;

import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.personalsdk.callback.IUpdateCallBack;

import java.util.ArrayList;

/** What the About page does: its menu, version check, log upload, store rating. */
public interface ITuyaAboutUseCase {
    void checkUpdate(IUpdateCallBack updateCallback);

    void destroyUpdate();

    void doUploadLog();

    void executeMenuBean(MenuBean menu);

    ArrayList<MenuBean> getAboutMenuLit(Context context, boolean isFaq, boolean isPrivateNeed, boolean isSupportService);

    boolean goToMarket(Context context);
}
