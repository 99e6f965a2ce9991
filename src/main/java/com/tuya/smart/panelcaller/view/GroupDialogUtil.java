/*
 * Builds and shows a family-style dialog whose title and footer are chosen by which strings are
 * non-empty. It returns null without showing anything when the context is null or is neither an
 * Activity nor a Service; otherwise it returns the shown dialog.
 */
package com.tuya.smart.panelcaller.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.FamilyDialog;
import com.tuya.smart.uispecs.component.dialog.FooterConfirmAndCancelManager;
import com.tuya.smart.uispecs.component.dialog.FooterConfirmManager;
import com.tuya.smart.uispecs.component.dialog.IFooterManager;
import com.tuya.smart.uispecs.component.dialog.ITitleManager;
import com.tuya.smart.uispecs.component.dialog.TitleAndTipManager;
import com.tuya.smart.uispecs.component.dialog.TitleManager;

public class GroupDialogUtil {
    public static Dialog showConfirmAndCancelDialog(Context context, String title, String tip,  String confirmString, String cancelString,String nextString ,boolean outsideCanceled, final BooleanConfirmAndCancelListener listener) {
        if (context == null || !(context instanceof Activity) && !(context instanceof Service)) {
            return null;
        }

        ITitleManager mITitleManager = null;
        IFooterManager mIFooterManager = null;

        // No title when title and tip are both empty, a title-and-tip header when both are set,
        // otherwise a plain title holding whichever one is set, e.g. an empty title with tip
        // "Hint" shows "Hint" as the title.
        if (TextUtils.isEmpty(tip) && TextUtils.isEmpty(title)) {
            mITitleManager = null;
        } else if (!TextUtils.isEmpty(tip) && !TextUtils.isEmpty(title)) {
            mITitleManager = new TitleAndTipManager(context, title, tip, true);
        } else {
            String onlyTitleString = (TextUtils.isEmpty(title)) ? tip : title;
            mITitleManager = new TitleManager(context, onlyTitleString, true);
        }

        // With both confirm and cancel empty the footer stays null, even when next is set, so no
        // footer is built.
        if (!TextUtils.isEmpty(confirmString) || !TextUtils.isEmpty(cancelString)) {
            // With confirm and cancel both set, a two-button footer is used when next is empty,
            // and the three-button footer when next is also set.
            if (!TextUtils.isEmpty(confirmString) && !TextUtils.isEmpty(cancelString) &&TextUtils.isEmpty(nextString)) {
                mIFooterManager = new FooterConfirmAndCancelManager(context, cancelString, confirmString,listener);
            }else if(!TextUtils.isEmpty(confirmString) && !TextUtils.isEmpty(cancelString) &&!TextUtils.isEmpty(nextString)){
                mIFooterManager = new FooterConfirmOrNextAndCancelManager(context, cancelString,nextString,confirmString,listener);
            }
            else if (TextUtils.isEmpty(confirmString)) {
                // Only cancel is set: its text on the single button, whose press is reported as a
                // cancel.
                mIFooterManager = new FooterConfirmManager(context, listener == null ? null : new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        return listener.onCancel(data);
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return listener.onCancel(data);
                    }
                }, cancelString);
            } else {
                // Reached when only confirm is set, or confirm and next without cancel. It shows
                // confirmString alone.
                mIFooterManager = new FooterConfirmManager(context, listener,confirmString);
            }
        }

        // outsideCanceled goes to CancelBuild, and a null title or footer manager is passed
        // through as is.
        return FamilyDialog.Builder.create().TitleBuild(mITitleManager).FooterBuild(mIFooterManager).CancelBuild(outsideCanceled).build().show(context);
    }

}
