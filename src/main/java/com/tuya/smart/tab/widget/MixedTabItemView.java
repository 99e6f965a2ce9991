/*
 * A bottom tab item built in code: a vertical, centred row with a 24 dp icon over a 10 sp title.
 * The selected state is shown through Android state lists. setTitleColor and setIconDrawable each
 * build one, so selecting the view switches both. The title colour comes from TuyaTabConfig until
 * setTitleColor replaces it.
 */
package com.tuya.smart.tab.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.api.tab.bar.ITabItemUi;
import com.tuya.smart.tab.TuyaTabConfig;

/**
 * A tab item with its icon above its title; both follow the item's selected state.
 */
public class MixedTabItemView extends LinearLayout implements ITabItemUi {

    public ImageView mIcon;
    /**
     * Public so subclasses such as IconTabItemView can hide it.
     */
    public TextView mTitle;

    public MixedTabItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int size = dp(24);
        mIcon = new ImageView(context);
        addView(mIcon, new LayoutParams(size, size));
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mTitle.setTextColor(TuyaTabConfig.getInstance().getTitleColor(context));
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Rounds to whole pixels: 24 dp at density 2.75 gives 66 px.
     */
    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void setTitleColor(int normalColor, int selectedColor) {
        // The selected entry must come first, because the empty state set matches every state and
        // a state list uses the first match.
        mTitle.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[0]},
                new int[]{selectedColor, normalColor}));
    }

    @Override
    public void setIconDrawable(Drawable normal, Drawable selected) {
        StateListDrawable drawable = new StateListDrawable();
        // A null drawable is left out. With only a selected icon, the unselected item shows no
        // icon; with only a normal icon, it shows in both states.
        if (selected != null) {
            drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        }
        if (normal != null) {
            drawable.addState(new int[0], normal);
        }
        mIcon.setImageDrawable(drawable);
    }

    @Override
    public View getContentView() {
        return this;
    }
}
