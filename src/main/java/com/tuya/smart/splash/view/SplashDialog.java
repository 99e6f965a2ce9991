/*
 * Builds and shows a splash dialog around a view the caller supplies. showCustomDialog picks title
 * and footer managers based on which strings are non-empty. It wraps the view as the dialog
 * content and hands all three to SplashFamilyDialog's builder, which shows the dialog and returns
 * it.
 */
package com.tuya.smart.splash.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.ContentCustomManager;
import com.tuya.smart.uispecs.component.dialog.FooterConfirmAndCancelManager;
import com.tuya.smart.uispecs.component.dialog.FooterConfirmManager;
import com.tuya.smart.uispecs.component.dialog.IFooterManager;
import com.tuya.smart.uispecs.component.dialog.ITitleManager;
import com.tuya.smart.uispecs.component.dialog.TitleAndTipManager;
import com.tuya.smart.uispecs.component.dialog.TitleManager;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class SplashDialog extends FamilyDialogUtils {
    public static Dialog showCustomDialog(Context context, String title, String tip,
                                          String confirmStr, String cancelStr,
                                          boolean isCancelable, View view,
                                          BooleanConfirmAndCancelListener listener) {
        // Returns null when the context is null or is neither an Activity nor a Service. show can
        // also return null when the Activity is finishing.
        if (context != null && (context instanceof Activity || context instanceof Service)) {
            ITitleManager titleManager = null;
            IFooterManager footerManager = null;
            // Title and tip together give a TitleAndTipManager header. Exactly one of them gives a
            // TitleManager header with whichever one is set. Neither leaves titleManager null, so
            // the title area is hidden.
            if (!TextUtils.isEmpty(tip) || !TextUtils.isEmpty(title)) {
                if (!TextUtils.isEmpty(tip) && !TextUtils.isEmpty(title)) {
                    titleManager = new TitleAndTipManager(context, title, tip, true);
                } else {
                    String str;
                    if (TextUtils.isEmpty(title)) {
                        str = tip;
                    } else {
                        str = title;
                    }

                    titleManager = new TitleManager(context, str, true);
                }
            }

            // Both labels give a two-button footer, with the cancel label passed first. Exactly
            // one gives a single-button footer built from confirmStr, which is empty when only
            // cancelStr is set. Neither leaves no footer.
            if (!TextUtils.isEmpty(confirmStr) || !TextUtils.isEmpty(cancelStr)) {
                if (!TextUtils.isEmpty(confirmStr) && !TextUtils.isEmpty(cancelStr)) {
                    footerManager = new FooterConfirmAndCancelManager(context, cancelStr, confirmStr, listener);
                } else {
                    footerManager = new FooterConfirmManager(context, listener, confirmStr);
                }
            }

            // isCancelable controls both outside-touch cancelling and back-key cancelling.
            return SplashFamilyDialog.Builder.create()
                    .TitleBuild(titleManager)
                    .ContentBuild(new ContentCustomManager(context, view))
                    .FooterBuild(footerManager)
                    .CancelBuild(isCancelable)
                    .BackCancelBuild(isCancelable)
                    .build()
                    .show(context);
        } else {
            return null;
        }

    }
}
