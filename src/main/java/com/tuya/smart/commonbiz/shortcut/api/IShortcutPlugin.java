/*
 * Declares four boolean questions a plugin answers for its Params type T: whether pinning is
 * possible, whether the launcher supports pin requests, whether the shortcut is already pinned,
 * and the pin request itself. Params carry the label, icon, launch intent, id and extras.
 */
package com.tuya.smart.commonbiz.shortcut.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * Pins launcher shortcuts of app content.
 */
public interface IShortcutPlugin<T extends IShortcutPlugin.Params> {

    /** What a shortcut shows and opens. */
    interface Params {
        Bundle getExtParams();

        Context getOwnerContext();

        String getLabel();

        Bitmap icon();

        Intent launchIntent();

        String shortcutId();
    }

    boolean canPinShortcut(Context context, T params);

    boolean isRequestPinShortcutSupported(Context context);

    boolean hasPinnedShortcut(Context context, T params);

    boolean requestPinShortcut(Context context, T params);
}
