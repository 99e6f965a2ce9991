/*
 * Supplies the home tab. Its fragment comes from XhzjHomeFragment.newInstance, and its indicator
 * is a tab item from the shared tab config with the "home" title and a normal and a selected icon.
 * The selected icon is wrapped and tinted with the theme color stored in preferences, or with a
 * fixed hex color when none is stored, and that color also becomes the selected title color.
 */
package com.tuya.smart.xhzj_home_ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.api.tab.BaseTabWidget;
import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.api.tab.bar.ITabItemUi;
import com.tuya.smart.tab.TuyaTabConfig;

import unnamed.ContextColorResolver;
import unnamed.DrawableTintUtil;

public class XhzjHomeTabGetter extends BaseTabWidget implements ITabGetter {

    /**
     * Preference key for the theme color. An empty or missing value falls back to the default,
     * while a malformed stored value makes Color.parseColor throw.
     */
    public static final String COMMON_THEME_COLOR = "common_theme_color";


    @Override
    public Fragment getFragment() {
        return XhzjHomeFragment.newInstance();
    }

    @Override
    public View getIndicatorView(Context context) {

        ITabItemUi item1 = TuyaTabConfig.getInstance().makeTabItem(context);
        item1.setTitle(TuyaTabConfig.getInstance().getTitle(context, "home"));
        Drawable drawableNor = ContextColorResolver.getDrawable(context, R.drawable.family_tab_normal_xhzj);
        Drawable drawablePress = ContextColorResolver.getDrawable(context, R.drawable.family_tab_select_xhzj);

        String themeColor = PreferencesUtil.getString(COMMON_THEME_COLOR);
        if (TextUtils.isEmpty(themeColor)) {
            // 家庭管理默认颜色
            themeColor = "#ffa500";
        }
        int tintColor = 0;
        if (!TextUtils.isEmpty(themeColor)) {
            if (drawablePress != null) {
                tintColor = Color.parseColor(themeColor);
                drawablePress = DrawableTintUtil.wrapDrawable(drawablePress);
                DrawableTintUtil.setTintColor(drawablePress, tintColor);
                // Pairs a semi-transparent black for the normal title with the tint for the
                // selected title; when the selected drawable is missing, neither the tint nor the
                // title colors are set.
                item1.setTitleColor(Color.parseColor("#80000000"), tintColor);
            }
        }

        item1.setIconDrawable(drawableNor, drawablePress);
        return item1.getContentView();
    }
}
