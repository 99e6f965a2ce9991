/*
 * Describes one menu row with plain fields that builders fill through constructors or setters.
 * Only isClick derives a value, and only the constructor that takes a resource id reads app state.
 * Every field except subTitleColor and menuTypeEnum starts at null, 0 or 0.0.
 */
package com.syteno.stencil.bean;

import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;

/**
 * One menu row as the menu builders describe it (title, sub title, click flag, tag, target,
 * icons). MenuUtils turns lists of these into the MenuBean rows that the adapters show.
 */
public class IMenuBean {

    public enum MenuTypeEnum {
        NORMAL, SUBHEADING
    }

    private String title;
    private String subTitle;
    /**
     * Kept as text rather than a boolean, and read through isClick.
     */
    private String click;
    private String tag;
    private String target;
    private String icon;
    private String iconUrl;
    private String needToken;
    private String itemContentDesc;
    private String subTitleContentDesc;
    private String switchBtnContentDesc;
    private int iconResId;
    private int bigIconResId;
    private int titleSize;
    private int titleColor;
    /**
     * Unlike the other int fields, which start at 0, this one starts at -1, so a check for "no
     * colour set" must compare against -1.
     */
    private int subTitleColor = -1;
    private int switchMode;
    /**
     * A float allows ranks in between whole numbers, such as 1.5, which falls between 1 and 2 when
     * rows are compared by this value.
     */
    private float orderNum;
    /**
     * Rows never given a type stay NORMAL, never SUBHEADING.
     */
    private MenuTypeEnum menuTypeEnum = MenuTypeEnum.NORMAL;

    public IMenuBean() {
    }

    /**
     * Leaves click and tag null, so a row built this way is not clickable.
     */
    public IMenuBean(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }

    /**
     * No constructor checks its arguments, so any of them may be null.
     */
    public IMenuBean(String title, String subTitle, String click, String tag) {
        this.title = title;
        this.subTitle = subTitle;
        this.click = click;
        this.tag = tag;
    }

    public IMenuBean(int titleRes, String subTitle, String click, String tag) {
        // The title is looked up once, through MicroContext.getApplication(), at construction
        // time. It stays fixed in the language that was active then, and the call fails if
        // getApplication() returns null.
        this(MicroContext.getApplication().getString(titleRes), subTitle, click, tag);
    }

    /**
     * Chains to the four-argument constructor and then sets orderNum. Rows built by the other
     * constructors keep orderNum at 0.
     */
    public IMenuBean(String title, String subTitle, String click, float orderNum, String tag) {
        this(title, subTitle, click, tag);
        this.orderNum = orderNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    /** A row is clickable (shows the arrow) unless its click flag is empty or "0". */
    public boolean isClick() {
        // Any other text counts as a click flag, so "false" or " 0" also makes a row clickable.
        return !TextUtils.isEmpty(click) && !"0".equals(click);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getNeedToken() {
        return needToken;
    }

    public void setNeedToken(String needToken) {
        this.needToken = needToken;
    }

    public String getItemContentDesc() {
        return itemContentDesc;
    }

    public void setItemContentDesc(String itemContentDesc) {
        this.itemContentDesc = itemContentDesc;
    }

    public String getSubTitleContentDesc() {
        return subTitleContentDesc;
    }

    public void setSubTitleContentDesc(String subTitleContentDesc) {
        this.subTitleContentDesc = subTitleContentDesc;
    }

    public String getSwitchBtnContentDesc() {
        return switchBtnContentDesc;
    }

    public void setSwitchBtnContentDesc(String switchBtnContentDesc) {
        this.switchBtnContentDesc = switchBtnContentDesc;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getBigIconResId() {
        return bigIconResId;
    }

    public void setBigIconResId(int bigIconResId) {
        this.bigIconResId = bigIconResId;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getSubTitleColor() {
        return subTitleColor;
    }

    public void setSubTitleColor(int subTitleColor) {
        this.subTitleColor = subTitleColor;
    }

    public int getSwitchMode() {
        return switchMode;
    }

    public void setSwitchMode(int switchMode) {
        this.switchMode = switchMode;
    }

    public float getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(float orderNum) {
        this.orderNum = orderNum;
    }

    public MenuTypeEnum getMenuTypeEnum() {
        return menuTypeEnum;
    }

    public void setMenuTypeEnum(MenuTypeEnum menuTypeEnum) {
        this.menuTypeEnum = menuTypeEnum;
    }
}
