/*
 * Builds and shows dialogs through the FamilyDialog builder: a lock dialog with an optional tip
 * and a single confirm button, and a general dialog whose title and footer layouts depend on which
 * texts are non-empty. Both methods return null unless the context is an Activity or Service, and
 * pass button clicks to the caller's BooleanConfirmAndCancelListener. Only the lock dialog gets
 * the shared keylistener, which consumes back-key presses so back cannot close it.
 */
package com.tuya.smart.backup.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.FamilyDialog;
import com.tuya.smart.uispecs.component.dialog.FooterConfirmAndCancelManager;
import com.tuya.smart.uispecs.component.dialog.FooterConfirmManager;
import com.tuya.smart.uispecs.component.dialog.IFooterManager;
import com.tuya.smart.uispecs.component.dialog.ITitleManager;
import com.tuya.smart.uispecs.component.dialog.TitleAndTipManager;
import com.tuya.smart.uispecs.component.dialog.TitleManager;

public class BackupDialogUtils {
    /**
     * Returns true for a back-key event with repeat count 0, which consumes it and keeps the
     * dialog open; other keys and repeated back events return false and are handled normally.
     */
    public static DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            //拦截返回键
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            }
            return false;
        }
    };

    //通用对话框：确定
    public static Dialog showBackupLockDialog(Context ctx, String tip, String confirm, boolean cancelable,boolean isOnLeft,
                                              BooleanConfirmAndCancelListener confirmListener) {

        // Any other context, or null, gives a null result, so callers must check the returned
        // dialog before using it.
        if (ctx != null && (ctx instanceof Activity || ctx instanceof Service)) {
            //显示文字的标题
            ITitleManager titleManager = null;
            if (!TextUtils.isEmpty(tip)) {

                // With an empty tip the title manager stays null and the dialog is built without a
                // title section.
                titleManager = new IconAndTipManager(ctx, tip, true,isOnLeft,false);
            }

            //确认的按钮指令
            FooterConfirmManager footerConfirmAndCancelManager = new FooterConfirmManager(ctx, confirmListener, confirm);

            //显示浮层
            Dialog dialog = FamilyDialog.Builder.create().TitleBuild(titleManager)
                    .FooterBuild(footerConfirmAndCancelManager)
                    .CancelBuild(cancelable)//空白点击时候的消失
                    .build().show(ctx);
            //拦截返回键
            dialog.setOnKeyListener(keylistener);
            return dialog;
        }
        return null;
    }

    //通用对话框：确定取消
    public static Dialog showConfirmAndCancelDialog(Context ctx, String title, String tip, String confirm, String cancel, boolean cancelable,boolean isOnLeft,
                                                    BooleanConfirmAndCancelListener confirmListener) {
        if (ctx != null && (ctx instanceof Activity || ctx instanceof Service)) {
            //显示文字的标题
            ITitleManager titleManager = null;
            // Title choice: both texts present gives TitleAndTipManager; only one gives
            // TitleManager with that text, so title "" and tip "Restore?" shows "Restore?"; both
            // empty leaves no title.
            if (!TextUtils.isEmpty(tip) || !TextUtils.isEmpty(title)) {
                if (!TextUtils.isEmpty(tip)&&!TextUtils.isEmpty(title)) {
                    titleManager=new TitleAndTipManager(ctx, title, tip, true,isOnLeft);
                }else{
                    String newTitle = TextUtils.isEmpty(title) ? tip : title;
                    titleManager = new TitleManager(ctx, newTitle, true);
                }
            }

            //确认取消的按钮指令
            IFooterManager footerConfirmAndCancelManager = null;
            // Footer choice: both texts present gives confirm and cancel buttons; if only one is
            // present, a single-button FooterConfirmManager is built with the confirm text.
            if (!TextUtils.isEmpty(confirm) || !TextUtils.isEmpty(cancel)) {
                if (!TextUtils.isEmpty(confirm)&&!TextUtils.isEmpty(cancel)) {
                    footerConfirmAndCancelManager = new FooterConfirmAndCancelManager(ctx, cancel, confirm, confirmListener);
                }else{
                    footerConfirmAndCancelManager = new FooterConfirmManager(ctx, confirmListener, confirm);
                }

            }
            //显示浮层
            return FamilyDialog.Builder.create().TitleBuild(titleManager)
                    .FooterBuild(footerConfirmAndCancelManager)
                    .CancelBuild(cancelable)//空白点击时候的消失
                    .build().show(ctx);
        }
        return null;
    }

}
