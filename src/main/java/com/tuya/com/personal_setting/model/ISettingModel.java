/*
 * Declares the settings model's operations: cache size and clearing, language index, push switch,
 * app-log saving, log-out, data request and the menu item list.
 */
package com.tuya.com.personal_setting.model;

import com.syteno.stencil.bean.MenuBean;

import java.util.List;

public interface ISettingModel {
    void getBtnStatus();

    List<String> getCacheDir();

    void clearCache();

    String getCacheSize();

    List<MenuBean> getItemDataList();

    String[] getLangs();

    int getLangIndex();

    void setLangIndex(int langIndex);

    void requestData();

    void saveStorageAppLog(String appInfo);

    void switchPushStatus(boolean status);

    void logout();
}
