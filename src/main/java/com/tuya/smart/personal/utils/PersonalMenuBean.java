package com.tuya.smart.personal.utils;

/**
 * One entry of a menu section of assets/configList.json: its type, title, icon name, route, spacer
 * height and, for spacers, the types it belongs to.
 */
public class PersonalMenuBean {

    private String type;
    private String title;
    private String icon;
    private String url;
    private int height;
    private String[] bindTypes;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String[] getBindTypes() {
        return bindTypes;
    }

    public void setBindTypes(String[] bindTypes) {
        this.bindTypes = bindTypes;
    }
}
