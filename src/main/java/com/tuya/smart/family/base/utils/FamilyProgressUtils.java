/*
 * Shows and hides modal loading dialogs in several layouts. Three of them are cached in static
 * fields, so a repeated show call reuses the dialog already on screen instead of stacking another.
 * Show calls skip an Activity that is finishing. The showLoadingViewFullPage overloads run
 * directly on the main thread; from other threads they post to the Activity's UI thread, and for a
 * non-Activity context they do nothing. hideLoadingViewFullPage dismisses the full-page dialog
 * while its Activity is alive and always clears the field, so the next show builds a fresh one.
 * Progress tints and the full-page label color come from the current theme.
 */
package com.tuya.smart.family.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.family.host.R;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.component.util.UiThreadUtil;
import com.tuya.smart.uispecs.component.util.Utils;

public class FamilyProgressUtils {
    public static SafeHandler safeHandler;
    /**
     * Cached dialogs, one per style. A field that is null, or holds a dialog no longer showing, is
     * replaced by the next show call of that style.
     */
    public static Dialog mLoadingInPage;
    public static Dialog mLoadingFullPage;
    public static Dialog mLoadingInPageAnimView;

    public static ColorStateList createDefaultProgressDrawableColor() {
        // This theme color serves both as the progress tint and, in the full-page dialogs, as the
        // label color.
        return ColorStateList.valueOf(TyTheme.INSTANCE.B1().N5().getN1());
    }

    public static void dismissDialogWithIgnoreError(final Dialog dialog) {
        try {
            // Swallows any exception from dismiss, such as when the dialog's window is no longer
            // attached.
            dialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Unlike fullPageLoadingShow, this builds a new dialog on every call and keeps no reference,
     * so the caller must dismiss the returned dialog. Returns null for a finishing Activity.
     */
    public static synchronized Dialog fullPageLoadingDialog(Context context, String text) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        Dialog loadingDialog = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        View view = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_loading_full_page, null);
        TextView tv_upgrade_device_cut_off = (TextView) view.findViewById(R.id.tv_upgrade_device_cut_off);
        // Null or empty text keeps the layout's default label and color.
        if (!TextUtils.isEmpty(text)) {
            tv_upgrade_device_cut_off.setTextColor(TyTheme.INSTANCE.B1().N5().getN1());
            tv_upgrade_device_cut_off.setText(text);
        }
        String textColor = String.format("#%06X", (0xFFFFFFFF & createDefaultProgressDrawableColor().getDefaultColor()));

        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb_upgrade_device_cut_off);
        // Indeterminate tint lists exist only from API 21, so older devices keep the layout's
        // default tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setIndeterminateTintList(createDefaultProgressDrawableColor());
        }
        loadingDialog.setContentView(view);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        return loadingDialog;
    }

    public static synchronized Dialog fullPageLoadingShow(Context context, String text) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        // A dialog that is already showing is returned unchanged, even when the text differs. For
        // example, showing "A" and then calling with "B" still shows "A".
        if (mLoadingFullPage == null || !mLoadingFullPage.isShowing()) {
            // Uses the family layout, not the uispces layout used by fullPageLoadingDialog.
            mLoadingFullPage = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
            View view = LayoutInflater.from(context).inflate(R.layout.family_dialog_loading_full_page, null);
            TextView tv_upgrade_device_cut_off = (TextView) view.findViewById(R.id.tv_upgrade_device_cut_off);
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb_upgrade_device_cut_off);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressBar.setIndeterminateTintList(createDefaultProgressDrawableColor());
            }
            if (!TextUtils.isEmpty(text)) {
                tv_upgrade_device_cut_off.setTextColor(TyTheme.INSTANCE.B1().N5().getN1());
                tv_upgrade_device_cut_off.setText(text);
            }
            mLoadingFullPage.setContentView(view);
            mLoadingFullPage.setCanceledOnTouchOutside(false);
            mLoadingFullPage.show();
        }
        return mLoadingFullPage;
    }

    /**
     * 页面中间，带动画的
     */
    public static void inPageAnimViewLoadingShow(Context context, String text) {

        // For a finishing Activity this branch is empty, so nothing is shown.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {

        } else if (mLoadingInPageAnimView == null || !mLoadingInPageAnimView.isShowing()) {
            mLoadingInPageAnimView = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount_NoWindowStyle);
            View view = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_loading_in_page_anim, null);
            TextView tv_loading = (TextView) view.findViewById(R.id.tv_loading);
            if (!TextUtils.isEmpty(text)) {
                tv_loading.setText(text);
            }
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.iv_loading);
            // SRC_IN tints the animated drawable with theme color M1, keeping only its shape.
            simpleDraweeView.setColorFilter(TyTheme.INSTANCE.getM1(), PorterDuff.Mode.SRC_IN);
            BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                }
            };

            DraweeController controller =
                    Fresco.newDraweeControllerBuilder().setUri(Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.uispecs_homepage_anim_upgrade)).setAutoPlayAnimations(true).setControllerListener(controllerListener).build();

            simpleDraweeView.setController(controller);

            mLoadingInPageAnimView.setCanceledOnTouchOutside(false);
            mLoadingInPageAnimView.setContentView(view);
            mLoadingInPageAnimView.show();
        }
    }

    public static void inPageLoadingShow(Context context, String text) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {

        } else if (mLoadingInPage == null || !mLoadingInPage.isShowing()) {
            mLoadingInPage = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
            View view = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_loading_in_page, null);
            TextView tv_loading = (TextView) view.findViewById(R.id.tv_loading);
            if (!TextUtils.isEmpty(text)) {
                tv_loading.setText(text);
            }
            mLoadingInPage.setContentView(view);
            mLoadingInPage.show();
        }
    }

    public static synchronized void setDialogSize(Context context, Dialog dialog) {
        // Sets the window to 110 by 122 dp, converted to pixels for the given context. The dialog
        // must already have a window.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        int height = Utils.convertDpToPixel(context, 122);
        params.width = Utils.convertDpToPixel(context, 110);
        params.height = height;

        dialog.getWindow().setAttributes(params);
    }

    public static synchronized void showLoadingViewFullPage(final Context context) {
        // Proceeds unless the context is a finishing Activity. A non-Activity context is served
        // only when called on the main thread.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            if (UiThreadUtil.isMainThread()) {
                // An empty string keeps the layout's default label.
                fullPageLoadingShow(context, "");
            } else if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fullPageLoadingShow(context, "");
                    }
                });
            }
        }
    }

    public static synchronized void showLoadingViewFullPage(final Context context, final int resId) {
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            if (UiThreadUtil.isMainThread()) {
                // On the posted path, the string is resolved only when the runnable runs.
                fullPageLoadingShow(context, context.getString(resId));
            } else if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fullPageLoadingShow(context, context.getString(resId));
                    }
                });
            }
        }
    }

    public static synchronized void showLoadingViewFullPage(final Context context, final String text) {
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            if (UiThreadUtil.isMainThread()) {
                fullPageLoadingShow(context, text);
            } else if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fullPageLoadingShow(context, text);
                    }
                });
            }
        }
    }


    public static synchronized void hideLoadingViewFullPage() {
        // The field is cleared in every case, even when the dialog is not showing or not
        // dismissed, so the next show call builds a new dialog.
        if (mLoadingFullPage != null) {
            if (mLoadingFullPage.isShowing()) {
                // A dialog's context wraps the context it was built with, so getBaseContext
                // recovers the Activity passed to the show call.
                ContextWrapper contextWrapper = (ContextWrapper) mLoadingFullPage.getContext();
                Context context = contextWrapper.getBaseContext();
                if (context instanceof Activity) {
                    // isDestroyed exists only from API 17. Newer devices need the Activity to be
                    // neither finishing nor destroyed, while older ones check isFinishing alone. A
                    // dialog whose Activity is gone is left undismissed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                            && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                        dismissDialogWithIgnoreError(mLoadingFullPage);
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 && !((Activity) context).isFinishing()) {
                        dismissDialogWithIgnoreError(mLoadingFullPage);
                    }
                } else {
                    dismissDialogWithIgnoreError(mLoadingFullPage);
                }
            }
            mLoadingFullPage = null;
        }
    }


}
