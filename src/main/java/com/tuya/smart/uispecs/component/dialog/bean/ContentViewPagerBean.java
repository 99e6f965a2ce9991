package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * One page of a bottom sheet: its tab title, its kind and what it shows.
 */
public class ContentViewPagerBean {
    private String title;
    private ContentTypeEnum contentType;
    private AbsContentTypeViewBean contentTypeViewBean;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ContentTypeEnum getContentType() {
        return contentType;
    }

    public void setContentType(ContentTypeEnum contentType) {
        this.contentType = contentType;
    }

    public AbsContentTypeViewBean getContentTypeViewBean() {
        return contentTypeViewBean;
    }

    public void setContentTypeViewBean(AbsContentTypeViewBean contentTypeViewBean) {
        this.contentTypeViewBean = contentTypeViewBean;
    }

    private boolean showFooter;

    /** Whether the page has confirm/cancel buttons under it. */
    public boolean isShowFooter() {
        return showFooter;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    private android.text.Spanned iconFont;
    private android.net.Uri iconUri;

    /** The tab's icon as styled text (an icon font). */
    public android.text.Spanned getIconFont() {
        return iconFont;
    }

    public void setIconFont(android.text.Spanned iconFont) {
        this.iconFont = iconFont;
    }

    /** The tab's icon as a picture. */
    public android.net.Uri getIconUri() {
        return iconUri;
    }

    public void setIconUri(android.net.Uri iconUri) {
        this.iconUri = iconUri;
    }
}
