/*
 * Supplies the pages of a tabbed pager driven by a ContentViewpagerChangeHeightManager. Titles,
 * icon fonts and icon URIs are read straight from the manager's beans list by position. Each page
 * body comes from a content manager picked by the bean's content type and built in
 * contentManagerInit. The first manager that getManager() returns for a position is kept in
 * managerHashMap and supplies that page's view. Each page's key object is its own view.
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

public class ContentViewPagerChangeHeightAdapter extends ImageTabPagerAdapter {
    /**
     * Shared source of beans, the managerHashMap cache, the activity reference, and the listener
     * and formatter passed into the content managers.
     */
    public ContentViewpagerChangeHeightManager contentViewpagerManager;

    public ContentViewPagerChangeHeightAdapter(ContentViewpagerChangeHeightManager contentViewpagerManager) {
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
        // instantiateItem returns the added view as the key, so a page matches only the very same
        // view object.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // This builds and hands over a new manager each time a page is instantiated, even when the
        // position is already cached.
        contentManagerInit(contentViewpagerManager.beans.get(position).getContentTypeViewBean(),position);
        // The cache is filled once per position. A position shown again reuses the manager stored
        // on its first showing, and its view is added again.
        if (!contentViewpagerManager.managerHashMap.containsKey(position)) {
            contentViewpagerManager.managerHashMap.put(position, contentViewpagerManager.getManager());
        }
        View content = contentViewpagerManager.managerHashMap.get(position).getContentView(null);
        container.addView(content);
        return content;
    }

    public void contentManagerInit(AbsContentTypeViewBean bean, int position) {
        // The switch uses the type of the list entry at position, while each cast applies to the
        // bean argument, so both must come from the same entry. Unlisted types end in the default
        // branch and need a ContentTypeLightBean, or the cast throws ClassCastException.
        switch (contentViewpagerManager.beans.get(position).getContentType()) {
            case TYPE_PALETTE:
                ContentTypePaletteBean paletteBean = (ContentTypePaletteBean) bean;
                contentViewpagerManager.contentManagerInit(new ContentPaletteManager(contentViewpagerManager.activityWeakReference.get(), paletteBean));
                break;
            case TYPE_NUMBERPICKER:
                ContentTypeNumberPickerBean numberPickerBean = (ContentTypeNumberPickerBean) bean;
                contentViewpagerManager.contentManagerInit(new ContentNumberPickerManager(contentViewpagerManager.activityWeakReference.get(), numberPickerBean, ContentTypeEnum.TYPE_NUMBERPICKER, contentViewpagerManager.getListener()));
                break;
            case TYPE_FOMMATER_NUMBERPICKER:
                ContentTypeNumberPickerBean fommaterNumberPickerBean = (ContentTypeNumberPickerBean) bean;
                // The formatter picker differs from the plain one only in the type constant and
                // the extra getFormatter() argument.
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
            // TYPE_COUNT_DOWN and TYPE_COUNT_DOWN_HM both build a ContentNumberPickerManager from
            // a ContentTypeCountDownBean, passing on whichever of the two types the bean has.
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
                // Every type not matched above reaches this branch, so the light manager receives
                // the actual type instead of a constant.
                contentViewpagerManager.contentManagerInit(new ContentSbLightManager(contentViewpagerManager.activityWeakReference.get(), contentViewpagerManager.beans.get(position).getContentType(), lightBean, contentViewpagerManager.getListener()));
                break;
        }
    }


}
