package com.tuya.smart.tab.widget;

import android.content.Context;

/**
 * A tab item that shows only its icon; the title is kept for accessibility.
 */
public class IconTabItemView extends MixedTabItemView {

    public IconTabItemView(Context context) {
        super(context);
        mTitle.setVisibility(GONE);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        setContentDescription(title);
    }
}
