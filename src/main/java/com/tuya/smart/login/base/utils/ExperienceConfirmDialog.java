/*
 * Builds and shows a configurable dialog. The Builder mutates a single instance, storing optional
 * title, content and footer managers plus layout flags. show then inflates a shell with three
 * slots and moves each manager's view into its slot, hiding any slot that has no manager. It sets
 * the dialog content before setDialogSize, because that method sizes the shell through its
 * window-assigned layout params. A layout listener then caps the height at two-thirds of the
 * screen.
 */
package com.tuya.smart.login.base.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tuya.smart.login.R;
import com.tuya.smart.uispecs.component.dialog.ContentViewpagerManager;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;
import com.tuya.smart.uispecs.component.dialog.IContentManager;
import com.tuya.smart.uispecs.component.dialog.IFooterManager;
import com.tuya.smart.uispecs.component.dialog.ITitleManager;
import com.tuya.smart.uispecs.component.util.Utils;

public class ExperienceConfirmDialog {
    public ITitleManager mTitleManager;
    public IContentManager mContentManager;
    public IFooterManager mFooterManager;
    public boolean isBottom = false;
    public boolean backCancelAble = true;
    public boolean cancleAble = false;
    /**
     * by default,this is center dialog has space
     */
    public boolean hasSpace = true;

    /**
     * A value of -1 means no fixed height; only values above 0 are applied to the shell.
     */
    public int fixedHeight = -1;


    /**
     * Each setter writes straight into the instance made by create. build returns that same
     * instance, so further setter calls still change it before show.
     */
    public static class Builder {
        public ExperienceConfirmDialog mFamilyDialogUtils;

        public static Builder create() {
            ExperienceConfirmDialog mFamilyDialogUtils = new ExperienceConfirmDialog();
            Builder builder = new Builder();
            builder.init(mFamilyDialogUtils);
            return builder;
        }

        private void init(ExperienceConfirmDialog mFamilyDialogUtils) {
            this.mFamilyDialogUtils = mFamilyDialogUtils;
        }

        public Builder TitleBuild(ITitleManager manager) {
            mFamilyDialogUtils.mTitleManager = manager;
            return this;
        }

        public Builder ContentBuild(IContentManager manager) {
            mFamilyDialogUtils.mContentManager = manager;
            return this;
        }

        public Builder FooterBuild(IFooterManager manager) {
            mFamilyDialogUtils.mFooterManager = manager;
            return this;
        }

        public Builder isFromBottom(Boolean isBottom) {
            mFamilyDialogUtils.isBottom = isBottom;
            return this;
        }
        public Builder hasSpace(boolean hasSpace) {
            mFamilyDialogUtils.hasSpace = hasSpace;
            return this;
        }

        public Builder BackCancelBuild(Boolean cancleAble) {
            mFamilyDialogUtils.backCancelAble = cancleAble;
            return this;
        }

        public Builder CancelBuild(Boolean cancleAble) {
            mFamilyDialogUtils.cancleAble = cancleAble;
            return this;
        }

        public ExperienceConfirmDialog build() {
            return mFamilyDialogUtils;
        }

        public Builder setFixedHeight(int fixedHeight) {
            mFamilyDialogUtils.fixedHeight = fixedHeight;
            return this;
        }
    }


    /**
     * Bottom mode with space uses the screen width minus 30 dp and a 15 dp bottom margin. Bottom
     * mode without space uses the full screen width. The centre mode keeps its width and applies
     * only a fixed height.
     */
    private void setDialogSize(View view, LinearLayout mFlContent, LinearLayout mFlTitle) {
        if (isBottom) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if(hasSpace){
                layoutParams.width = Utils.getScreenDispalyWidth(view.getContext()) - Utils.convertDpToPixel(view.getContext(),30);
                layoutParams.bottomMargin = Utils.convertDpToPixel(view.getContext(),15);
            }else
                layoutParams.width = Utils.getScreenDispalyWidth(view.getContext());
            if (isBottom && !hasSpace)
                view.setMinimumHeight(0);
            if(fixedHeight>0)
                layoutParams.height = fixedHeight;
            view.setLayoutParams(layoutParams);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if(fixedHeight>0)
                layoutParams.height = fixedHeight;
            view.setLayoutParams(layoutParams);
        }

        // One slot gets weight 1 so it absorbs the leftover height. The content slot wins, then
        // the title slot. With neither manager, the content slot is made visible again and given
        // the weight, even though show hid it.
        if (mContentManager != null) {
            LinearLayout.LayoutParams parama = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
            parama.weight = 1;
            mFlContent.setLayoutParams(parama);
        } else if (mTitleManager != null) {
            LinearLayout.LayoutParams parama = (LinearLayout.LayoutParams) mFlTitle.getLayoutParams();
            parama.weight = 1;
            mFlTitle.setLayoutParams(parama);
        } else {
            LinearLayout.LayoutParams parama = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
            parama.weight = 1;
            mFlContent.setLayoutParams(parama);
            mFlContent.setVisibility(View.VISIBLE);
        }

        // Content managers of the view-pager kind are left at their own height. All others are
        // watched on every layout pass.
        if ((!(mContentManager instanceof ContentViewpagerManager))) {
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int l, int t, int r, int b, int oldl, int oldt, int oldr, int oldb) {
                    int height = view.getHeight();
                    // For example, on a 1920 px tall screen the cap is 1280 px. A 1500 px dialog
                    // is then replaced by full-width params 1280 px high.
                    int maxHeight = Utils.getScreenDispalyHeight(view.getContext()) * 2 / 3;
                    if (height > maxHeight) {
                        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, maxHeight));
                        // The replaced params lost the inset, so bottom mode with space applies the
                        // screen-minus-30dp width and 15dp margin again.
                        if (isBottom && hasSpace) {
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                            layoutParams.width = Utils.getScreenDispalyWidth(view.getContext()) - Utils.convertDpToPixel(view.getContext(),30);
                            layoutParams.bottomMargin = Utils.convertDpToPixel(view.getContext(),15);
                            view.setLayoutParams(layoutParams);
                        }

                        // Replacing the params loses nothing on the slots, but the weight is
                        // reapplied under the same priority rule as above, to keep the same slot
                        // stretching within the capped height.
                        if (mContentManager != null) {
                            LinearLayout.LayoutParams parama = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
                            parama.weight = 1;
                            mFlContent.setLayoutParams(parama);
                        } else if (mTitleManager != null) {
                            LinearLayout.LayoutParams parama = (LinearLayout.LayoutParams) mFlTitle.getLayoutParams();
                            parama.weight = 1;
                            mFlTitle.setLayoutParams(parama);
                        } else {
                            LinearLayout.LayoutParams parama = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
                            parama.weight = 1;
                            mFlContent.setLayoutParams(parama);
                            mFlContent.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns null without building anything when the context is an Activity that is finishing, so
     * callers must handle null.
     */
    @SuppressLint("InflateParams")
    public CustomDialog show(Context context) {

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return null;
            }
        }
        final CustomDialog dialog = new CustomDialog(context, R.style.FamilyDialog);
        View view = View.inflate(context, R.layout.login_experience_dialog, null);
        LinearLayout flTitle = (LinearLayout) view.findViewById(R.id.ll_title);
        LinearLayout flContent = (LinearLayout) view.findViewById(R.id.ll_content);
        LinearLayout flFooter = (LinearLayout) view.findViewById(R.id.ll_footer);
        // A title view still attached elsewhere, for example from an earlier show, is detached
        // first, because a view can have only one parent.
        if (mTitleManager != null) {
            View titleView = mTitleManager.getContentView();
            ViewGroup mContainer = (ViewGroup) titleView.getParent();
            if (mContainer != null) {
                mContainer.removeView(titleView);
            }
            flTitle.addView(titleView);
            ViewGroup.LayoutParams params = titleView.getLayoutParams();
            // The title is forced to wrap its content, while the content view is made to match its
            // slot, so the weighted content slot takes the remaining space.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            titleView.setLayoutParams(params);
        } else {
            flTitle.setVisibility(View.GONE);
        }

        if (mContentManager != null) {
            View contentView = mContentManager.getContentView(dialog);
            ViewGroup mContainer = (ViewGroup) contentView.getParent();
            if (mContainer != null) {
                mContainer.removeView(contentView);
            }
            flContent.addView(contentView);
            // The dialog is given the content manager as well as its view.
            dialog.setContentViewPagerManager(mContentManager);
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            contentView.setLayoutParams(params);
        } else {
            flContent.setVisibility(View.GONE);
        }

        if (mFooterManager != null) {
            View footerView = mFooterManager.getContentView(dialog);
            ViewGroup mContainer = (ViewGroup) footerView.getParent();
            if (mContainer != null) {
                mContainer.removeView(footerView);
            }
            flFooter.addView(footerView);
            // For the footer the slot itself, not the footer view, is set to wrap content.
            ViewGroup.LayoutParams params = flFooter.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            flFooter.setLayoutParams(params);
        } else {
            flFooter.setVisibility(View.GONE);
        }

        // hasSpace picks the background with spacing; otherwise the no-space background is used.
        if (hasSpace)
            view.setBackgroundResource(R.drawable.uispecs_bg_dialog_center);
        else
            view.setBackgroundResource(R.drawable.uispecs_bg_dialog_no_space);

        // Inflating with a null root leaves the shell without layout params; setContentView
        // attaches it, giving setDialogSize the margin params it casts and edits.
        dialog.setContentView(view);
        setDialogSize(view, flContent, flTitle);
        if (isBottom) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.dialogBottomAnimation);
        } else {
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setWindowAnimations(R.style.dialogCenterAnimation);
        }
        // The window's gravity and animation style are set before show. The centre flag is the
        // inverse of isBottom.
        dialog.setIsCenter(!isBottom);
        dialog.show();
        // Touch-outside cancelling defaults to off and back-key cancelling defaults to on. Both
        // are applied to the shown dialog.
        dialog.setCanceledOnTouchOutside(cancleAble);
        dialog.setCancelable(backCancelAble);
        return dialog;
    }

}
