/*
 * Adds a subtitle string to the text list item bean; SubTitleUIDelegate recognizes items by this
 * type.
 */
package com.tuya.com.personal_setting.delegate;

import com.tuya.smart.uispec.list.plug.text.TextBean;

public class SubTitleBean extends TextBean {
    public String subTitle;
    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
