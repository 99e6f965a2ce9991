/*
 * A dialog that shows how many faces are waiting to be added. Tapping its panel runs the caller's
 * listener and closes the dialog, and the close icon only dismisses it. The panel width comes from
 * the caller, and the face count can be updated while the dialog is open.
 */
package com.tuya.smart.ipc.recognition.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.utils.DensityUtil;

import unnamed.BaseDialog;
import unnamed.ClickTracker;

public class FaceAddDialog extends BaseDialog {
    public Context context;
    public int width;
    public int faceNum;
    public View.OnClickListener listener;
    public RelativeLayout relativeLayout;
    public TextView tvShowFaceTip;

    public FaceAddDialog(Context context, int themeResId, int width, int faceNum, View.OnClickListener listener) {
        super(context, themeResId);
        this.context = context;
        this.width = width;
        this.faceNum = faceNum;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.camera_dialog_add_face_list);
        relativeLayout = (RelativeLayout) findViewById(R.id.rl_add_list_dialog);
        // The panel is the given width minus 30 dp in pixels. For example, 1080 px at 3x density
        // gives 1080 - 90 = 990 px.
        relativeLayout.getLayoutParams().width = width - DensityUtil.dip2px(context, 30);
        tvShowFaceTip = findViewById(R.id.tv_add_face_list);
        // The count is put into the localized template as a string.
        tvShowFaceTip.setText(String.format(context.getResources().getString(R.string.ipc_ai_fr_message_content), String.valueOf(faceNum)));
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).overridePendingTransition(R.anim.camera_slide_bottom_in, R.anim.camera_slide_bottom_out);
                // The caller's listener runs before the dialog is dismissed.
                listener.onClick(v);
                dismiss();
                ClickTracker.trackClick(v);
            }
        });
        findViewById(R.id.iv_conceal_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ClickTracker.trackClick(v);
            }
        });
    }

    /**
     * Before onCreate the text view is still null, so only the field is stored, and onCreate shows
     * it later.
     */
    public void setFaceNum(int faceNum) {
        this.faceNum = faceNum;
        if (tvShowFaceTip != null) {
            tvShowFaceTip.setText(String.format(context.getResources().getString(R.string.ipc_ai_fr_message_content), String.valueOf(faceNum)));
        }
    }
}
