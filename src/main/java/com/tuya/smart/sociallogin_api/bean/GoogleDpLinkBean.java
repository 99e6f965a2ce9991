/*
 * Carries the Google Home linking answer that ITuyaGoogleFlipDpLink.onSuccess receives: the link,
 * a skill name and two flags. Plain getters and setters with no checks; the flags default to false
 * and the strings to null until set.
 */
package com.tuya.smart.sociallogin_api.bean;

/** Google Home linking: the deep link, whether Google supports it, whether the account is linked. */
public class GoogleDpLinkBean {
    private String linkUrl;
    private String skillName;
    private boolean bind;
    private boolean supportDeepLink;

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public boolean isSupportDeepLink() {
        return supportDeepLink;
    }

    public void setSupportDeepLink(boolean supportDeepLink) {
        this.supportDeepLink = supportDeepLink;
    }
}
