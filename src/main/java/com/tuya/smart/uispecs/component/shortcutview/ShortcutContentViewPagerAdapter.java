/*
 * Creates the page content for shortcut dialogs: seek-bar, switch and single-choice pages get the
 * shortcut managers, and every other content type falls back to the base adapter. Page titles are
 * always empty.
 */
package com.tuya.smart.uispecs.component.shortcutview;

import com.tuya.smart.uispecs.component.dialog.ContentViewPagerAdapter;
import com.tuya.smart.uispecs.component.dialog.ContentViewpagerManager;
import com.tuya.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSwitchBean;

public class ShortcutContentViewPagerAdapter extends ContentViewPagerAdapter {
    public ShortcutContentViewPagerAdapter(ContentViewpagerManager contentViewpagerManager) {
        super(contentViewpagerManager);
    }

    @Override
    public void contentManagerInit(AbsContentTypeViewBean bean,int position) {

        // The type is read from the manager's bean list at this position, while the cast is
        // applied to the passed bean, so the two must describe the same page.
        switch (contentViewpagerManager.getBeans().get(position).getContentType()){
            case TYPE_SEEKBAR:
                ContentTypeSeekBarBean contentTypeSeekBarBean = (ContentTypeSeekBarBean) bean;
                // The context is whatever the activity weak reference still holds, which may be
                // null once the activity is gone.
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
            // Content types without a shortcut variant keep the base adapter's managers.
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
