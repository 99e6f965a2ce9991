/*
 * Holds the ui bean id and the parsed data point bean that every shortcut parser shares, and
 * leaves the shortcut title to subclasses.
 */
package com.tuya.smart.homepage.shortcut;

import com.tuya.smart.commonbiz.bean.IDpParseBean;

public abstract class BaseShortcutDataParser<T extends IDpParseBean> {
    public T mData;
    public String mUiBeanId;

    /**
     * 获取快捷索引界面TITLE
     */
    public abstract String getTitle();


    public BaseShortcutDataParser(String uiBeanId, T data) {
        this.mData = data;
        this.mUiBeanId = uiBeanId;
    }

    public String getId() {
        return mUiBeanId;
    }

    public T getData() {
        return mData;
    }
}
