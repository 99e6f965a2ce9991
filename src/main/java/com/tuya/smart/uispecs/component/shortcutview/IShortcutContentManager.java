package com.tuya.smart.uispecs.component.shortcutview;

import android.content.Context;

import com.tuya.smart.uispecs.component.dialog.IContentManager;
import com.tuya.smart.uispecs.component.dialog.IDialogListener;

/** A page of a shortcut (device control) sheet: dialog content that follows the device's reports. */
public abstract class IShortcutContentManager extends IContentManager implements IShortcutUpdator {

    public IShortcutContentManager(Context context, int layoutRes, IDialogListener listener) {
        super(context, layoutRes, listener);
    }
}
