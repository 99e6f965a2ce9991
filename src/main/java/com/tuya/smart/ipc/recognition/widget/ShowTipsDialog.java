/*
 * A delete-confirmation dialog with two text buttons. Cancel only dismisses the dialog. Confirm
 * runs the caller's listener, then dismisses, then records the click.
 */
package com.tuya.smart.ipc.recognition.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.ipc.camera.ui.R;

import unnamed.ClickTracker;

public class ShowTipsDialog extends AlertDialog {
    public View.OnClickListener listener;
    public TextView tvConcealDialog;
    public TextView tvAffirmDelete;

    public ShowTipsDialog(Context context, int theme, View.OnClickListener listener) {
        super(context, theme);
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.camera_dialog_sure_delete_face);
        tvConcealDialog = (TextView) findViewById(R.id.tv_camera_conceal_delete_warning);
        tvAffirmDelete = (TextView) findViewById(R.id.tv_camera_affirm_delete);
        // init must run after the lookups above, since it sets listeners on those views.
        init();
    }

    private void init() {
        tvConcealDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ClickTracker.trackClick(v);
            }
        });
        tvAffirmDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so the confirm action happens while the dialog
                // is still showing.
                listener.onClick(v);
                dismiss();
                ClickTracker.trackClick(v);
            }
        });
    }
}
