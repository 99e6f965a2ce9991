/*
 * Holds app-wide tab bar settings in a lazily created singleton: icon and title colors, per-tab
 * drawable and title maps, an animation flag, a config file name and a tab style. Callers fill it
 * through the init and set methods before tabs are built, and the getters then turn those settings
 * into tab UI. When an AbsTabStyleService is registered in MicroContext, it can supply the nav bar
 * and tab item view. Otherwise the code falls back to FamilyNavBar and to IconTabItemView or
 * MixedTabItemView, chosen by style. Tab icons come first from the drawable map, then from
 * drawables found by name in the app package.
 */
package com.tuya.smart.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.tab.bar.AbsTabStyleService;
import com.tuya.smart.api.tab.bar.INavBar;
import com.tuya.smart.api.tab.bar.ITabItemUi;
import com.tuya.smart.appshell.narbar.FamilyNavBar;
import com.tuya.smart.tab.widget.IconTabItemView;
import com.tuya.smart.tab.widget.MixedTabItemView;

import java.util.Map;

import unnamed.Pair;

public class TuyaTabConfig {
    public static final String HOME = "home";
    public static final String SCENE = "scene";
    public static final String MALL = "mall";
    public static final String PROFILE = "profile";
    /**
     * Resource names that getResId looks up as drawables for the default tab icons, one normal and
     * one selected name for each tab key above.
     */
    public static final String HOME_NORMAL = "tabconfig_ty_nav_home_normal";
    public static final String HOME_SELECTED = "tabconfig_ty_nav_home_selected";
    public static final String SCENE_NORMAL = "tabconfig_ty_nav_scene_normal";
    public static final String SCENE_SELECTED = "tabconfig_ty_nav_scene_selected";
    public static final String MALL_NORMAL = "tabconfig_ty_nav_mall_normal";
    public static final String MALL_SELECTED = "tabconfig_ty_nav_mall_selected";
    public static final String PROFILE_NORMAL = "tabconfig_ty_nav_profile_normal";
    public static final String PROFILE_SELECTED = "tabconfig_ty_nav_profile_selected";

    /**
     * These stay 0 until initDrawableColor or initTitleColor runs; 0 as an ARGB color is fully
     * transparent.
     */
    public int iconNormalColor;
    public int iconSelectedColor;
    public int titleNormalColor;
    public int titleSelectedColor;

    /**
     * Keyed by tab identity such as HOME; getCustomDrawable treats the pair's first id as the
     * selected drawable and the second as the unselected one.
     */
    public Map<String, Pair<Integer, Integer>> drawablesMap;
    /**
     * Maps a tab name to the string resource id that getTitle resolves.
     */
    public Map<String, Integer> titleResIdMap;

    public boolean showTabSwitchAnimation = false;
    public String tabConfigName = "tab_config.json";

    public static volatile TuyaTabConfig sTabConfig;

    /**
     * Set by setIconTabStyle and overwritten by makeTabItem when a style service exists; only the
     * exact value "icon_style" selects the icon-only item view.
     */
    public String tabStyle;

    public static TuyaTabConfig getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (sTabConfig == null) {
            synchronized (TuyaTabConfig.class) {
                if (sTabConfig == null) {
                    sTabConfig = new TuyaTabConfig();
                }
            }
        }
        return sTabConfig;
    }

    /**
     * 自定义UI
     *
     * @param drawablesMap
     */
    public void initDrawable(Map<String, Pair<Integer, Integer>> drawablesMap) {
        // Stores the caller's map reference, so later changes the caller makes to that map are
        // seen by getCustomDrawable.
        this.drawablesMap = drawablesMap;
    }

    /**
     * 自定义icon颜色
     *
     * @param normalColor
     * @param selectColor
     */
    public void initDrawableColor(int normalColor, int selectColor) {
        iconNormalColor = normalColor;
        iconSelectedColor = selectColor;
    }

    /**
     * 自定义title
     *
     * @param titleResIdMap
     */
    public void initTitle(Map<String, Integer> titleResIdMap) {
        this.titleResIdMap = titleResIdMap;
    }

    /**
     * 自定义title颜色
     *
     * @param normalColor
     * @param selectColor
     */
    public void initTitleColor(int normalColor, int selectColor) {
        titleNormalColor = normalColor;
        titleSelectedColor = selectColor;
    }

    /**
     * 设置是否使用动画
     *
     * @param showTabSwitchAnimation
     */
    public void setShowTabSwitchAnimation(boolean showTabSwitchAnimation) {
        this.showTabSwitchAnimation = showTabSwitchAnimation;
    }

    /**
     * 设置配置文件名
     */
    public void setTabConfigFile(String fileName) {
        tabConfigName = fileName;
    }

    /**
     * 是否配置使用动画
     */
    public boolean isShowTabSwitchAnimation() {
        return showTabSwitchAnimation;
    }

    /**
     * 获取导航栏，未配置时使用默认实现
     */
    public INavBar getNavBar() {
        INavBar bar = null;

        // The service is looked up again on every call, not cached here.
        AbsTabStyleService tabStyleService = (AbsTabStyleService) MicroContext.findServiceByInterface(AbsTabStyleService.class.getName());
        if (tabStyleService != null) {
            bar = tabStyleService.getNavBar();
        }
        // Also covers a registered service whose getNavBar returns null.
        if (bar == null) {
            bar = new FamilyNavBar();
        }
        return bar;
    }

    public ITabItemUi makeTabItem(Context context) {
        ITabItemUi tabItemUi = null;
        // A service can supply the whole item view; if it returns none, its style string replaces
        // tabStyle, even when that string is null, discarding a value set through setIconTabStyle.
        AbsTabStyleService tabStyleService = (AbsTabStyleService) MicroContext.findServiceByInterface(AbsTabStyleService.class.getName());
        if (tabStyleService != null) {
            tabItemUi = tabStyleService.getTabItemUi(context);
            if (tabItemUi != null) {
                LogUtil.d("TabConfig", "get custom tabItemUi: "+tabItemUi);
                return tabItemUi;
            }else {
                tabStyle = tabStyleService.getTabStyle();
                LogUtil.d("TabConfig", "get custom style: "+tabStyle);
            }
        }
        // Any other style, including null or empty, yields MixedTabItemView.
        boolean iconStyle = !TextUtils.isEmpty(tabStyle) && TextUtils.equals("icon_style", tabStyle);
        if (iconStyle) {
            return new IconTabItemView(context);
        } else {
            return new MixedTabItemView(context);
        }
    }

    public void setIconTabStyle(String tabStyle) {
        this.tabStyle = tabStyle;
    }

    /**
     * 获取配置文件名
     */
    public String getTabConfigFile() {
        return tabConfigName;
    }

    /**
     * 根据选中、非选中生成IconTab的背景
     *
     * @param context         上下文
     * @param tabIdentity     tab唯一标识
     * @return icon背景的tab
     */
    public Drawable getCustomDrawable(Context context, String tabIdentity) {
        // A map entry is used only when both ids are present; a pair with a null side falls
        // through to the lookup by name.
        if (drawablesMap != null) {
            Pair<Integer, Integer> pair = drawablesMap.get(tabIdentity);
            if (pair != null && pair.first != null && pair.second != null) {
                // The pair's second id goes in as the unselected image and its first as the
                // selected one.
                return TabUtils.makeTabDrawable(context, pair.second, pair.first);
            }
        }

        int drawableUnselect = 0;
        int drawableSelect = 0;
        // A null tabIdentity makes this switch throw NullPointerException; an unknown key leaves
        // both ids at 0.
        switch (tabIdentity) {
            case HOME:
                drawableUnselect = getResId(context, "drawable", HOME_NORMAL);
                drawableSelect = getResId(context, "drawable", HOME_SELECTED);
                break;
            case SCENE:
                drawableUnselect = getResId(context, "drawable", SCENE_NORMAL);
                drawableSelect = getResId(context, "drawable", SCENE_SELECTED);
                break;
            case MALL:
                drawableUnselect = getResId(context, "drawable", MALL_NORMAL);
                drawableSelect = getResId(context, "drawable", MALL_SELECTED);
                break;
            case PROFILE:
                drawableUnselect = getResId(context, "drawable", PROFILE_NORMAL);
                drawableSelect = getResId(context, "drawable", PROFILE_SELECTED);
                break;
        }

        // getIdentifier gives 0 for a missing name, so both images must exist; for example, "home"
        // with only the normal drawable present returns null.
        if (drawableUnselect != 0 && drawableSelect != 0) {
            return TabUtils.makeTabDrawable(context, drawableUnselect, drawableSelect);
        }
        LogUtil.d("TabConfig", "no cuntom drawable found: " + tabIdentity);
        return null;
    }

    /**
     * 根据tabName生成标题
     */
    public String getTitle(Context context, String tabName) {
        // Returns an empty string, never null, when no title is configured for the tab.
        String title = "";
        if (titleResIdMap != null && titleResIdMap.get(tabName) != null) {
            title = context.getString(titleResIdMap.get(tabName));
        } else {
            LogUtil.w("TabConfig", "no default title found: " + tabName);
        }
        return title;
    }

    /**
     * 获取标题的颜色
     */
    public ColorStateList getTitleColor(Context context) {

        // The negated attribute matches any unselected state and the second row any selected one,
        // so the two rows together cover every state.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_selected},      // Not selected
                new int[]{android.R.attr.state_selected},       // selected
        };

        int textColorSelected = titleSelectedColor;
        int textColorUnSelected = titleNormalColor;
        // Colors pair with the states rows by index: unselected first, selected second.
        int[] colors = new int[]{
                textColorUnSelected,
                textColorSelected
        };

        return new ColorStateList(states, colors);
    }

    public int getIconNormalColor() {
        return iconNormalColor;
    }

    public int getIconSelectedColor() {
        return iconSelectedColor;
    }

    /**
     * Returns 0 when the name is not found or the lookup throws; callers treat 0 as missing.
     */
    private int getResId(Context context, String defType, String name) {
        int drawable = 0;
        try {
            drawable = context.getResources().getIdentifier(name, defType, context.getPackageName());
        } catch (Exception e) {
            LogUtil.e("TuyaTabConfig", "getResId error", e);
        }
        return drawable;
    }
}
