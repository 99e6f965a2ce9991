package com.tuya.smart.personal.config;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.personal.config.bean.LinkBean;

import android.text.TextUtils;

/**
 * Where a personal-page entry leads and whether it is shown. An entry can be hidden or pointed
 * elsewhere through the stored keys "personal_link_hide_<name>" and "personal_link_<name>";
 * otherwise it is shown with its default route.
 */
public class ConfigUtils {

    public static LinkBean path(String name, String defaultLink) {
        LinkBean linkBean = new LinkBean();
        linkBean.setShow(!PreferencesUtil.getBoolean("personal_link_hide_" + name, false));
        String link = PreferencesUtil.getString("personal_link_" + name);
        linkBean.setLink(TextUtils.isEmpty(link) ? defaultLink : link);
        return linkBean;
    }
}
