package com.tuya.smart.homepage.shortcut;

import com.tuya.smart.commonbiz.bean.IStringLightParseBean;

/**
 * A colour data point of a shortcut (kept as hhhhssssvvvv text).
 */
public class StringLightParser extends BaseShortcutDataParser<IStringLightParseBean> {
    public StringLightParser(String uiBeanId, IStringLightParseBean data) {
        super(uiBeanId, data);
    }

    @Override
    public String getTitle() {
        return mData != null ? mData.getName() : "";
    }

    public String getDps(String color) {
        return mData != null ? mData.getDps(color) : "";
    }
}
