package com.tuya.smart.commonbiz.api.iconfont;

import com.tuya.smart.api.service.MicroService;

/**
 * Maps an icon-font name of a data point to the glyph text that draws it.
 */
public abstract class AbsIconFontService extends MicroService {
    public abstract String getIconFontContent(String iconFontName);
}
