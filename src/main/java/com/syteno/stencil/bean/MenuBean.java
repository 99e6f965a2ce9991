/*
 * Holds one display row with no logic: every member is a field with a getter and setter, filled
 * after the no-argument constructor. Next to its source IMenuBean it keeps its own title, tag and
 * other fields. Setting one of these does not change the IMenuBean, and changes to the IMenuBean
 * do not change them. All fields start as null, false or 0 until they are set.
 */
package com.syteno.stencil.bean;

/**
 * A row of a menu list as the adapters show it: the IMenuBean it was built from (getData), the
 * route it opens (uri), and what the list needs to draw it (divider, border, switch, red dot).
 */
public class MenuBean {

    /**
     * Stored by reference, so later edits to that IMenuBean are visible through getData.
     */
    private IMenuBean data;
    private String title;
    /**
     * A CharSequence, unlike IMenuBean's String subtitle, so it can carry styled text such as a
     * SpannableString.
     */
    private CharSequence subTitle;
    private int iconResId;
    private String tag;
    private String uri;
    private String icon;
    private String eventName;
    private String switchSubTitle;
    private String itemContentDesc;
    private String subTitleContentDesc;
    private String switchBtnContentDesc;
    /**
     * Defaults to false, so no red dot is shown unless a caller sets it.
     */
    private boolean needShowRedDot;
    /**
     * Separate from borderBean; nothing here keeps the two settings consistent with each other.
     */
    private boolean divider;
    /**
     * Defaults to false, so rows are enabled unless a caller disables them.
     */
    private boolean disable;
    private int titleSize;
    private int titleColor;
    private int switchMode;
    /**
     * Null until set, so readers must check it before calling isMiddle or isThinMiddle.
     */
    private BorderBean borderBean;

    public MenuBean() {
    }

    public IMenuBean getData() {
        return data;
    }

    public void setData(IMenuBean data) {
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CharSequence getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(CharSequence subTitle) {
        this.subTitle = subTitle;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getSwitchSubTitle() {
        return switchSubTitle;
    }

    public void setSwitchSubTitle(String switchSubTitle) {
        this.switchSubTitle = switchSubTitle;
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

    public boolean isNeedShowRedDot() {
        return needShowRedDot;
    }

    public void setNeedShowRedDot(boolean needShowRedDot) {
        this.needShowRedDot = needShowRedDot;
    }

    public boolean isDivider() {
        return divider;
    }

    public void setDivider(boolean divider) {
        this.divider = divider;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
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

    public int getSwitchMode() {
        return switchMode;
    }

    public void setSwitchMode(int switchMode) {
        this.switchMode = switchMode;
    }

    public BorderBean getBorderBean() {
        return borderBean;
    }

    public void setBorderBean(BorderBean borderBean) {
        this.borderBean = borderBean;
    }
}
