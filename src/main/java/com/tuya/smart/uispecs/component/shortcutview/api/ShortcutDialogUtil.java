package com.tuya.smart.uispecs.component.shortcutview.api;

import android.content.Context;

import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.List;

/**
 * Opens the bottom control sheet.
 */
public final class ShortcutDialogUtil {
    private ShortcutDialogUtil() {
    }

    public static ShortcutDialog showBottomTabDialog(Context context, List<ContentViewPagerBean> pages,
                                                     FamilyDialogUtils.ConfirmReturnListener listener) {
        ShortcutDialog dialog = new ShortcutDialog(context, pages, listener);
        dialog.show();
        return dialog;
    }
}
