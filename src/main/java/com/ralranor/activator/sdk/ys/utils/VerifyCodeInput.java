/*
 * Builds, but does not show, a dialog asking for a device verification code: a vertical layout
 * holds an initially blank label, a masked input capped at 16 characters and a fixed error-message
 * label. Callers must call show() on the returned AlertDialog. Only the button labelled OK reads
 * the input, and only a non-empty entry reaches VerifyCodeInputListener.onInput; each button press
 * is reported to ClickTracker.
 */
package com.ralranor.activator.sdk.ys.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.activator.fusion.sdk.R;
import com.videogo.util.Utils;

import unnamed.ClickTracker;

public class VerifyCodeInput {

    public interface VerifyCodeErrorListener {
    }

    public interface VerifyCodeInputListener {
        /**
         * 输入验证码.
         *
         * @param verifyCode 验证码
         */
        void onInput(String verifyCode);
    }

    /**
     * 获取输入验证码对话框.
     *
     * @return 输入验证码Dialog
     */
    @SuppressWarnings("deprecation")
    public static AlertDialog showVerifyCodeDialog(Context context, final VerifyCodeInputListener listener) {
        // Root container whose width and height wrap the three children, stacked top to bottom.
        final LinearLayout ll = new LinearLayout(context);
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(layout);
        TextView text1 = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.leftMargin = Utils.dip2px(context, 10);
        params.rightMargin = Utils.dip2px(context, 10);
        text1.setGravity(Gravity.CENTER);
        text1.setTextColor(Color.rgb(0, 0, 0));
        text1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        ll.addView(text1, params);
        final EditText et = new EditText(context);
        // LengthFilter stops input past 16 characters, so the code passed to onInput is at most 16
        // characters long.
        InputFilter[] filters = {new InputFilter.LengthFilter(16)};
        et.setFilters(filters);
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        editParams.leftMargin = Utils.dip2px(context, 10);
        editParams.rightMargin = Utils.dip2px(context, 10);
        et.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        et.setSingleLine();
        // The text class plus the password variation masks each character as it is typed.
        et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        ll.addView(et, editParams);
        TextView text2 = new TextView(context);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.CENTER_HORIZONTAL;
        params2.leftMargin = Utils.dip2px(context, 10);
        params2.rightMargin = Utils.dip2px(context, 10);
        text2.setGravity(Gravity.CENTER);
        text2.setTextColor(Color.rgb(0, 0, 0));
        text2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        ll.addView(text2, params2);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The top label is cleared, while the bottom label always shows the password-error
        // message, even before the user has tried a code.
        text1.setText("");
        text2.setText(context.getResources().getString(R.string.realplay_encrypt_password_error_message));
        builder.setTitle(context.getResources().getString(R.string.input_device_verify_code));
        builder.setView(ll);
        // The positive slot carries the system Cancel label and only records the click; the
        // negative slot below carries the OK label and does the submission.
        builder.setPositiveButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ClickTracker.trackDialogClick(dialog, which);
            }
        });
        // A back press or outside touch runs this empty listener, so cancelling notifies nobody.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        builder.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String password = et.getText().toString();
                // An empty or null entry skips onInput; AlertDialog buttons dismiss the dialog by
                // default, so it still closes without a callback.
                if (TextUtils.isEmpty(password)) {
                    ClickTracker.trackDialogClick(dialog, which);
                    return;
                }
                // listener is dereferenced here, so it must be non-null whenever the user submits
                // text.
                listener.onInput(password);
                ClickTracker.trackDialogClick(dialog, which);
            }
        });
        AlertDialog dialog = builder.create();
        // ADJUST_RESIZE shrinks the window for the keyboard instead of covering the input, and
        // STATE_HIDDEN keeps the keyboard closed when the dialog first appears; this is set on the
        // created dialog before it is shown.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return dialog;
    }

}
