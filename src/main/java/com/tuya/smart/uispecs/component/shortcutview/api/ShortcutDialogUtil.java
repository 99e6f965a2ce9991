/*
 * Opens control sheets in three ways. The first builds and shows a ShortcutDialog. The second
 * builds a platform number-picker dialog from the first page. The third wraps the first so that
 * each switch or choice change is offered to a BooleanConfirmAndCancelListener for confirmation.
 */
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
        // The dialog is shown before it is returned, so the caller gets a live sheet to push
        // device values into through setData.
        ShortcutDialog dialog = new ShortcutDialog(context, pages, listener);
        dialog.show();
        return dialog;
    }

    /**
     * A number-picker sheet (the first page's ContentTypeNumberPickerBean), its values shown through the
     * formatter; confirm hands the picked number to the listener.
     */
    public static android.app.Dialog showBottomTabDialog(Context context, boolean cancelable, List<ContentViewPagerBean> pages,
                                                         final com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener listener,
                                                         final com.tuya.smart.uispecs.component.NumberPicker.Formatter formatter) {
        // Only the first page is read, and its bean is cast to the number-picker type; an empty
        // page list throws at get(0).
        com.tuya.smart.uispecs.component.dialog.bean.ContentTypeNumberPickerBean bean =
                (com.tuya.smart.uispecs.component.dialog.bean.ContentTypeNumberPickerBean) pages.get(0).getContentTypeViewBean();
        final android.widget.NumberPicker picker = new android.widget.NumberPicker(context);
        picker.setMinValue(bean.getMin());
        picker.setMaxValue(bean.getMax());
        picker.setValue(bean.getCurrent());
        picker.setWrapSelectorWheel(bean.isWrapSelectorWheel());
        if (formatter != null) {
            // The method reference adapts the kit's Formatter to the platform picker's Formatter,
            // so each number is shown as the formatter renders it.
            picker.setFormatter(formatter::format);
        }
        // The cancelable flag controls whether back and a touch outside close it. OK passes the
        // picked number to onConfirm and Cancel passes null to onCancel; the platform dialog
        // closes after either button whatever the listener returns.
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context)
                .setTitle(pages.get(0).getTitle())
                .setView(picker)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, (d, w) -> listener.onConfirm(picker.getValue()))
                .setNegativeButton(android.R.string.cancel, (d, w) -> listener.onCancel(null))
                .create();
        dialog.show();
        return dialog;
    }

    /** The same sheet; a pick is confirmed with the picked value (the sheet closes when the listener returns true). */
    public static ShortcutDialog showBottomTabDialog(Context context, List<ContentViewPagerBean> pages,
                                                     final com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener listener) {
        // A one-slot array lets the anonymous listener reach the dialog, which is only assigned
        // after the listener is built.
        final ShortcutDialog[] dialog = new ShortcutDialog[1];
        dialog[0] = showBottomTabDialog(context, pages, new FamilyDialogUtils.ConfirmReturnListener() {
            @Override
            public void onChange(int dpId, Object dpValue) {
                // Each switch or choice change is offered as the value (a Boolean or a name
                // index). A true answer closes the sheet, and false keeps it open.
                if (listener.onConfirm(dpValue)) {
                    dialog[0].dismiss();
                }
            }

            @Override
            public void onStartCount(int dpId, Object dpValue) {
            }

            // Seek bar releases arrive here and are dropped, so slider pages confirm nothing on
            // this path.
            @Override
            public void onStop(int dpId, Object dpValue) {
            }

            @Override
            public void onCancel(java.util.Map<Integer, Object> result) {
                // The cancel map of changed page values is passed through as the data.
                listener.onCancel(result);
            }
        });
        return dialog[0];
    }
}
