/*
 * A plain mutable holder for one pairing way of a product: an int mode code with a display name, a
 * guide text and an icon reference. It is filled and read only through its getters and setters,
 * with no checks. Unset strings stay null and linkMode stays 0.
 */
package com.tuya.smart.activator.guide.api.bean;

import java.util.List;

/**
 * One way a product can be paired (linkMode: ConfigModeEnum type) and its guide.
 */
public class LinkModeBean {
    private int linkMode;
    private String linkModeName;
    private String guideText;
    private String guideIcon;

    public int getLinkMode() {
        return linkMode;
    }

    public void setLinkMode(int linkMode) {
        this.linkMode = linkMode;
    }

    public String getLinkModeName() {
        return linkModeName;
    }

    public void setLinkModeName(String linkModeName) {
        this.linkModeName = linkModeName;
    }

    public String getGuideText() {
        return guideText;
    }

    public void setGuideText(String guideText) {
        this.guideText = guideText;
    }

    public String getGuideIcon() {
        return guideIcon;
    }

    public void setGuideIcon(String guideIcon) {
        this.guideIcon = guideIcon;
    }
}
