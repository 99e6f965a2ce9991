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

    /** The same sheet; a pick is confirmed with the picked value (the sheet closes when the listener returns true). */
    public static ShortcutDialog showBottomTabDialog(Context context, List<ContentViewPagerBean> pages,
                                                     final com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener listener) {
        final ShortcutDialog[] dialog = new ShortcutDialog[1];
        dialog[0] = showBottomTabDialog(context, pages, new FamilyDialogUtils.ConfirmReturnListener() {
            @Override
            public void onChange(int dpId, Object dpValue) {
                if (listener.onConfirm(dpValue)) {
                    dialog[0].dismiss();
                }
            }

            @Override
            public void onStartCount(int dpId, Object dpValue) {
            }

            @Override
            public void onStop(int dpId, Object dpValue) {
            }

            @Override
            public void onCancel(java.util.Map<Integer, Object> result) {
                listener.onCancel(result);
            }
        });
        return dialog[0];
    }
}
