/*
 * Holds the settings for a home toolbar: a menu-click callback, a menu layout resource id, and
 * whether only family management is shown. The constructor is private, so code outside this class
 * gets a config only through Builder.build(). build() copies the builder's three fields into a new
 * config. The builder methods return the builder so calls can be chained, and each build()
 * produces a separate object from the builder's current values.
 */
package com.tuya.smart.custom.toolbar;

public class TuyaHomeToolbarConfig {

    public TuyaHomeToolbar.OnMenuClickCallback mOnMenuClickListener;
    public boolean showFamilyManageOnly;
    public int menuLayoutId;

    private TuyaHomeToolbarConfig() {
    }

    public TuyaHomeToolbar.OnMenuClickCallback getMenuClickCallback() {
        return mOnMenuClickListener;
    }

    public int getMenuLayoutId() {
        return menuLayoutId;
    }

    public boolean showFamilyManageOnly() {
        return showFamilyManageOnly;
    }

    /**
     * Fields that are never set keep Java defaults: a null callback, false for family-only, and 0
     * for the layout id.
     */
    public static class Builder {
        public TuyaHomeToolbar.OnMenuClickCallback mOnMenuClickListener;
        public boolean showFamilyManageOnly;
        public int mMenuLayoutId;

        public TuyaHomeToolbarConfig build() {
            TuyaHomeToolbarConfig config = new TuyaHomeToolbarConfig();
            config.mOnMenuClickListener = this.mOnMenuClickListener;
            config.showFamilyManageOnly = this.showFamilyManageOnly;
            config.menuLayoutId = this.mMenuLayoutId;
            return config;
        }

        public Builder menuLayoutId(int menuLayoutId) {
            mMenuLayoutId = menuLayoutId;
            return this;
        }

        public Builder onMenuClickCallback(TuyaHomeToolbar.OnMenuClickCallback callback) {
            mOnMenuClickListener = callback;
            return this;
        }

        /**
         * This only sets the flag to true; no builder method clears it, so undoing it means
         * writing the public field directly.
         */
        public Builder showFamilyOnly() {
            showFamilyManageOnly = true;
            return this;
        }
    }
}
