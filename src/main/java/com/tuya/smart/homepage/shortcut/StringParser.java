/*
 * The title comes from the bean's name, or is empty when there is no data. getDps returns text
 * only when the bean is in fact a colour-light bean, and delegates to it; for any other bean it
 * gives an empty string.
 */
package com.tuya.smart.homepage.shortcut;

import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.commonbiz.bean.IStringLightParseBean;

/**
 * A text data point of a shortcut.
 */
public class StringParser extends BaseShortcutDataParser<IDpParseBean> {
    public StringParser(String uiBeanId, IDpParseBean data) {
        super(uiBeanId, data);
    }

    @Override
    public String getTitle() {
        return mData != null ? mData.getName() : "";
    }

    public String getDps(String value) {
        if (mData instanceof IStringLightParseBean) {
            return ((IStringLightParseBean) mData).getDps(value);
        }
        return "";
    }
}
