/*
 * Does the same job as ShortcutContentViewPagerAdapter for the height-changing pager: it builds
 * shortcut managers for seek-bar, switch and single-choice pages, hands other types to the base
 * adapter, and returns empty page titles.
 */
package com.tuya.smart.uispecs.component.shortcutview;


import com.tuya.smart.uispecs.component.dialog.ContentViewPagerChangeHeightAdapter;
import com.tuya.smart.uispecs.component.dialog.ContentViewpagerChangeHeightManager;
import com.tuya.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSwitchBean;

public class ShortcutContentViewPagerChangeHeightAdapter extends ContentViewPagerChangeHeightAdapter {
    public ShortcutContentViewPagerChangeHeightAdapter(ContentViewpagerChangeHeightManager contentViewpagerChangeHeightManager) {
        super(contentViewpagerChangeHeightManager);
    }

    @Override
    public void contentManagerInit(AbsContentTypeViewBean bean,int position) {

        // The type comes from the manager's bean at this position; the passed bean is then cast to
        // match, so both must refer to the same page.
        switch (contentViewpagerManager.getBeans().get(position).getContentType()){
            case TYPE_SEEKBAR:
                ContentTypeSeekBarBean contentTypeSeekBarBean = (ContentTypeSeekBarBean) bean;
                // The activity reference may already be cleared, in which case the new manager
                // receives a null context.
                contentViewpagerManager.contentManagerInit(new ContentProgressManager(contentViewpagerManager.getActivityWeakReference().get(), contentTypeSeekBarBean, contentViewpagerManager.getListener()));
                break;
            case TYPE_SWITCH:
                ContentTypeSwitchBean contentTypeSwitchBean = (ContentTypeSwitchBean) bean;
                contentViewpagerManager.contentManagerInit(new ContentSwitchManager(contentViewpagerManager.getActivityWeakReference().get(), contentTypeSwitchBean, contentViewpagerManager.getListener()));
                break;
            case TYPE_SINGLECHOOSE:
                ContentTypeSingleChooseBean contentTypeSingleChooseBean = (ContentTypeSingleChooseBean) bean;
                contentViewpagerManager.contentManagerInit(new ShortcutContentSingleChoiceManger(contentViewpagerManager.getActivityWeakReference().get(), contentTypeSingleChooseBean, contentViewpagerManager.getListener()));
                break;
            // Other content types are built by the base height-changing adapter.
            default:
                super.contentManagerInit(bean, position);
                break;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

}
