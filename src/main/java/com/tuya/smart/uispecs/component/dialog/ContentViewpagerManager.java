package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;

/**
 * Content made of pages; dialogs leave its height uncapped.
 */
public abstract class ContentViewpagerManager extends IContentManager {

    public ContentViewpagerManager(Context context, int layoutRes, IDialogListener listener) {
        super(context, layoutRes, listener);
    }

    /** The pages, and for each page index its content manager. */
    public java.util.List<com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean> beans;
    public java.util.HashMap<Integer, IContentManager> managerHashMap = new java.util.HashMap<>();
    /** The manager the adapter built last. */
    public IContentManager manager;
    public com.tuya.smart.uispecs.component.NumberPicker.Formatter mFormatter;

    public void contentManagerInit(IContentManager manager) {
        this.manager = manager;
    }

    public IContentManager getManager() {
        return manager;
    }

    public IDialogListener getListener() {
        return mDialogListener;
    }

    public java.util.List<com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean> getBeans() {
        return beans;
    }

    public com.tuya.smart.uispecs.component.NumberPicker.Formatter getFormatter() {
        return mFormatter;
    }
}
