/*
 * Registers the icon font from the icon-font service with React Native's font manager under the
 * family name "iconfont" in normal style, so text using that family draws icons.
 */
package com.tuya.smart.panel.reactnative.utils;

import android.graphics.Typeface;

import com.facebook.react.views.text.ReactFontManager;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.iconfont.AbsIconFontService;

public class FontManager {
    public AbsIconFontService iconFontService;

    public static class Holder {
        public static final FontManager INSTANCE = new FontManager();
    }

    public static FontManager getInstance() {
        return Holder.INSTANCE;
    }

    private FontManager() {
        iconFontService = (AbsIconFontService) MicroContext.getServiceManager().findServiceByInterface(AbsIconFontService.class.getName());
    }

    public void initFonts() {
        // The service is looked up once when Holder loads; without it initFonts does nothing.
        if (iconFontService != null) {
            Typeface typeface = iconFontService.loadIconFont();
            ReactFontManager.getInstance().setTypeface("iconfont", Typeface.NORMAL, typeface);
        }
    }

}
