/*
 * Static helpers that build FamilyDialog instances from title, content and footer managers and
 * show them. Every builder method first checks that the context is a non-null Activity or Service;
 * if not, it returns null and shows nothing. The bottom chooser pairs a KaContentMultiTextManager
 * with a single footer button and turns their callbacks into SingleChooseListener calls. The
 * confirm-and-cancel methods choose a title manager based on which of title and tip are non-empty,
 * and a footer based on which button texts are non-empty. The shorter overloads fill in default
 * texts, colors, flags or scale and hand off to the fuller ones.
 */
package com.tuya.smart.scene.edit.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.FamilyDialog;
import com.tuya.smart.uispecs.component.dialog.FooterBottomManager;
import com.tuya.smart.uispecs.component.dialog.FooterConfirmAndCancelManager;
import com.tuya.smart.uispecs.component.dialog.FooterConfirmManager;
import com.tuya.smart.uispecs.component.dialog.IContentManager;
import com.tuya.smart.uispecs.component.dialog.IFooterManager;
import com.tuya.smart.uispecs.component.dialog.ITitleManager;
import com.tuya.smart.uispecs.component.dialog.TitleAndTipManager;
import com.tuya.smart.uispecs.component.dialog.TitleManager;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.uispecs.component.util.Utils;

/**
 * FamilyDialog和CustomDialog的封装
 */
public class KaFamilyDialogUtils {


    /**
     * Uses the localized cancel string as the footer text.
     */
    public static Dialog showBottomChooseDialog(Context context, String title, String tip, final String[] items, String currentItem, final SingleChooseListener listener) {
        return showBottomChooseDialog(context, title, tip, items, context.getString(R.string.ty_cancel), currentItem, listener);
    }

    /**
     * @param context    当前Context
     * @param title      标题
     * @param tip        描述
     * @param items      单选列表
     * @param cancelText 底部功能文案
     * @param listener   回调
     * @return 弹框
     */
    public static Dialog showBottomChooseDialog(Context context, String title, String tip, final String[] items, String cancelText, String currentItem, final SingleChooseListener listener) {
        // The theme color is resolved to a color value here. It styles only the footer button; the
        // list rows keep the adapter's default color, because the content manager is given no
        // color.
        int textColor = context.getResources().getColor(R.color.ty_theme_color_b4_n2);
        float textSize = 16.0f;
        return showBottomChooseDialog(context, title, tip, items, currentItem, cancelText, textColor, textSize, listener);
    }

    /**
     * @param context    当前Context
     * @param title      标题
     * @param tip        描述
     * @param items      单选列表
     * @param cancelText 底部功能文案
     * @param listener   回调
     * @return 弹框
     */
    public static Dialog showBottomChooseDialog(Context context, String title, String tip, final String[] items, String currentItem, String cancelText, int textColor, float textSize, final SingleChooseListener listener) {
        Dialog dialog = null;
        // A null context or any other Context type, such as an application context, falls through
        // and returns null.
        if (context != null && (context instanceof Activity || context instanceof Service)) {
            ITitleManager titleManager = null;
            // A title area is added only if a title or a tip is non-empty. With neither,
            // titleManager stays null and the first list row is asked to round its top corners
            // instead.
            if (!TextUtils.isEmpty(tip) || !TextUtils.isEmpty(title)) {
                titleManager = new TitleAndTipManager(context, title, tip, false);
            }
            IContentManager contentManager = new KaContentMultiTextManager(context, items,
                    currentItem, (titleManager == null), new BooleanConfirmAndCancelListener() {
                @Override
                public boolean onConfirm(Object data) {
                    if (listener != null) {
                        // data is the boxed row index from KaContentMultiTextManager, so the cast
                        // unboxes it. For example, a tap on the third row reports 2.
                        listener.onChoose((int) data);
                    }
                    return true;
                }

                @Override
                public boolean onCancel(Object data) {
                    return true;
                }
            });

            // The single footer button acts as cancel. Its onConfirm is the tap that reaches
            // onCancelClick.
            IFooterManager footerManager = new FooterBottomManager(context, cancelText, false, textColor, textSize, new BooleanConfirmAndCancelListener() {
                @Override
                public boolean onConfirm(Object data) {
                    if (listener != null) {
                        listener.onCancelClick();
                    }
                    return true;
                }

                @Override
                public boolean onCancel(Object data) {
                    return false;
                }
            });
            // -1 is passed as the fixed height when there are six or fewer items. Above six, the
            // height is half the value from Utils.getScreenDispalyHeight plus 15, with integer
            // division. For example, 1921 gives 960 + 15 = 975.
            int height = -1;
            if (items.length > 6) {
                height = (Utils.getScreenDispalyHeight(context) / 2 + 15);
            }
            // The dialog slides from the bottom and can be dismissed by an outside touch or the
            // back key. Both of those are hard-coded to true.
            dialog = FamilyDialog.Builder
                    .create()
                    .TitleBuild(titleManager)
                    .ContentBuild(contentManager)
                    .FooterBuild(footerManager)
                    .isFromBottom(true)
                    .CancelBuild(true)
                    .BackCancelBuild(true)
                    .hasSpace(true)
                    .setFixedHeight(height)
                    .build().show(context);
        }
        return dialog;
    }

    /**
     * onChoose gets the zero-based row index. onCancelClick fires only for the footer button, not
     * for a back-key or outside dismissal.
     */
    public interface SingleChooseListener {
        void onChoose(int index);

        void onCancelClick();
    }

    /**
     * Keeps the dialog non-cancellable by outside touch or the back key.
     */
    public static Dialog showConfirmAndCancelDialog(Context context, String title, String tip, String confirmText, String cancelText, BooleanConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(context, title, tip, confirmText, cancelText, false, listener);
    }

    /**
     * The confirm listener does nothing, so the dialog just shows a confirm button.
     */
    public static Dialog showConfirmAndCancelDialog(Context context, String title, String tip) {
        return showConfirmAndCancelDialog(context, title, tip, new FamilyDialogUtils.ConfirmListener() {
            @Override
            public void onConfirmClick() {
            }
        });
    }

    public static Dialog showConfirmAndCancelDialog(Context context, String title, String tip, final FamilyDialogUtils.ConfirmListener listener) {
        // The cancel text is empty, so only a single confirm-button footer is built. The flag
        // passed as true makes the dialog cancellable.
        return showConfirmAndCancelDialog(context, title, tip, context.getResources().getString(R.string.ty_confirm), "", true, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                if (listener != null) {
                    listener.onConfirmClick();
                }
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                return true;
            }
        });
    }

    public static Dialog showConfirmAndCancelDialog(Context context, String title, String tip, String confirmText, String cancelText, boolean showCancelAndBackFinish, BooleanConfirmAndCancelListener listener) {
        // Adds a scaleX of 1.0f.
        return showConfirmAndCancelDialog(context, title, tip, confirmText, cancelText, showCancelAndBackFinish, listener, 1.0f);
    }

    public static Dialog showConfirmAndCancelDialog(Context context, String title, String tip, String confirmText, String cancelText, boolean showCancelAndBackFinish, BooleanConfirmAndCancelListener listener, float scaleX) {
        Dialog dialog = null;
        if (context != null && (context instanceof Activity || context instanceof Service)) {
            ITitleManager titleManager = null;
            IFooterManager footerManager = null;
            // If both title and tip are empty, titleManager stays null.
            if (!TextUtils.isEmpty(tip) || !TextUtils.isEmpty(title)) {
                if (!TextUtils.isEmpty(tip) && !TextUtils.isEmpty(title)) {
                    // With both texts present, the title is left-aligned and shown bold, using
                    // 16dip text.
                    titleManager = new LeftTitleAndTipManager(context, title, tip, true);
                } else {
                    String text = "";
                    if (TextUtils.isEmpty(title)) {
                        text = tip;
                    } else {
                        text = title;
                    }
                    // With one text, that text is shown in a plain TitleManager. For example, a
                    // null title and a tip of "Delete?" gives a title of "Delete?".
                    titleManager = new TitleManager(context, text, true);
                }
            }

            // The footer is chosen from the button texts. If both are non-empty, the footer has
            // two buttons. If only one is non-empty, a single-button footer is built from
            // confirmText. If both are empty, footerManager stays null.
            if (!TextUtils.isEmpty(confirmText) || !TextUtils.isEmpty(cancelText)) {
                if (!TextUtils.isEmpty(confirmText) && !TextUtils.isEmpty(cancelText)) {
                    footerManager = new FooterConfirmAndCancelManager(context, cancelText, confirmText, listener);
                } else {
                    footerManager = new FooterConfirmManager(context, listener, confirmText);
                }
            }
            // No content manager is set, so the dialog has only a title area and a footer.
            dialog = FamilyDialog.Builder
                    .create()
                    .TitleBuild(titleManager)
                    .FooterBuild(footerManager)
                    .CancelBuild(showCancelAndBackFinish)
                    .build().show(context);
        }
        return dialog;
    }

    /**
     * Same as the scaleX overload, except that a two-text title uses TitleAndTipManager with
     * alignTip.
     */
    public static Dialog showConfirmAndCancelDialog(Context context, String title, String tip, String confirmText, String cancelText, boolean showCancelAndBackFinish, boolean alignTip, BooleanConfirmAndCancelListener listener) {
        Dialog dialog = null;
        if (context != null && (context instanceof Activity || context instanceof Service)) {
            ITitleManager titleManager = null;
            IFooterManager footerManager = null;
            if (!TextUtils.isEmpty(tip) || !TextUtils.isEmpty(title)) {
                if (!TextUtils.isEmpty(tip) && !TextUtils.isEmpty(title)) {
                    titleManager = new TitleAndTipManager(context, title, tip, true, alignTip);
                } else {
                    String text = "";
                    if (TextUtils.isEmpty(title)) {
                        text = tip;
                    } else {
                        text = title;
                    }
                    titleManager = new TitleManager(context, text, true);
                }
            }

            if (!TextUtils.isEmpty(confirmText) || !TextUtils.isEmpty(cancelText)) {
                if (!TextUtils.isEmpty(confirmText) && !TextUtils.isEmpty(cancelText)) {
                    footerManager = new FooterConfirmAndCancelManager(context, cancelText, confirmText, listener);
                } else {
                    footerManager = new FooterConfirmManager(context, listener, confirmText);
                }
            }
            dialog = FamilyDialog.Builder
                    .create()
                    .TitleBuild(titleManager)
                    .FooterBuild(footerManager)
                    .CancelBuild(showCancelAndBackFinish)
                    .build().show(context);
        }
        return dialog;
    }

}
