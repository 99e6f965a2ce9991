/*
 * Builds a password confirmation dialog that shows the given username and hands each button press
 * to a ConfirmPwdListener. The error line is hidden whenever the input changes. Set the listener
 * with setConfirmPwdListener before the user can tap a button, since each click handler calls
 * mListener directly and a null listener throws. OK passes the typed text together with the error
 * TextView, so the listener can show a failure message in place. None of the buttons dismisses the
 * dialog here.
 */
package com.tuya.smart.personal_gesture_password.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.personal_gesture_password.R;

import unnamed.ClickTracker;

public class ConfirmPwdUtil {
    public Context mContext;
    public ConfirmPwdListener mListener;
    public String mUsername;

    public interface ConfirmPwdListener {
        /**
         * textView is the dialog's error line, handed over so the caller can make it visible after
         * a wrong password.
         */
        void onConfirmed(String pwd, TextView textView);

        void onCanceled();

        void onRetrievePwd();
    }

    public ConfirmPwdUtil(Context context, String username) {
        this.mContext = context;
        this.mUsername = username;
    }

    /**
     * Each call inflates a fresh layout and returns a new Dialog that is not yet shown; the
     * keyboard appears only when the caller shows it.
     */
    public Dialog createConfirmPwdDialog() {
        LayoutInflater iT = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View confirmView = iT.inflate(R.layout.personal_dialog_confirm_password, null);

        Dialog alertDialog = new Dialog(mContext, R.style.Theme_CustomDialog_Animation);
        alertDialog.setContentView(confirmView);

        final EditText edittext = (EditText) confirmView.findViewById(R.id.edit_password);
        TextView dialogCancel = (TextView) confirmView.findViewById(R.id.click_cancel);
        TextView dialogOk = (TextView) confirmView.findViewById(R.id.click_confirm);
        TextView findPassword = (TextView) confirmView.findViewById(R.id.refind_password);
        TextView confirmMessage = (TextView) confirmView.findViewById(R.id.tv_confirm_message);
        final TextView errorMessage = (TextView) confirmView.findViewById(R.id.tv_wrong_password_try_again);
        findPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mListener.onRetrievePwd();
                ClickTracker.trackClick(v);
            }
        });

        dialogCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mListener.onCanceled();
                ClickTracker.trackClick(v);
            }
        });

        // 设置提示语
        confirmMessage.setText(mUsername);

        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                errorMessage.setVisibility(View.INVISIBLE);
            }
        });

        dialogOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Editable ea = edittext.getText();
                // With no Editable nothing is reported, but the click is still tracked.
                if (ea != null) {
                    String pwd = ea.toString();
                    // Hidden again before the callback so a previous error does not linger while
                    // the new password is checked.
                    errorMessage.setVisibility(View.INVISIBLE);
                    mListener.onConfirmed(pwd, errorMessage);
                }
                ClickTracker.trackClick(v);
            }
        });

        //对话框弹出后自动显示输入法
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Runs on show because the edit text is only attached to a window once the dialog
                // is displayed; SHOW_IMPLICIT asks for the keyboard without forcing it.
                InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(edittext, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        return alertDialog;

    }

    /**
     * Returns this so calls can be chained, as in new ConfirmPwdUtil(ctx,
     * name).setConfirmPwdListener(l).createConfirmPwdDialog().
     */
    public ConfirmPwdUtil setConfirmPwdListener(ConfirmPwdListener listener) {
        this.mListener = listener;
        return this;
    }
}
