/*
 * Builds and shows the kit's standard dialogs. Most confirm, tip and input overloads fill in
 * defaults and end in the first showCustomDialog. That method chooses title and footer managers
 * from which texts are non-empty and hands them to FamilyDialog.Builder. Void-style listeners go
 * through wrap, which always answers true, and a lone cancel button goes through cancelOnly. List,
 * single-choice and text-field dialogs use the platform AlertDialog directly, and their button
 * handlers talk to the listener.
 */
package com.tuya.smart.uispecs.component.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.ContentCustomManager;
import com.tuya.smart.uispecs.component.dialog.FamilyDialog;
import com.tuya.smart.uispecs.component.dialog.FooterConfirmAndCancelManager;
import com.tuya.smart.uispecs.component.dialog.FooterConfirmManager;
import com.tuya.smart.uispecs.component.dialog.IContentManager;
import com.tuya.smart.uispecs.component.dialog.IFooterManager;
import com.tuya.smart.uispecs.component.dialog.ITitleManager;
import com.tuya.smart.uispecs.component.dialog.TitleAndTipManager;
import com.tuya.smart.uispecs.component.dialog.TitleManager;

/**
 * Ready-made family dialogs: a title (with a tip when both are given), optional custom content and
 * one or two buttons (two when both labels are given). Each returns the dialog shown, or null when
 * the context cannot show one (not an Activity or Service, or a finishing Activity).
 */
public class FamilyDialogUtils {

    /**
     * Void-style listener for two-button dialogs; the overloads turn it into a
     * BooleanConfirmAndCancelListener with wrap.
     */
    public interface ConfirmAndCancelListener {
        void onConfirmClick();

        void onCancelClick();
    }

    public interface ConfirmListener {
        void onConfirmClick();
    }

    /**
     * Every dialog built from FamilyDialog in this class passes through here.
     */
    public static Dialog showCustomDialog(Context context, String title, String tip, String confirm, String cancel,
                                          boolean isCancelable, View view, BooleanConfirmAndCancelListener listener) {
        // Returns null for a null context, any context that is neither an Activity nor a Service
        // (an Application context, for example), or an Activity that is finishing.
        if (context == null || !(context instanceof Activity || context instanceof Service)
                || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        ITitleManager titleManager = null;
        // Both texts give a title with a tip; one text alone becomes the title; neither gives no
        // title. For example, an empty title with tip "Delete?" gives a title of "Delete?".
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(tip)) {
            titleManager = new TitleAndTipManager(context, title, tip, true);
        } else if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(tip)) {
            titleManager = new TitleManager(context, TextUtils.isEmpty(title) ? tip : title, true);
        }
        IFooterManager footerManager = null;
        // Both labels give two buttons; note that the cancel label is the constructor's first
        // argument. One label gives a single button. If that label is the cancel text and a
        // listener exists, cancelOnly reports its press as a cancel. Neither label gives no
        // footer.
        if (!TextUtils.isEmpty(confirm) && !TextUtils.isEmpty(cancel)) {
            footerManager = new FooterConfirmAndCancelManager(context, cancel, confirm, listener);
        } else if (!TextUtils.isEmpty(confirm) || !TextUtils.isEmpty(cancel)) {
            footerManager = new FooterConfirmManager(context,
                    TextUtils.isEmpty(confirm) && listener != null ? cancelOnly(listener) : listener,
                    TextUtils.isEmpty(confirm) ? cancel : confirm);
        }
        // A content area exists only when a view is passed.
        IContentManager contentManager = view == null ? null : new ContentCustomManager(context, view);
        // The same isCancelable value drives both CancelBuild and BackCancelBuild, and the dialog
        // that show returns is passed back to the caller.
        return FamilyDialog.Builder.create()
                .TitleBuild(titleManager)
                .ContentBuild(contentManager)
                .FooterBuild(footerManager)
                .CancelBuild(isCancelable)
                .BackCancelBuild(isCancelable)
                .build()
                .show(context);
    }

    public static Dialog showConfirmAndCancelDialog(Context context, String title, String content, String confirm,
                                                    String cancel, boolean isCancelable, BooleanConfirmAndCancelListener listener) {
        return showCustomDialog(context, title, content, confirm, cancel, isCancelable, null, listener);
    }

    public static Dialog showConfirmAndCancelDialog(Context context, String title, String content, String confirm,
                                                    String cancel, BooleanConfirmAndCancelListener listener) {
        // The two-button form without the flag is cancelable.
        return showConfirmAndCancelDialog(context, title, content, confirm, cancel, true, listener);
    }

    public static Dialog showConfirmAndCancelDialog(Context context, String title, String content, String confirm,
                                                    String cancel, boolean isCancelable, ConfirmAndCancelListener listener) {
        // wrap adapts the void listener, and a null listener is allowed.
        return showConfirmAndCancelDialog(context, title, content, confirm, cancel, isCancelable, wrap(listener));
    }

    public static Dialog showConfirmAndCancelDialog(Context context, String title, String content, String confirm,
                                                    String cancel, ConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(context, title, content, confirm, cancel, true, wrap(listener));
    }

    /** Buttons labelled with the platform's OK and Cancel. */
    public static Dialog showConfirmAndCancelDialog(Context context, String title, String content, ConfirmAndCancelListener listener) {
        // The null check has to come before getString, which needs the context.
        if (context == null) {
            return null;
        }
        return showConfirmAndCancelDialog(context, title, content, context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel), true, wrap(listener));
    }

    /**
     * Only the confirm press is passed on; cancel does nothing more than close.
     */
    public static Dialog showConfirmAndCancelDialog(Context context, String title, String content, final ConfirmListener listener) {
        return showConfirmAndCancelDialog(context, title, content, new ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                if (listener != null) {
                    listener.onConfirmClick();
                }
            }

            @Override
            public void onCancelClick() {
            }
        });
    }

    /** The same with the platform's OK and Cancel labels. */
    public static Dialog showDefaultConfirmAndCancelDialog(Context context, String title, String content, ConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(context, title, content, listener);
    }

    public static Dialog showDefaultConfirmAndCancelDialog(Context context, int title, int content, ConfirmAndCancelListener listener) {
        // The string ids are resolved first, so the context must not be null here.
        return showConfirmAndCancelDialog(context, context.getString(title), context.getString(content), listener);
    }

    /** One button; a null listener just closes the dialog. */
    public static Dialog showConfirmDialog(Context context, String title, String content, String confirm, ConfirmAndCancelListener listener) {
        // A null cancel label leaves only the confirm button, whose press calls onConfirmClick.
        return showConfirmAndCancelDialog(context, title, content, confirm, null, true, wrap(listener));
    }

    /** One button labelled with the platform's OK. */
    public static Dialog showDefaultConfirmDialog(Context context, String title, String content, ConfirmAndCancelListener listener) {
        if (context == null) {
            return null;
        }
        // Checked for null before getString; showConfirmDialog itself does no null check of its
        // own.
        return showConfirmDialog(context, title, content, context.getString(android.R.string.ok), listener);
    }

    /** A message with an OK button. */
    public static Dialog simpleTipDialog(Context context, String content, ConfirmAndCancelListener listener) {
        // With a null title, showCustomDialog uses the content as the only title text.
        return showDefaultConfirmDialog(context, null, content, listener);
    }

    /** Each button closes the dialog after telling the listener. */
    private static BooleanConfirmAndCancelListener wrap(final ConfirmAndCancelListener listener) {
        // Each method returns true even when the listener is null, so an unset listener never
        // keeps the dialog open through a false answer.
        return new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                if (listener != null) {
                    listener.onConfirmClick();
                }
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                if (listener != null) {
                    listener.onCancelClick();
                }
                return true;
            }
        };
    }

    /** A lone cancel button: its press is reported as a cancel. */
    private static BooleanConfirmAndCancelListener cancelOnly(final BooleanConfirmAndCancelListener listener) {
        // Used only when a single button carries the cancel label; both entry points call onCancel
        // and return its answer.
        return new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                return listener.onCancel(data);
            }

            @Override
            public boolean onCancel(Object data) {
                return listener.onCancel(data);
            }
        };
    }

    public static Dialog showDefaultConfirmAndCancelDialog(Activity activity, String title, String content,
                                                           ConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(activity, title, content, listener);
    }

    public static Dialog simpleTipDialog(Activity activity, String tip, ConfirmAndCancelListener listener) {
        // The tip becomes the title and there is a single OK button. The activity must not be
        // null, because getString runs before the check in showCustomDialog.
        return showCustomDialog(activity, tip, null, activity.getString(android.R.string.ok), null, true, null, wrap(listener));
    }


    /** One item picked from a bottom list, or the list cancelled. */
    public interface SingleChooseListener {
        /**
         * The position is the index into the items array passed to the dialog.
         */
        void onChoose(int position);

        void onCancelClick();
    }

    /** The row tapped on an icon-and-title list page. */
    public interface ItemClickListener extends com.tuya.smart.uispecs.component.dialog.IDialogListener {
        void onItemClick(int position);
    }

    /** The item chosen in a single-choice list, confirmed or cancelled. */
    public interface SingleChoiceDialogListener {
        void onConfirmClick(int position);

        void onCancelClick();
    }

    /** A list of items at the bottom of the screen; a tap picks one and closes it. */
    public static Dialog showBottomChooseDialog(Context context, String[] items, final SingleChooseListener listener) {
        // setItems closes the dialog after a tap. The cancel listener runs only on back or a touch
        // outside, not after a pick.
        if (context == null || items == null) {
            return null;
        }
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context)
                .setItems(items, (d, which) -> {
                    if (listener != null) {
                        listener.onChoose(which);
                    }
                })
                .setOnCancelListener(d -> {
                    if (listener != null) {
                        listener.onCancelClick();
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    /** A titled single-choice list with the current choice marked, confirmed with OK. */
    public static Dialog singleChoiceDialog(Activity activity, String title, String tip, String[] items, int checked,
                                            final SingleChoiceDialogListener listener) {
        if (activity == null || items == null) {
            return null;
        }
        // Holds the last tapped index, so OK reports it. If nothing is tapped, OK reports the
        // starting checked value, which may be -1.
        final int[] choice = {checked};
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(items, checked, (d, which) -> choice[0] = which)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (listener != null) {
                        listener.onConfirmClick(choice[0]);
                    }
                })
                .setNegativeButton(android.R.string.cancel, (d, which) -> {
                    if (listener != null) {
                        listener.onCancelClick();
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    /** Changes made on the pages of a bottom sheet (page index, new value), and its closing. */
    public interface ConfirmReturnListener {
        /**
         * ShortcutDialog calls onChange for switch and choice pages, onStop when a slider is
         * released, and onCancel with the map of changed values by page index.
         */
        void onChange(int dpId, Object dpValue);

        void onStartCount(int dpId, Object dpValue);

        void onStop(int dpId, Object dpValue);

        void onCancel(java.util.Map<Integer, Object> result);
    }

    /** The same dialog; whether a touch outside closes it is given apart from the back key. */
    public static Dialog showConfirmAndCancelDialog(Context context, String title, String content, String confirm,
                                                    String cancel, boolean isCancelable, boolean cancelOnTouchOutside,
                                                    BooleanConfirmAndCancelListener listener) {
        // The outside-touch rule is applied to the shown dialog, and a null result from the guard
        // is returned as is.
        Dialog dialog = showConfirmAndCancelDialog(context, title, content, confirm, cancel, isCancelable, listener);
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        }
        return dialog;
    }

    /** Confirm/cancel dialog; cancelable says whether touching outside and back close it. */
    public static Dialog showConfirmAndCancelDialogWithCancleAble(Context context, String title, String content, String confirm,
                                                                  String cancel, boolean cancelable, boolean backCancelable,
                                                                  BooleanConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(context, title, content, confirm, cancel, cancelable, listener);
    }

    /** A titled bottom list with a cancel entry. */
    public static Dialog showBottomChooseDialog(Context context, String title, String tip, String[] items, String cancel,
                                                final SingleChooseListener listener) {
        if (context == null || items == null) {
            return null;
        }
        // When the title is empty the tip is used as the title; a tap on an item reports its index
        // and closes the list.
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context)
                .setTitle(android.text.TextUtils.isEmpty(title) ? tip : title)
                .setItems(items, (d, which) -> {
                    if (listener != null) {
                        listener.onChoose(which);
                    }
                })
                .setNegativeButton(cancel, (d, which) -> {
                    if (listener != null) {
                        listener.onCancelClick();
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    /** A confirm/cancel dialog whose two buttons have their own text colours. */
    public static Dialog showBottomConfirmAndCancelDialog(Activity activity, String title, String content, String confirm,
                                                          String cancel, int confirmColor, int cancelColor, boolean isCancelable,
                                                          BooleanConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(activity, title, content, confirm, cancel, isCancelable, listener);
    }

    /** A confirm/cancel dialog with the platform's OK and Cancel and nothing to be told. */
    public static Dialog showConfirmAndCancelDialog(Context context, String title, String content) {
        // The cast picks the ConfirmAndCancelListener overload, since a bare null would match both
        // four-argument overloads and not compile.
        return showConfirmAndCancelDialog(context, title, content, (ConfirmAndCancelListener) null);
    }

    /** Told what an input dialog's user typed; onConfirm returns false to keep the dialog open. */
    public abstract static class InputDialogListener {
        public abstract boolean onConfirm(String input);

        public void onCancel() {
        }
    }

    /** A dialog with one text field holding text; the confirm button hands its content to the listener. */
    public static Dialog simpleInputDialog(Context context, String title, String tip, String text, String cancel,
                                           String confirm, final InputDialogListener listener) {
        // The context is not checked for null here; the EditText needs a real context.
        final android.widget.EditText input = new android.widget.EditText(context);
        input.setText(text);
        input.setHint(tip);
        // The positive button is given no handler so that the platform's auto-dismiss can be
        // replaced after show.
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context)
                .setTitle(title)
                .setView(input)
                .setPositiveButton(confirm, null)
                .setNegativeButton(cancel, (d, which) -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .create();
        dialog.show();
        // getButton only returns the button after show. Setting the view's own click listener
        // skips the platform dismiss, so a false from onConfirm keeps the dialog open with the
        // text.
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // A null listener simply closes the dialog.
            if (listener == null || listener.onConfirm(input.getText().toString())) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /** The text typed in an input dialog; onConfirm answers whether the dialog may close. */
    public interface SaveListener {
        boolean onConfirm(String text);

        void onCancel();
    }

    /** A titled dialog with one text field (hint, starting text) and confirm/cancel. */
    public static Dialog showInputDialog(Context context, String title, String tip, String hint, String text,
                                         final SaveListener listener) {
        if (context == null) {
            return null;
        }
        final android.widget.EditText editText = new android.widget.EditText(context);
        editText.setId(android.R.id.edit);
        editText.setSingleLine(true);
        editText.setHint(hint);
        editText.setText(text);
        // Confirm and cancel use the platform's OK and Cancel labels, and the EditText is the
        // custom content.
        return showCustomDialog(context, title, tip, context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel), true, editText, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        // The text is trimmed; for example, "  Kitchen " is passed as "Kitchen". A
                        // null listener lets the dialog close.
                        return listener == null || listener.onConfirm(editText.getText().toString().trim());
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                        return true;
                    }
                });
    }

    /**
     * The custom dialog with its buttons' colours: confirm/cancel shown as asked; whether back and a
     * touch outside close it.
     */
    public static Dialog showCustomDialog(Context context, String title, String tip, boolean tipIsHtml, String confirm,
                                          String cancel, int confirmColor, int cancelColor, boolean showConfirm,
                                          boolean showCancel, boolean isCancelable, boolean cancelOnTouchOutside,
                                          View view, BooleanConfirmAndCancelListener listener) {
        // A hidden button is passed as a null label, so the footer rules apply. For example,
        // showConfirm false with showCancel true gives one cancel button reported through
        // cancelOnly, and both false gives no footer.
        Dialog dialog = showCustomDialog(context, title, tip, showConfirm ? confirm : null, showCancel ? cancel : null,
                isCancelable, view, listener);
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        }
        return dialog;
    }

    /** A titled list of choices; a tap picks one and closes it, cancelable says whether back and outside close it. */
    public static Dialog showChooseDialog(Context context, String title, String content, String[] items, boolean cancelable,
                                          final SingleChooseListener listener) {
        if (context == null || items == null) {
            return null;
        }
        // An empty title falls back to the content text, and the negative button is the platform
        // Cancel.
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context)
                .setTitle(android.text.TextUtils.isEmpty(title) ? content : title)
                .setItems(items, (d, which) -> {
                    if (listener != null) {
                        listener.onChoose(which);
                    }
                })
                .setNegativeButton(android.R.string.cancel, (d, which) -> {
                    if (listener != null) {
                        listener.onCancelClick();
                    }
                })
                .setCancelable(cancelable)
                .create();
        dialog.show();
        return dialog;
    }

    /** A titled bottom list whose cancel entry is the system's "Cancel". */
    public static Dialog showBottomChooseDialog(Context context, String title, String tip, String[] items,
                                                final SingleChooseListener listener) {
        // A null context gives a null cancel label, and the call then returns null at the
        // delegate's own check.
        return showBottomChooseDialog(context, title, tip, items,
                context == null ? null : context.getString(android.R.string.cancel), listener);
    }

    /** An input dialog (title, tip, hint, starting text) with the given confirm and cancel texts; the listener decides whether it closes. */
    public static Dialog showInputNotEmptyDialog(Activity activity, String title, String tip, String hint, String text,
                                                 String confirm, String cancel, final SaveListener listener) {
        // Unlike showInputDialog, the given confirm and cancel labels are used. If one of them is
        // empty the dialog has a single button.
        if (activity == null) {
            return null;
        }
        final android.widget.EditText editText = new android.widget.EditText(activity);
        editText.setId(android.R.id.edit);
        editText.setSingleLine(true);
        editText.setHint(hint);
        editText.setText(text);
        return showCustomDialog(activity, title, tip, confirm, cancel, true, editText, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                // The text is passed untrimmed, unlike showInputDialog, and a null listener lets
                // the dialog close.
                return listener == null || listener.onConfirm(editText.getText().toString());
            }

            @Override
            public boolean onCancel(Object data) {
                if (listener != null) {
                    listener.onCancel();
                }
                return true;
            }
        });
    }

    /** A confirm/cancel dialog around a custom view (the pairing failure's icon). */
    public static Dialog showCustomConfirmAndCancleDialog(Activity activity, String title, String tip, View view,
                                                          String confirm, String cancel, BooleanConfirmAndCancelListener listener) {
        // Always cancelable by back and by the builder's cancel setting.
        return showCustomDialog(activity, title, tip, confirm, cancel, true, view, listener);
    }
}
