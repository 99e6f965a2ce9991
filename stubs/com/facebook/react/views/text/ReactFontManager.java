// Stand-in for React Native's com.facebook.react.views.text.ReactFontManager (React Native is not
// served here, see README "Device panels"): the font families a panel's text views may name.
package com.facebook.react.views.text;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class ReactFontManager {

    private static final ReactFontManager INSTANCE = new ReactFontManager();
    private final Map<String, Typeface> typefaces = new HashMap<>();

    public static ReactFontManager getInstance() {
        return INSTANCE;
    }

    public void setTypeface(String fontFamilyName, int style, Typeface typeface) {
        if (typeface != null) {
            typefaces.put(fontFamilyName + "_" + style, typeface);
        }
    }

}
