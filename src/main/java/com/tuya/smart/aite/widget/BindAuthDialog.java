/*
 * Shows a fixed-size, centered dialog that reports the progress of binding a device, and acts as
 * the view for a BindAuthPresenter. A Builder gathers the context, QR code, talk id, gateway id
 * and an activation flag. onCreate inflates the layout and finds the status TextView, and only
 * then creates the presenter, calling active() when the flag is set. Callers push numeric status
 * codes through showBindState; code 9 closes the dialog, and dismiss also tells the presenter to
 * tear down.
 */
package com.tuya.smart.aite.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tuya.smart.R;
import com.tuya.smart.aite.presenter.BindAuthPresenter;
import com.tuya.smart.aite.view.IBindAuthView;
import com.tuya.smart.utils.DensityUtil;

public class BindAuthDialog extends Dialog implements IBindAuthView {

    public static final String TAG = "BindAuthDialog";
    public Context mContext;
    public String mQrCode;
    public BindAuthPresenter mPresenter;
    public String mTalkId;
    public TextView mTvBindState;
    public String mGwId;
    public boolean mIsActive;

    /**
     * Private, so instances come only from Builder.build(); the values copied here are read later
     * in onCreate.
     */
    private BindAuthDialog(Builder builder) {
        super(builder.context, R.style.BindAuthDialog);
        mContext = builder.context;
        mQrCode = builder.qrCode;
        mTalkId = builder.talkId;
        mGwId = builder.gwId;
        mIsActive = builder.isActive;
    }

    /**
     * Runs at the end of onCreate, after mTvBindState is found, so the status view exists before
     * the presenter starts any work.
     */
    private void initPresenter() {
        mPresenter = new BindAuthPresenter(mContext, this, mTalkId, mQrCode, mGwId);
        if (mIsActive) {
            mPresenter.active();
        }
    }

    private void initView(View view) {
        mTvBindState = view.findViewById(R.id.tv_bind_state);
    }

    @Override
    public void authFail(String error) {

    }

    @Override
    public void authSuccess(boolean isRunning) {

    }

    @Override
    public boolean getRunningState() {
        // Reports running while the dialog is on screen; after dismiss this turns false.
        return isShowing();
    }

    @Override
    public void showBindError(int tuyaError, String devId) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void updateProgress(long progress) {

    }

    @Override
    public void updateToStepOne() {

    }

    @Override
    public void updateToStepTwo() {

    }

    @Override
    public void updateToStepThree() {

    }

    /**
     * Every setter is optional: unset strings stay null, and isActive defaults to false, in which
     * case the presenter is created but active() is not called.
     */
    public static final class Builder {
        public Context context;
        public String qrCode;
        public String talkId;
        public String gwId;
        public int style;
        public boolean isActive;

        public Builder(Context context) {
            this.context = context;
        }

        public BindAuthDialog build() {
            return new BindAuthDialog(this);
        }

        public Builder isActive(boolean isActive) {
            this.isActive = isActive;
            return this;
        }

        public Builder setGwId(String gwId) {
            this.gwId = gwId;
            return this;
        }

        public Builder setQrCode(String qr) {
            this.qrCode = qr;
            return this;
        }

        public Builder setTalkId(String talkId) {
            this.talkId = talkId;
            return this;
        }

    }

    @Override
    public void dismiss() {
        // Presenter cleanup follows the window dismissal; mPresenter is assigned only in onCreate,
        // so this expects the dialog to have been created first.
        super.dismiss();
        mPresenter.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touching outside the dialog does not close it, which keeps the progress display up until
        // a status such as 9 dismisses it.
        this.setCanceledOnTouchOutside(false);
        View view = View.inflate(mContext, R.layout.dialog_zk_bind_auth_layout, null);
        this.setContentView(view);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.gravity = Gravity.CENTER;
        // The window is fixed at 300 x 250 dp, converted to pixels for the device density.
        p.height = DensityUtil.dip2px(mContext, 250);
        p.width = DensityUtil.dip2px(mContext, 300);
        dialogWindow.setAttributes(p);
        initView(view);
        initPresenter();
    }

    /**
     * Maps a bind state to a status line: 1 searching, 2 preparing network setup, 3 and 4
     * activating, 5 initializing the device, 7 token fetch failed, 8 activation failed, 9 closes
     * the dialog. Any other code, 6 included, leaves the text unchanged. mTvBindState must already
     * be set, so this should be called after onCreate.
     */
    public void showBindState(int bindState, String msg) {
        String text = "";
        switch (bindState) {
            case 1:
                text = "搜索中...";
                mTvBindState.setText(text);
                break;
            case 2:
                text = "准备配网...";
                mTvBindState.setText(text);
                break;
            case 3:
            case 4:
                text = "激活中...";
                mTvBindState.setText(text);
                break;
            case 5:
                text = "设备初始化...";
                mTvBindState.setText(text);
                break;
            case 7:
                text = "获取token失败...";
                mTvBindState.setText(text);
                break;
            case 8:
                text = "激活失败...";
                mTvBindState.setText(text);
                break;
            case 9:
                // Goes through the overridden dismiss, so the presenter is destroyed too.
                this.dismiss();
                break;
            default:
                break;
        }

    }
}
