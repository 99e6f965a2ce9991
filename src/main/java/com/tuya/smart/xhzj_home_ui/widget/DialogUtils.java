/*
 * Assembles a themed dialog from optional title, content and footer managers. Builder.create makes
 * a single DialogUtils, each builder method writes one field on it and returns the builder, and
 * build returns that same instance. show inflates a three-section layout and fills or hides each
 * section. It then sizes and positions the window, shows the dialog and applies the cancel flags.
 * A section without a manager is hidden. Calling show again builds a fresh CustomDialog from the
 * same settings.
 */
package com.tuya.smart.xhzj_home_ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.theme.config.util.ColorUtil;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;
import com.tuya.smart.uispecs.component.dialog.IContentManager;
import com.tuya.smart.uispecs.component.dialog.IFooterManager;
import com.tuya.smart.uispecs.component.dialog.ITitleManager;
import com.tuya.smart.uispecs.component.util.Utils;

public class DialogUtils {
    public IContentManager mContentManager;
    public IFooterManager mFooterManager;
    public ITitleManager mTitleManager;
    /**
     * True anchors the dialog to the bottom at full screen width with the bottom animation; false
     * centers it.
     */
    public boolean isBottom = false;
    /**
     * Whether a touch outside the dialog cancels it; off by default.
     */
    public boolean cancleAble = false;
    /**
     * Whether the back key cancels the dialog; on by default.
     */
    public boolean backCancelAble = true;
    /**
     * Chooses between the two background drawables; in bottom mode it also adds 15 dp side and
     * bottom margins.
     */
    public boolean hasSpace = true;
    /**
     * Height in pixels for the root layout; any value of 0 or less, including the default -1,
     * keeps the layout's own height.
     */
    public int fixedHeight = -1;

    public static class Builder {
        public DialogUtils mFamilyDialogUtils;

        private void init(DialogUtils familyDialogUtils) {
            mFamilyDialogUtils = familyDialogUtils;
        }

        public static Builder create() {
            DialogUtils dialogUtils = new DialogUtils();
            Builder builder = new Builder();
            builder.init(dialogUtils);
            return builder;
        }

        /**
         * The Boolean parameter is auto-unboxed into a boolean field, so passing null throws
         * NullPointerException; the same holds for the two cancel setters.
         */
        public Builder isFromBottom(Boolean isBottom) {
            mFamilyDialogUtils.isBottom = isBottom;
            return this;
        }

        public Builder CancelBuild(Boolean cancelAble) {
            mFamilyDialogUtils.cancleAble = cancelAble;
            return this;
        }

        public Builder BackCancelBuild(Boolean backCancelAble) {
            mFamilyDialogUtils.backCancelAble = backCancelAble;
            return this;
        }

        public Builder hasSpace(boolean hasSpace) {
            mFamilyDialogUtils.hasSpace = hasSpace;
            return this;
        }

        public Builder setFixedHeight(int fixedHeight) {
            mFamilyDialogUtils.fixedHeight = fixedHeight;
            return this;
        }

        public Builder TitleBuild(ITitleManager titleManager) {
            mFamilyDialogUtils.mTitleManager = titleManager;
            return this;
        }

        public Builder ContentBuild(IContentManager contentManager) {
            mFamilyDialogUtils.mContentManager = contentManager;
            return this;
        }

        public Builder FooterBuild(IFooterManager footerManager) {
            mFamilyDialogUtils.mFooterManager = footerManager;
            return this;
        }

        /**
         * Returns the same object the builder keeps writing to, so builder calls made after build
         * still change it.
         */
        public DialogUtils build() {
            return mFamilyDialogUtils;
        }
    }

    public CustomDialog show(Context context) {
        // Returns null for an activity that is finishing, so callers must handle a null dialog.
        if(context instanceof Activity && ((Activity) context).isFinishing()) return null;
        final CustomDialog customDialog = new CustomDialog(context, R.style.FamilyDialog);
        View contentView = View.inflate(context, R.layout.uipsecs_layout_family_dialog, null);
        LinearLayout ll_title = contentView.findViewById(R.id.ll_title);
        LinearLayout ll_content = contentView.findViewById(R.id.ll_content);
        LinearLayout ll_footer = contentView.findViewById(R.id.ll_footer);
        if (mTitleManager != null) {
            View titleView = mTitleManager.getContentView();
            ll_title.addView(titleView);
            // After addView into a LinearLayout the title view has layout params. Its height is
            // forced to fill ll_title.
            ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            titleView.setLayoutParams(layoutParams);

        } else {
            ll_title.setVisibility(View.GONE);
        }
        if (mContentManager != null) {

            // The content manager receives the dialog it lives in and is also registered on that
            // dialog.
            View contentInnerView = mContentManager.getContentView(customDialog);
            ll_content.addView(contentInnerView);
            customDialog.setContentViewPagerManager(mContentManager);
            ViewGroup.LayoutParams layoutParams = contentInnerView.getLayoutParams();
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            contentInnerView.setLayoutParams(layoutParams);


        } else {
            ll_content.setVisibility(View.GONE);
        }

        if (mFooterManager != null) {
            View contentView1 = mFooterManager.getContentView(customDialog);
            ll_footer.addView(contentView1);
            // The footer container wraps its content. handleData receives the content manager,
            // which is null when no content was set.
            ViewGroup.LayoutParams layoutParams = ll_footer.getLayoutParams();
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            ll_footer.setLayoutParams(layoutParams);
            mFooterManager.handleData(mContentManager);
        } else {
            ll_footer.setVisibility(View.GONE);
        }
        if (hasSpace) {
            contentView.setBackgroundResource(R.drawable.uispecs_bg_dialog_center);
        } else {
            contentView.setBackgroundResource(R.drawable.uispecs_bg_dialog_no_space);
        }

        // setContentView attaches the root to the window's content frame, which gives it the
        // margin-capable layout params that setDialogSize casts to, so sizing must come after this
        // call.
        customDialog.setContentView(contentView);
        setDialogSize(customDialog, contentView, ll_content, ll_title);
        if (isBottom) {
            customDialog.getWindow().setGravity(Gravity.BOTTOM);
            customDialog.getWindow().setWindowAnimations(R.style.dialogBottomAnimation);
        } else {
            customDialog.getWindow().setGravity(Gravity.CENTER);
            customDialog.getWindow().setWindowAnimations(R.style.dialogCenterAnimation);
        }

        // The dim amount is the alpha of theme colour N8 scaled to 0–1; for example, alpha 128
        // gives about 0.5.
        customDialog.getWindow().setDimAmount(ColorUtil.INSTANCE.alpha(TyTheme.INSTANCE.B1().getN8())/255f);
        customDialog.setIsCenter(!isBottom);
        customDialog.show();

        // These flags are read when a touch or back press happens, so setting them after show
        // still takes effect.
        customDialog.setCanceledOnTouchOutside(cancleAble);
        customDialog.setCancelable(backCancelAble);

        return customDialog;
    }

    /**
     * In bottom mode the window is widened to screen width before margins and height are applied
     * to the root; in centered mode only fixedHeight is applied. Afterwards exactly one section
     * gets weight 1 so it takes the leftover height: content if present, otherwise the title.
     */
    private void setDialogSize(Dialog dialog, View rootLayout, LinearLayout ll_content, LinearLayout ll_title) {
        if (isBottom) {
            ViewGroup.MarginLayoutParams rootlp = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
            setMatchWidthDialog(dialog);

            if (hasSpace) {
                rootlp.leftMargin = Utils.convertDpToPixel(rootLayout.getContext(), 15);
                rootlp.rightMargin = Utils.convertDpToPixel(rootLayout.getContext(), 15);
                rootlp.bottomMargin = Utils.convertDpToPixel(rootLayout.getContext(), 15);

            }

            // Within this branch only hasSpace decides this; without space the minimum height is
            // cleared so the panel can shrink to its content.
            if (isBottom && !hasSpace) {
                rootLayout.setMinimumHeight(0);
            }

            // For example, fixedHeight 800 sets the root to 800 px, while -1 leaves the inflated
            // height.
            if(fixedHeight > 0) {
                rootlp.height = fixedHeight;
            }

            rootLayout.setLayoutParams(rootlp);

        } else {
            ViewGroup.MarginLayoutParams rootlp = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
            if(fixedHeight > 0) {
                rootlp.height = fixedHeight;
            }
            rootLayout.setLayoutParams(rootlp);
        }

        if (mContentManager != null) {
            LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) ll_content.getLayoutParams();
            layoutparams.weight = 1;
            ll_content.setLayoutParams(layoutparams);
        } else if (mTitleManager != null) {
            LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) ll_title.getLayoutParams();
            layoutparams.weight = 1;
            ll_title.setLayoutParams(layoutparams);
        } else {
            // With neither content nor title, the hidden content section is made visible again and
            // given the weight, so the empty body still fills the space above the footer.
            LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) ll_content.getLayoutParams();
            layoutparams.weight = 1;
            ll_content.setLayoutParams(layoutparams);
            ll_content.setVisibility(View.VISIBLE);
        }
    }

    private void setMatchWidthDialog(Dialog dialog) {
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // Sets the window width to the full screen width in pixels, so a bottom dialog spans
            // edge to edge before any margins.
            params.width = Utils.getScreenWidth(dialog.getContext());
            dialog.getWindow().setAttributes(params);
        }
    }
}
