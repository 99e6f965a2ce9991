package com.tuya.smart.multilingual.utils;

import com.tuya.smart.multilingual.bean.LanguageBean;

import java.util.ArrayList;
import java.util.List;

/** The languages the debug screen offers, kept once read, and the lookup of one by its code. */
public final class Constant {
    private static List<LanguageBean> supportLanguage = new ArrayList<>();

    private Constant() {
    }

    public static void setSupportLanguage(List<LanguageBean> languages) {
        supportLanguage = languages == null ? new ArrayList<LanguageBean>() : languages;
    }

    /** The language whose code is code, or null. */
    public static LanguageBean searchSpecificLanguage(String code) {
        for (LanguageBean bean : supportLanguage) {
            if (bean.getLanguageCode() != null && bean.getLanguageCode().equals(code)) {
                return bean;
            }
        }
        return null;
    }
}
