package com.tuya.smart.api.tab.bar;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One item of the tab bar: icon and title.
 */
public interface ITabItemUi {

    void setTitle(String title);

    void setTitleColor(int normalColor, int selectedColor);

    void setIconDrawable(Drawable normal, Drawable selected);

    View getContentView();
}
