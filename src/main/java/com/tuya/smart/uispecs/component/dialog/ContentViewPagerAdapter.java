/*
 * Feeds a tabbed pager from the manager's list of beans. Each page's title, icon font and icon URI
 * come from its bean, and its body is the content view of a content manager chosen by the bean's
 * content type. instantiateItem first builds a manager for the page and hands it to the pager
 * manager. It then caches, in managerHashMap keyed by position, whatever getManager() returns the
 * first time that position is shown. Pages are the views themselves, so isViewFromObject compares
 * by identity.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.net.Uri;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeChooseImageBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeListItem;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeNumberPickerBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypePaletteBean;
import com.tuya.smart.uispecs.component.tab.ImageTabPagerAdapter;

public class ContentViewPagerAdapter extends ImageTabPagerAdapter {
    /**
     * Source of the beans list, the position-to-manager cache, the activity reference, and the
     * listener and formatter that the page managers draw on.
     */
    public ContentViewpagerManager contentViewpagerManager;

    public ContentViewPagerAdapter(ContentViewpagerManager contentViewpagerManager) {
        this.contentViewpagerManager = contentViewpagerManager;
    }

    @Override
    public int getCount() {
        return contentViewpagerManager.beans.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return contentViewpagerManager.beans.get(position).getTitle();
    }

    @Override
    public Spanned getPageImage(int position) {
        return contentViewpagerManager.beans.get(position).getIconFont();
    }

    @Override
    public Uri getPageImageUri(int position) {
        return contentViewpagerManager.beans.get(position).getIconUri();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // A new manager is built on every call, before the cache check, so each instantiation
        // passes a fresh one to contentViewpagerManager.contentManagerInit.
        contentManagerInit(contentViewpagerManager.beans.get(position).getContentTypeViewBean(),position);
        // Only the first instantiation of a position fills the cache. Later calls keep that entry,
        // so the view always comes from the manager stored then.
        if (!contentViewpagerManager.managerHashMap.containsKey(position)) {
            contentViewpagerManager.managerHashMap.put(position, contentViewpagerManager.getManager());
        }
        View content = contentViewpagerManager.managerHashMap.get(position).getContentView(null);
        // The view is added to the container and also returned as the page key.
        container.addView(content);
        return content;
    }

    public void contentManagerInit(AbsContentTypeViewBean bean, int position) {
        // The type is read from the list bean at position, but the casts apply to the bean
        // argument, so callers must pass that same entry's content-type view bean. Any type not
        // named here falls to the default branch, which casts to ContentTypeLightBean and throws
        // ClassCastException for a bean of another class.
        switch (contentViewpagerManager.beans.get(position).getContentType()) {
            case TYPE_PALETTE:
                ContentTypePaletteBean paletteBean = (ContentTypePaletteBean) bean;
                contentViewpagerManager.contentManagerInit(new ContentPaletteManager(contentViewpagerManager.activityWeakReference.get(), paletteBean));
                break;
            case TYPE_NUMBERPICKER:
                ContentTypeNumberPickerBean numberPickerBean = (ContentTypeNumberPickerBean) bean;
                // Plain and formatter number pickers share ContentNumberPickerManager; only the
                // formatter variant also receives getFormatter().
                contentViewpagerManager.contentManagerInit(new ContentNumberPickerManager(contentViewpagerManager.activityWeakReference.get(), numberPickerBean, ContentTypeEnum.TYPE_NUMBERPICKER, contentViewpagerManager.getListener()));
                break;


            case TYPE_FOMMATER_NUMBERPICKER:
                ContentTypeNumberPickerBean fommaterNumberPickerBean = (ContentTypeNumberPickerBean) bean;
                contentViewpagerManager.contentManagerInit(new ContentNumberPickerManager(contentViewpagerManager.activityWeakReference.get(), fommaterNumberPickerBean, ContentTypeEnum.TYPE_FOMMATER_NUMBERPICKER, contentViewpagerManager.getFormatter(), contentViewpagerManager.getListener()));
                break;
            case TYPE_CHOOSE_ICON:
                ContentTypeChooseImageBean chooseImageBean = (ContentTypeChooseImageBean) bean;
                contentViewpagerManager.contentManagerInit(new ContentChooseIconManager(contentViewpagerManager.activityWeakReference.get(), chooseImageBean));
                break;
            case TYPE_CHOOSE_PIC:
                ContentTypeChooseImageBean chooseImageBeanCP = (ContentTypeChooseImageBean) bean;
                contentViewpagerManager.contentManagerInit(new ContentChooseImageManager(contentViewpagerManager.activityWeakReference.get(), chooseImageBeanCP));
                break;
            case TYPE_COUNT_DOWN:
            // Both countdown types share one manager, which is given the bean's own type rather
            // than a fixed constant.
            case TYPE_COUNT_DOWN_HM:
                ContentTypeCountDownBean countDownBean = (ContentTypeCountDownBean) bean;
                contentViewpagerManager.contentManagerInit(new ContentNumberPickerManager(contentViewpagerManager.activityWeakReference.get(), countDownBean, contentViewpagerManager.beans.get(position).getContentType(), contentViewpagerManager.getListener()));
                break;
            case TYPE_LIST_ITEM:
                ContentTypeListItem item = (ContentTypeListItem) bean;
                contentViewpagerManager.contentManagerInit(new ContentListItemManager(contentViewpagerManager.activityWeakReference.get(), item, contentViewpagerManager.getListener()));
                break;
            default:
                ContentTypeLightBean lightBean = (ContentTypeLightBean) bean;
                // The light manager is also given the page's content type, since every unlisted
                // type reaches this branch.
                contentViewpagerManager.contentManagerInit(new ContentSbLightManager(contentViewpagerManager.activityWeakReference.get(), contentViewpagerManager.beans.get(position).getContentType(), lightBean, contentViewpagerManager.getListener()));
                break;
        }
    }

}
