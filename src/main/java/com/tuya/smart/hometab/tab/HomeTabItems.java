package com.tuya.smart.hometab.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.tuya.smart.api.tab.bar.ITabItemUi;
import com.tuya.smart.tab.TuyaTabConfig;

/**
 * Builds the tab bar item of a tab: the item view and title colours from TuyaTabConfig, the given
 * normal and selected icons.
 */
final class HomeTabItems {

    private HomeTabItems() {
    }

    static View makeItem(Context context, String title, int normalRes, int selectedRes) {
        TuyaTabConfig tabConfig = TuyaTabConfig.getInstance();
        ITabItemUi item = tabConfig.makeTabItem(context);
        item.setTitle(title);
        item.setTitleColor(tabConfig.titleNormalColor, tabConfig.titleSelectedColor);
        Drawable normal = context.getResources().getDrawable(normalRes, context.getTheme());
        Drawable selected = context.getResources().getDrawable(selectedRes, context.getTheme());
        item.setIconDrawable(normal, selected);
        return item.getContentView();
    }
}
