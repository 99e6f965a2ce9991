/*
 * A single numeric EditText fills the layout, and a length filter caps it at mEtNumber digits. A
 * TextWatcher compares the text's length before and after each edit and calls the listener.
 * Callers read, set and clear the code through this view, never through the EditText's own
 * listeners.
 */
package com.tuya.smart.login.base.utils;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Input of a verification code of a fixed number of digits (six). Reports when every digit is in
 * and when one is deleted.
 */
public class VerificationCodeView extends LinearLayout {

    public interface InputCompleteListener {
        void inputComplete();

        void deleteContent();
    }

    public static final int DEFAULT_NUMBER = 6;

    public EditText mEditText;
    /**
     * Read once in the constructor for the LengthFilter, so changing it later moves the completion
     * length but not the cap.
     */
    public int mEtNumber = DEFAULT_NUMBER;
    public InputCompleteListener mListener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mEditText = new EditText(context);
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mEtNumber)});
        mEditText.setGravity(Gravity.CENTER);
        mEditText.setLetterSpacing(0.6f);
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mEditText.addTextChangedListener(new TextWatcher() {
            // Length before the edit, carried from beforeTextChanged to afterTextChanged of the
            // same change.
            int before;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int b, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener == null) {
                    return;
                }
                // A shrink is checked first, so deleting never counts as complete: 5 to 6 digits
                // calls inputComplete, 6 to 5 calls deleteContent, and clearing already empty text
                // (0 to 0) calls neither.
                if (s.length() < before) {
                    mListener.deleteContent();
                } else if (s.length() == mEtNumber) {
                    mListener.inputComplete();
                }
            }
        });
    }

    public void setPwdMode(boolean pwdMode) {
        // A null transformation shows the digits plainly again.
        mEditText.setTransformationMethod(pwdMode ? PasswordTransformationMethod.getInstance() : null);
    }

    public void showSoftInput() {
        // Focus comes first so the soft keyboard opens for this field.
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        mListener = listener;
    }

    public String getInputContent() {
        return mEditText.getText().toString();
    }

    /** Types the code as the user would, digit by digit. */
    public void setInputContent(String code) {
        // The whole code is set in one change, so the watcher sees one edit: from empty, "123456"
        // calls inputComplete once, and the length filter keeps at most six digits.
        mEditText.setText(code);
    }

    public int getEtNumber() {
        return mEtNumber;
    }

    public void clearInputContent() {
        // Clearing non-empty text counts as a shrink and reports deleteContent.
        mEditText.setText("");
    }
}
