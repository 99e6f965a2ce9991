/*
 * Builds and shows a dialog that asks the user to type back a six-character code before
 * confirming. Builder.create makes a fresh instance, the *Build methods set its title, content,
 * code and listener, and build returns it. show then inflates the layout, fills the texts, wires
 * both buttons and displays the dialog. Confirm calls onConfirmClick(true) only when the typed
 * text is exactly six characters and equals code; any other input clears the field.
 */
package com.tuya.smart.panel.base.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.widget.VerificationCodeView;
import com.tuya.smart.uispecs.component.util.ViewUtil;
import com.tuya.smart.utils.ToastUtil;

import unnamed.ClickTracker;

public class XhzjDeleteDialogUtils {
    public String title;
    public String content;
    /**
     * Shown as the code to type and compared with the input; it must be non-null once a listener
     * is set and six characters are entered, because equals is called on it.
     */
    public String code;
    public XhzjResetDialogListener listenr;

    public XhzjDeleteDeviceDialog show(final Context activity) {
        if (activity instanceof Activity && ((Activity)activity).isFinishing()){
            // A finishing Activity gets no dialog and null back; contexts that are not Activities
            // skip this check.
            return null;
        }
        final XhzjDeleteDeviceDialog dialog = new XhzjDeleteDeviceDialog(activity,R.style.ResetDialog);
        View inflate = View.inflate(activity, R.layout.xhzj_layout_reset_dialog, null);
        TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) inflate.findViewById(R.id.tv_content);
        TextView tv_random_code = (TextView) inflate.findViewById(R.id.tv_random_code);
        TextView tv_confirm = (TextView) inflate.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) inflate.findViewById(R.id.tv_cancel);
        final VerificationCodeView verification_code = (VerificationCodeView) inflate.findViewById(R.id.verification_code);

        tv_title.setText(title);
        tv_content.setText(content);
        tv_random_code.setText(code);


        ViewUtil.preventRepeatedClick(tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, cancel neither dismisses the dialog nor calls back; the
                // click is only tracked.
                if (listenr!=null){
                    dialog.dismiss();
                    listenr.onCancleClick();
                }
                ClickTracker.trackClick(v);
            }
        });
        ViewUtil.preventRepeatedClick(tv_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputContent = verification_code.getInputContent();
                // Input of the wrong length is cleared silently: for example, "12345" (five
                // characters) is cleared with no toast. Only a six-character mismatch shows the
                // failure toast.
                if (TextUtils.isEmpty(inputContent)||inputContent.length()!=6){
                    verification_code.clearInputContent();
                }else {
                    // A missing listener also lands in the failure branch, even when the code
                    // matches.
                    if (listenr!=null && code.equals(inputContent)){
                        dialog.dismiss();
                        listenr.onConfirmClick(true);
                    }else {
                        verification_code.clearInputContent();
                        ToastUtil.shortToast(activity,activity.getResources().getString(R.string.xhzj_reset_vetify_fail));
                    }
                }
                ClickTracker.trackClick(v);
            }
        });
        inflate.setBackgroundResource(R.drawable.uispecs_bg_dialog_center);
        dialog.setContentView(inflate);
        dialog.getWindow().setGravity(Gravity.CENTER);

        dialog.getWindow().setWindowAnimations(R.style.dialogCenterAnimation);
        dialog.show();
        // Outside touches and the back key dismiss the dialog without calling the listener, which
        // only the cancel button reaches.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    public static class Builder
    {
        public XhzjDeleteDialogUtils mFamilyDialogUtils;
        /**
         * 建造者
         */
        public static Builder create()
        {
            XhzjDeleteDialogUtils familyDialogUtils = new XhzjDeleteDialogUtils();
            Builder familyDialogBuilder = new Builder();
            familyDialogBuilder.init(familyDialogUtils);
            return familyDialogBuilder;
        }

        /**
         * 初始化
         */
        private void init(XhzjDeleteDialogUtils familyDialogUtils )
        {
            this.mFamilyDialogUtils = familyDialogUtils;
        }

        /**
         * Each setter writes straight into the shared instance and returns this for chaining;
         * unset fields stay null.
         */
        public Builder CallbackBuild(XhzjResetDialogListener listener){
            mFamilyDialogUtils.listenr = listener;
            return this;
        }

        public Builder CodeBuild(String code){
            mFamilyDialogUtils.code = code;
            return this;
        }

        public Builder ContentBuild(String content){
            mFamilyDialogUtils.content = content;
            return this;
        }

        public Builder TitleBuild(String title){
            mFamilyDialogUtils.title = title;
            return this;
        }

        public XhzjDeleteDialogUtils build() {
            // No field is checked here, and repeated calls return the same instance.
            return this.mFamilyDialogUtils;
        }

    }
}
