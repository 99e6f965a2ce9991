package com.tuya.smart.commonbiz.api.iconfont;

import com.tuya.smart.api.service.MicroService;

/**
 * Maps an icon-font name of a data point to the glyph text that draws it.
 */
public abstract class AbsIconFontService extends MicroService {
    public abstract String getIconFontContent(String iconFontName);

    /** The icon font's typeface, which panels register under the family name "iconfont"; null when none is loaded. */
    public android.graphics.Typeface loadIconFont() {
        return null;
    }
}
