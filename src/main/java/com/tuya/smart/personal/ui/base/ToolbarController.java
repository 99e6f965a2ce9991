/*
 * Wraps an androidx Toolbar taken from a content view and applies the title, icons, menu and
 * visibility to it. initToolbar must run first, because it looks up the toolbar once and caches it
 * in mToolBar, and every other method does nothing while that field is null. The title goes to a
 * custom title TextView when the layout has one, and to the Toolbar's own title otherwise.
 * mTitleColor decides both the title color and which back icon is chosen, so it should be set
 * before initToolbar and setDisplayHomeAsUpEnabled.
 */
package com.tuya.smart.personal.ui.base;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.MenuRes;
import androidx.appcompat.widget.Toolbar;

import unnamed.ClickTracker;

public class ToolbarController {

    public static final String TAG = "TuyaBaseFragment";
    /**
     * Compared exactly against Color.WHITE to choose the white back icon, and any other value
     * selects the other icon. It is applied to the title only inside initToolbar, so changing it
     * later does not recolor an existing title.
     */
    public int mTitleColor = Color.WHITE;
    public Toolbar mToolBar;

    public Toolbar getToolBar(){
        return mToolBar;
    }

    public void hideToolBarView() {
        if (null != mToolBar && mToolBar.isShown())
            mToolBar.setVisibility(View.GONE);
    }

    public void initToolbar(View contentView) {
        // The lookup happens only once, so a later call with a different view keeps the first
        // toolbar.
        if (null == mToolBar) {
            mToolBar = contentView.findViewById(R.id.toolbar_top_view);
            if (mToolBar != null) {
                TextView tvToolbarTitle = mToolBar.findViewById(R.id.toolbar_title);
                if (tvToolbarTitle != null) {
                    tvToolbarTitle.setTextColor(mTitleColor);
                } else {
                    mToolBar.setTitleTextColor(mTitleColor);
                }
            }
        }
    }

    public void setLogo(Drawable drawable){
        if (null != mToolBar) {
            mToolBar.setLogo(drawable);
        }
    }

    public void setNavigationIcon(Drawable icon){
        if (null != mToolBar) {
            mToolBar.setNavigationIcon(icon);
        }
    }

    public void setDisplayHomeAsUpEnabled(final Activity activity) {
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back press runs first, and the click is recorded afterwards.
                activity.onBackPressed();
                ClickTracker.trackClick(v);
            }
        });
    }

    public void setDisplayHomeAsUpEnabled(View.OnClickListener listener) {
        if (null != mToolBar) {
            if (mTitleColor == Color.WHITE){
                mToolBar.setNavigationIcon(R.drawable.tysmart_back_white);
            }else {
                mToolBar.setNavigationIcon(R.drawable.tysmart_back);
            }
            mToolBar.setNavigationOnClickListener(listener);
        }
    }

    public void setTitle(String sysTitle) {
        if (null != mToolBar) {
            TextView tvToolbarTitle = mToolBar.findViewById(R.id.toolbar_title);
            if (tvToolbarTitle != null) {
                tvToolbarTitle.setText(sysTitle);
            } else {
                mToolBar.setTitle(sysTitle);
            }
        }
    }

    public void setSubTitle(String subTitle) {
        if (null != mToolBar) {
            mToolBar.setSubtitle(subTitle);
        }
    }

    public void setMenu(int menuRes) {
        setMenu(menuRes, null);
    }

    public void setMenu(@MenuRes int menuRes, Toolbar.OnMenuItemClickListener listener) {
        if (null != mToolBar) {
            // inflateMenu adds items to the toolbar's current menu, so each call adds more items
            // instead of replacing the earlier ones.
            mToolBar.inflateMenu(menuRes);
            // A null listener leaves any previously set item-click listener in place.
            if (null != listener) {
                mToolBar.setOnMenuItemClickListener(listener);
            }
        }
    }

    public void showToolBarView() {
        if (null != mToolBar && !mToolBar.isShown())
            mToolBar.setVisibility(View.VISIBLE);
    }
}
