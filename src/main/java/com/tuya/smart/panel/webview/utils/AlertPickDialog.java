/*
 * Builds a single-choice AlertDialog from an AlertPickBean. The items' titles become the choices,
 * and the item whose key equals the bean's selected key is checked in advance. Picking an item
 * dismisses the dialog and reports its key; the cancel button or back reports a cancel.
 */
package com.tuya.smart.panel.webview.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.syteno.stencil.bean.AlertPickBean;

import java.util.List;

/**
 * A web panel's pick list as a single-choice dialog: choosing an item confirms its key, cancel or
 * back cancels.
 */
public class AlertPickDialog {

    public interface AlertPickCallBack {
        void cancel();

        void confirm(String selectdKey);
    }

    public static void showAlertPickDialog(Activity activity, AlertPickBean bean, final AlertPickCallBack callBack) {
        final List<AlertPickBean.Item> items = bean.getDataSource();
        // A null data source gives an empty choice list instead of a crash.
        int size = items == null ? 0 : items.size();
        String[] titles = new String[size];
        // The value -1 leaves no item checked when no key matches. If several items share the
        // selected key, the last match wins because the loop keeps overwriting.
        int checked = -1;
        for (int i = 0; i < size; i++) {
            titles[i] = items.get(i).getTitle();
            if (TextUtils.equals(items.get(i).getKey(), bean.getSelectedKey())) {
                checked = i;
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle(bean.getTitle())
                .setSingleChoiceItems(titles, checked, (dialog, which) -> {
                    // which is an index into titles, which was filled in the same order as items,
                    // so it maps straight back to the chosen item's key.
                    dialog.dismiss();
                    callBack.confirm(items.get(which).getKey());
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callBack.cancel())
                .setOnCancelListener(dialog -> callBack.cancel())
                .show();
    }
}
