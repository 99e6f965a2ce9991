/*
 * A dialog with no behavior of its own that only shows the merge-success layout, using the theme
 * given by the caller.
 */
package com.tuya.smart.ipc.recognition.widget;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.ipc.camera.ui.R;

import unnamed.BaseDialog;

public class ShowResultDialog extends BaseDialog {
    public ShowResultDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.camera_dialog_merge_success);
    }
}
