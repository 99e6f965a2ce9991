/*
 * Shows a confirm-and-cancel dialog through FamilyDialog's builder. A title manager gets the
 * title, content and icon, and a footer manager gets both button labels and the listener. The
 * dialog is shown at once and returned, so the caller can keep it and dismiss it later.
 */
package com.tuya.smart.family.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.tuya.smart.family.dialog.TitleAndTipIconManager;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.FamilyDialog;
import com.tuya.smart.uispecs.component.dialog.FooterConfirmAndCancelManager;

/**
 * Dialogs of the home screens that carry an icon before the title.
 */
public final class HomeDialogUtils {
    private HomeDialogUtils() {
    }

    public static Dialog showIconTitleConfirmAndCancelDialog(Context context, String title, String content, String confirm,
                                                             String cancel, Drawable icon, BooleanConfirmAndCancelListener listener) {
        return FamilyDialog.Builder.create()
                .hasSpace(false)
                .TitleBuild(new TitleAndTipIconManager(context, title, content, icon, true))
                .FooterBuild(new FooterConfirmAndCancelManager(context, cancel, confirm, listener))
                .build()
                .show(context);
    }
}
