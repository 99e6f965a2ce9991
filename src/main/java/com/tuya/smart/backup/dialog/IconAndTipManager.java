/*
 * Title section for FamilyDialog, inflated from a layout with a tip text and a divider line. The
 * constructor stores the tip, alignment and divider flags, then initView applies them to views
 * found in mContentView. BackupDialogUtils uses it for the lock dialog.
 */
package com.tuya.smart.backup.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.backup.R;
import com.tuya.smart.uispecs.component.dialog.ITitleManager;
import com.tuya.smart.uispecs.component.edittext.AlignTextVIew;

public class IconAndTipManager extends ITitleManager {

    public TextView mTvTip;
    public View mViewLine;
    public String tip;

    public boolean bold;
    public boolean isOnLeft = true;
    public boolean hasLine = false;

    public IconAndTipManager(Context ctx, String tip, boolean bold, boolean isOnLeft,boolean hasLine) {
        super(ctx, R.layout.backup_layout_lock_dialog_icon_and_tip);
        this.tip = tip;
        this.bold = bold;
        this.isOnLeft = isOnLeft;
        this.hasLine = hasLine;
        // Called after the fields are assigned, because the super constructor runs first, before
        // they hold values.
        initView();
    }

    private void initView() {
        mTvTip = mContentView.findViewById(R.id.tv_tip);
        mViewLine = mContentView.findViewById(R.id.view_line);

        // The line is only ever made visible here; when hasLine is false, the layout's default
        // visibility applies.
        if (hasLine) {
            mViewLine.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(tip)) {
            mTvTip.setVisibility(View.VISIBLE);
            // Left alignment is applied only when the layout's tip view is an AlignTextVIew.
            if (mTvTip instanceof AlignTextVIew) {
                ((AlignTextVIew) mTvTip).setIsOnLeft(isOnLeft);
            }
            mTvTip.setText(tip);
        } else {
            mTvTip.setVisibility(View.GONE);
        }
    }

}
