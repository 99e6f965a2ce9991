/*
 * Assembles and shows a dialog from up to three parts, a title, a content and a footer manager,
 * each supplying a view that goes into its own slot of a shared layout. The Builder creates a
 * single FamilyDialog, and each setter writes a field on it, so build returns that same instance.
 * show inserts the views and hides the slots whose manager is null. It also lets the footer see
 * the content manager, picks the background, and sizes and positions the window before showing it.
 * setDialogSize gives the leftover height to one slot and, unless the content is a
 * ContentViewpagerManager, caps the dialog at two-thirds of the screen height.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.theme.config.util.ColorUtil;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.Utils;

/**
 * <p/>
 * Description: 对话框工具类
 * 配置一个dialog只需设置title，content，footer类型的manager对象即可使用
 */
public class FamilyDialog {

    /**
     * 针对dialog需要不同的位置做监听
     */
    public boolean isBottom = false;

    /**
     * 点击外部空白处是否立即关闭dialog
     */
    public boolean cancleAble = false;

    /**
     * 点击返回是否立即关闭dialog
     */
    public boolean backCancelAble = true;

    /**
     * 是否有外部空白高度/是否贴边
     */
    public boolean hasSpace = true;

    /**
     * A value of -1 or any value of zero or less means no fixed height; positive values are
     * applied in pixels to the dialog's root view.
     */
    public int fixedHeight = -1;

    /**
     * Any of the three managers may be null; a null manager hides its slot in show.
     */
    public ITitleManager mTitleManager;

    public IContentManager mContentManager;

    public IFooterManager mFooterManager;

    public static class Builder {

        public FamilyDialog mFamilyDialogUtils;

        /**
         * Each call makes a fresh dialog, so builders never share state.
         */
        public static Builder create() {
            FamilyDialog familyDialog = new FamilyDialog();
            Builder builder = new Builder();
            builder.init(familyDialog);
            return builder;
        }

        private void init(FamilyDialog familyDialog) {
            mFamilyDialogUtils = familyDialog;
        }


        /**
         * The boxed Boolean parameters of this setter and the two cancel setters throw
         * NullPointerException on null when unboxed into the boolean fields.
         */
        public Builder isFromBottom(Boolean isBottom) {
            mFamilyDialogUtils.isBottom = isBottom;
            return this;
        }

        public Builder CancelBuild(Boolean cancleAble) {
            mFamilyDialogUtils.cancleAble = cancleAble;
            return this;
        }

        public Builder BackCancelBuild(Boolean cancleAble) {
            mFamilyDialogUtils.backCancelAble = cancleAble;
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

        public Builder TitleBuild(ITitleManager mTitleManager) {
            mFamilyDialogUtils.mTitleManager = mTitleManager;
            return this;
        }

        public Builder ContentBuild(IContentManager mContentManager) {
            mFamilyDialogUtils.mContentManager = mContentManager;
            return this;
        }

        public Builder FooterBuild(IFooterManager mFooterManager) {
            mFamilyDialogUtils.mFooterManager = mFooterManager;
            return this;
        }

        /**
         * Returns the instance the setters have been writing to, so calling setters after build
         * still changes the built dialog.
         */
        public FamilyDialog build() {

            return mFamilyDialogUtils;
        }
    }

    /**
     * Stretches the window to the full screen width; it does nothing if the dialog has no window.
     */
    private void setMatchWidthDialog(Dialog dialog) {
        if (dialog.getWindow() != null){
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            int screenDispalyWidth = Utils.getScreenWidth(dialog.getContext());
            params.width = screenDispalyWidth;
            dialog.getWindow().setAttributes(params);
        }
    }

    public CustomDialog show(Context context) {
        // Returns null for a finishing activity, so callers must handle a null dialog.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }

        final CustomDialog dialog = new CustomDialog(context, R.style.FamilyDialog);

        View dialogView = View.inflate(context, R.layout.uipsecs_layout_family_dialog, null);
        final LinearLayout mFlTitle = (LinearLayout) dialogView.findViewById(R.id.ll_title);
        final LinearLayout mFlContent = (LinearLayout) dialogView.findViewById(R.id.ll_content);
        final LinearLayout mFlFooter = (LinearLayout) dialogView.findViewById(R.id.ll_footer);

        if (mTitleManager != null) {
            View titleView = mTitleManager.getContentView();
            // addView gives the view default layout params when it has none, so getLayoutParams
            // below is non-null and can be set to fill the slot.
            mFlTitle.addView(titleView);
            ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            titleView.setLayoutParams(layoutParams);
        } else {
            mFlTitle.setVisibility(View.GONE);
        }

        if (mContentManager != null) {
            // The content manager receives the dialog so it can dismiss it, and it is registered
            // with the CustomDialog right after.
            View contentView = mContentManager.getContentView(dialog);
            mFlContent.addView(contentView);
            dialog.setContentViewPagerManager(mContentManager);
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            contentView.setLayoutParams(layoutParams);
        } else {
            mFlContent.setVisibility(View.GONE);
        }

        if (mFooterManager != null) {
            View footerView = mFooterManager.getContentView(dialog);
            mFlFooter.addView(footerView);
            // Here the footer slot itself, not the footer view, is set to wrap its content; after
            // that, handleData passes the content manager, possibly null, to the footer.
            ViewGroup.LayoutParams layoutParams = mFlFooter.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mFlFooter.setLayoutParams(layoutParams);
            //处理footer可能需要的数据
            mFooterManager.handleData(mContentManager);
        } else {
            mFlFooter.setVisibility(View.GONE);
        }

        //底部的背景是留白的
        if (hasSpace) {
            // hasSpace picks the background: the centered-card drawable when true, the
            // edge-to-edge one otherwise.
            dialogView.setBackgroundResource(R.drawable.uispecs_bg_dialog_center);
        } else {
            dialogView.setBackgroundResource(R.drawable.uispecs_bg_dialog_no_space);
        }

        // Must come before setDialogSize, which casts dialogView's layout params; those params
        // exist only once the view is placed in the window.
        dialog.setContentView(dialogView);


        // Sizing runs before the gravity and width are set below and before show, so the layout
        // listener it adds is in place for the first layout pass.
        setDialogSize(dialog, dialogView, mFlContent, mFlTitle);

        if (isBottom) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.dialogBottomAnimation);
        } else {
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setWindowAnimations(R.style.dialogCenterAnimation);
            // Centered dialogs get 15dp of horizontal padding on the window's decor view, so they
            // do not touch the screen edges.
            dialog.getWindow().getDecorView().setPadding(Utils.convertDpToPixel(dialogView.getContext(), 15), 0,
                    Utils.convertDpToPixel(dialogView.getContext(), 15), 0);
        }
        // The dim level is the alpha channel of theme colour N8 scaled to 0–1; for example, an
        // alpha of 128 gives 128/255 ≈ 0.5.
        dialog.getWindow().setDimAmount((float) ColorUtil.INSTANCE.alpha(TyTheme.INSTANCE.B1().getN8()) / 255f);
        setMatchWidthDialog(dialog);
        // Tells the CustomDialog whether it is centered, the opposite of bottom placement.
        dialog.setIsCenter(!isBottom);
        dialog.show();
        // The cancel flags are applied right after show, from the builder's values.
        dialog.setCanceledOnTouchOutside(cancleAble);
        dialog.setCancelable(backCancelAble);
        return dialog;
    }

    /**
     * Adjusts the root view's margins and height, picks which slot takes the remaining height, and
     * may cap the dialog's height.
     */
    private void setDialogSize(final Dialog dialog, final View mView, final LinearLayout mFlContent, final LinearLayout mFlTitle) {
        if (isBottom) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
            setMatchWidthDialog(dialog);
            // Bottom dialogs with space float 15dp from the left, right and bottom edges.
            if (hasSpace) {
                layoutParams.leftMargin = Utils.convertDpToPixel(mView.getContext(), 15);
                layoutParams.rightMargin = Utils.convertDpToPixel(mView.getContext(), 15);
                layoutParams.bottomMargin = Utils.convertDpToPixel(mView.getContext(), 15);
            }
            if (isBottom && !hasSpace){
                // Edge-to-edge bottom dialogs have their minimum height cleared to 0.
                mView.setMinimumHeight(0);
            }

            // A positive fixedHeight overrides the root height in pixels, in both branches.
            if (fixedHeight > 0){
                layoutParams.height = fixedHeight;
            }
            mView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();

            if (fixedHeight > 0){
                layoutParams.height = fixedHeight;
            }
            mView.setLayoutParams(layoutParams);
        }

        // Weight 1 lets the content slot take the leftover height, or the title slot when there is
        // no content; with neither, the empty content slot is made visible and weighted.
        if (mContentManager != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
            layoutParams.weight = 1;
            mFlContent.setLayoutParams(layoutParams);
        } else if (mTitleManager != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFlTitle.getLayoutParams();
            layoutParams.weight = 1;
            mFlTitle.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
            layoutParams.weight = 1;
            mFlContent.setLayoutParams(layoutParams);
            mFlContent.setVisibility(View.VISIBLE);
        }


        //内容高度超过屏幕高度的2/3时，限制为屏幕高度的2/3
        if (!(mContentManager instanceof ContentViewpagerManager)) {
            // Runs on every layout. For example, on a 1920px screen the cap is 1280px, and a
            // 1500px view is refitted to match the parent width at 1280px tall; the refitted
            // height no longer exceeds the cap, so the next pass leaves it alone.
            mView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                           int oldRight, int oldBottom) {
                    int viewHeight = mView.getHeight();
                    int maxHeight = Utils.getScreenDispalyHeight(mView.getContext()) * 2 / 3;

                    if (viewHeight > maxHeight) {
                        int maxHeightValue = maxHeight;
                        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxHeightValue);
                        // The new FrameLayout params discard the earlier margins and any
                        // fixedHeight, which is why the bottom case below has to restore them.
                        mView.setLayoutParams(frameLayoutParams);
                        if (isBottom && hasSpace) {
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
                            // Bottom dialogs with space are re-narrowed to the screen width minus
                            // 30dp (15dp per side), and the 15dp left and bottom margins are restored.
                            layoutParams.width = Utils.getScreenDispalyWidth(mView.getContext()) - Utils.convertDpToPixel(mView.getContext(), 30);
                            layoutParams.leftMargin = Utils.convertDpToPixel(mView.getContext(), 15);
                            layoutParams.bottomMargin = Utils.convertDpToPixel(mView.getContext(), 15);

                            mView.setLayoutParams(layoutParams);
                        }

                        // Reapplies the same slot weighting as the initial sizing, now on the
                        // capped layout.
                        if (mContentManager != null) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
                            layoutParams.weight = 1;
                            mFlContent.setLayoutParams(layoutParams);
                        } else if (mTitleManager != null) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFlTitle.getLayoutParams();
                            layoutParams.weight = 1;
                            mFlTitle.setLayoutParams(layoutParams);
                        } else {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
                            layoutParams.weight = 1;
                            mFlContent.setLayoutParams(layoutParams);
                            mFlContent.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }
}
