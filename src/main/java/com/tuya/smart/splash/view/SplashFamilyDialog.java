/*
 * Builds and shows a themed dialog with title, content and footer sections, either centered or
 * anchored to the bottom of the screen. A Builder fills the public fields of one instance. show
 * then inflates the layout and attaches each manager's view, or hides that section. It sizes the
 * window through setDialogSize and setMatchWidthDialog, then sets gravity, animation, dim and the
 * cancel flags. setDialogSize also adds a layout listener that caps the dialog at two thirds of
 * the screen height.
 */
package com.tuya.smart.splash.view;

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
import com.tuya.smart.uispecs.component.dialog.ContentViewpagerManager;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;
import com.tuya.smart.uispecs.component.dialog.IContentManager;
import com.tuya.smart.uispecs.component.dialog.IFooterManager;
import com.tuya.smart.uispecs.component.dialog.ITitleManager;
import com.tuya.smart.uispecs.component.util.Utils;

public class SplashFamilyDialog {

    /**
     * Bottom placement changes the gravity, animation and margins in show and setDialogSize.
     */
    public boolean isBottom = false;
    public ITitleManager mTitleManager;
    public IContentManager mContentManager;
    public IFooterManager mFooterManager;
    /**
     * Both flags are applied after the dialog is shown. cancleAble controls outside-touch
     * cancelling and backCancelAble controls the back key.
     */
    public boolean cancleAble = false;
    public boolean backCancelAble = true;
    /**
     * hasSpace chooses between two backgrounds. For bottom dialogs it also adds 15dp side and
     * bottom margins.
     */
    public boolean hasSpace = true;
    /**
     * Only values above zero are applied. The default -1, or zero, means no fixed height.
     */
    public int fixedHeight = -1;

    /**
     * Sets the root view's margins, minimum height and fixed height, and gives one section weight
     * 1. In the bottom case it also sets the window width. It casts the root's layout params, so
     * the view must already be attached by setContentView.
     */
    private void setDialogSize(final Dialog mDialog, final View mView, final LinearLayout mFlContent, final LinearLayout mFlTitle) {
        if (isBottom) {
            ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams) mView.getLayoutParams());

            // Bottom dialogs get a window width of screen width minus 15dp before their margins
            // are set.
            setMatchWidthDialog(mDialog);
            if (hasSpace) {
                layoutParams.leftMargin = Utils.convertDpToPixel(mView.getContext(), 15);
                layoutParams.rightMargin = Utils.convertDpToPixel(mView.getContext(), 15);
                layoutParams.bottomMargin = Utils.convertDpToPixel(mView.getContext(), 15);
            }

            if (isBottom && !hasSpace) {
                // Without the spaced background, the root's minimum height is cleared.
                mView.setMinimumHeight(0);
            }

            if (fixedHeight > 0) {
                layoutParams.height = fixedHeight;
            }
            mView.setLayoutParams(layoutParams);

        } else {
            ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams) mView.getLayoutParams());
            if (fixedHeight > 0) {
                layoutParams.height = fixedHeight;
            }
            mView.setLayoutParams(layoutParams);
        }

        // One section gets weight 1 to take the leftover height: the content if present, otherwise
        // the title. With neither, the content area is made visible again after show hid it, and
        // it takes the weight.
        if (mContentManager != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
            params.weight = 1;
            mFlContent.setLayoutParams(params);
        } else if (mTitleManager != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlTitle.getLayoutParams();
            params.weight = 1;
            mFlTitle.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
            params.weight = 1;
            mFlContent.setLayoutParams(params);
            mFlContent.setVisibility(View.VISIBLE);
        }

        // Content from ContentViewpagerManager gets no height cap.
        if (!(mContentManager instanceof ContentViewpagerManager)) {
            // Cap the dialog height at two thirds of the screen
            mView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int viewHeight = mView.getHeight();
                    // Example: a 1920px display gives maxHeight 1280. A 1500px dialog is cut to
                    // 1280. On the next layout pass the height is 1280, which is not above the
                    // cap, so the listener does not reset the params again.
                    int maxHeight = (Utils.getScreenDispalyHeight(mView.getContext()) * 2) / 3;
                    if (viewHeight > maxHeight) {

                        // New params drop the earlier margins. The bottom case with space then
                        // restores width (screen minus 30dp, 15dp per side) and the left and bottom margins.
                        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxHeight);
                        mView.setLayoutParams(layoutParams);
                        if (isBottom && hasSpace) {
                            ViewGroup.MarginLayoutParams paramsMargin = ((ViewGroup.MarginLayoutParams) mView.getLayoutParams());
                            paramsMargin.width = Utils.getScreenDispalyWidth(mView.getContext()) - Utils.convertDpToPixel(mView.getContext(), 30);
                            paramsMargin.leftMargin = Utils.convertDpToPixel(mView.getContext(), 15);
                            paramsMargin.bottomMargin = Utils.convertDpToPixel(mView.getContext(), 15);
                            mView.setLayoutParams(paramsMargin);
                        }
                        // The new params replace the old ones, so the weight choice from
                        // setDialogSize is applied again.
                        if (mContentManager != null) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
                            params.weight = 1;
                            mFlContent.setLayoutParams(params);
                        } else if (mTitleManager != null) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlTitle.getLayoutParams();
                            params.weight = 1;
                            mFlTitle.setLayoutParams(params);
                        } else {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
                            params.weight = 1;
                            mFlContent.setLayoutParams(params);
                            mFlContent.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Width is the screen width minus 15dp. For example, 1080px at density 3 gives 1080 − 45 =
     * 1035px. The height wraps the content. Nothing changes if the dialog has no window.
     */
    private void setMatchWidthDialog(Dialog mDialog) {
        if (mDialog.getWindow() != null) {
            WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
            params.width = Utils.getScreenWidth(mDialog.getContext()) - Utils.convertDpToPixel(mDialog.getContext(), 15);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            mDialog.getWindow().setAttributes(params);
        }
    }

    public CustomDialog show(Context context) {
        // Returns null, and builds nothing, when the Activity is finishing.
        if (context instanceof Activity && ((Activity) context).isFinishing()) return null;
        final CustomDialog mDialog = new CustomDialog(context, R.style.FamilyDialog);
        final View mView = View.inflate(context, com.tuya.smart.login.R.layout.splash_layout_family_dialog, null);
        LinearLayout mFlTitle = (LinearLayout) mView.findViewById(R.id.ll_title);
        LinearLayout mFlContent = (LinearLayout) mView.findViewById(R.id.ll_content);
        LinearLayout mFlFooter = (LinearLayout) mView.findViewById(R.id.ll_footer);
        if (mTitleManager != null) {
            View mChildView = mTitleManager.getContentView();
            // The child is added first so that it has layout params, which are then set to fill
            // the title area.
            mFlTitle.addView(mChildView);
            ViewGroup.LayoutParams layoutParams = mChildView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mChildView.setLayoutParams(layoutParams);
        } else {
            mFlTitle.setVisibility(View.GONE);
        }
        if (mContentManager != null) {
            View mChildView = mContentManager.getContentView(mDialog);
            mFlContent.addView(mChildView);
            mDialog.setContentViewPagerManager(mContentManager);
            ViewGroup.LayoutParams layoutParams = mChildView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mChildView.setLayoutParams(layoutParams);
        } else {
            mFlContent.setVisibility(View.GONE);
        }

        if (mFooterManager != null) {
            mFlFooter.addView(mFooterManager.getContentView(mDialog));
            ViewGroup.LayoutParams layoutParams = mFlFooter.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mFlFooter.setLayoutParams(layoutParams);
            // handleData receives the content manager, which is null when there is no content.
            mFooterManager.handleData(mContentManager);
        } else {
            mFlFooter.setVisibility(View.GONE);
        }

        if (hasSpace) {
            mView.setBackgroundResource(R.drawable.uispecs_bg_dialog_center);
        } else {
            mView.setBackgroundResource(R.drawable.uispecs_bg_dialog_no_space);
        }
        // This must come before setDialogSize. The root was inflated with no parent, so it has
        // layout params to cast only after the window attaches it.
        mDialog.setContentView(mView);

        setDialogSize(mDialog, mView, mFlContent, mFlTitle);
        //当显示为页面底部时

        if (isBottom) {
            mDialog.getWindow().setGravity(Gravity.BOTTOM);
            mDialog.getWindow().setWindowAnimations(R.style.dialogBottomAnimation);
        } else {
            mDialog.getWindow().setGravity(Gravity.CENTER);
            mDialog.getWindow().setWindowAnimations(R.style.dialogCenterAnimation);
            // Centered dialogs get 15dp of horizontal padding on the decor view in place of
            // margins.
            mDialog.getWindow().getDecorView().setPadding(Utils.convertDpToPixel(mView.getContext(), 15), 0, Utils.convertDpToPixel(mView.getContext(), 15), 0);
        }
        // The dim amount follows the alpha of the theme's N8 color. For example, alpha 128 gives
        // 128 / 255 ≈ 0.5.
        int alpha = ColorUtil.INSTANCE.alpha(TyTheme.INSTANCE.B1().getN8());
        mDialog.getWindow().setDimAmount(alpha / 255f);
        mDialog.setIsCenter(!isBottom);

        // Called here so centered dialogs also get the screen-minus-15dp window width. For bottom
        // dialogs it repeats the call made in setDialogSize.
        setMatchWidthDialog(mDialog);
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(cancleAble);
        mDialog.setCancelable(backCancelAble);
        return mDialog;
    }

    /**
     * Each create() makes a new SplashFamilyDialog. The setters change it directly, and build
     * returns that same instance.
     */
    public static class Builder {
        public SplashFamilyDialog mFamilyDialogUtils;

        public static Builder create() {
            SplashFamilyDialog familyDialogUtils = new SplashFamilyDialog();
            Builder builder = new Builder();
            builder.init(familyDialogUtils);
            return builder;
        }

        private void init(SplashFamilyDialog mFamilyDialogUtils) {
            this.mFamilyDialogUtils = mFamilyDialogUtils;
        }

        /**
         * Boolean arguments are unboxed into boolean fields, so passing null throws a
         * NullPointerException.
         */
        public Builder BackCancelBuild(Boolean isCancel) {
            mFamilyDialogUtils.backCancelAble = isCancel;
            return this;
        }

        public Builder CancelBuild(Boolean isCancel) {
            mFamilyDialogUtils.cancleAble = isCancel;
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

        public Builder TitleBuild(ITitleManager titleManager) {
            mFamilyDialogUtils.mTitleManager = titleManager;
            return this;
        }


        public SplashFamilyDialog build() {
            return mFamilyDialogUtils;
        }


        public Builder hasSpace(boolean hasSpace) {
            mFamilyDialogUtils.hasSpace = hasSpace;
            return this;
        }

        public Builder isFromBottom(Boolean isBottom) {
            mFamilyDialogUtils.isBottom = isBottom;
            return this;
        }

        /**
         * A height in pixels, written straight into the root's layout params. Values of zero or
         * below are ignored.
         */
        public Builder setFixedHeight(int fixedHeight) {
            mFamilyDialogUtils.fixedHeight = fixedHeight;
            return this;
        }


    }


}
