/*
 * An EditText limited to numeric password input and LENGTH characters; one TextWatcher passes each
 * change to the InputListener and, when the text reaches LENGTH, passes the full text again as
 * completed.
 */
package com.tuya.smart.wallet.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A six-digit pay password field: digits only, hidden, at most six; the listener hears every
 * change and, once six digits are in, the completed password.
 */
public class PasswordInputView extends AppCompatEditText {

    /**
     * onInputChange fires on every edit, deletions included; onInputCompleted follows it for the
     * same text.
     */
    public interface InputListener {
        void onInputChange(String text);

        void onInputCompleted(String text);
    }

    /**
     * Also the LengthFilter cap, so pasted text is cut to six characters.
     */
    public static final int LENGTH = 6;
    private InputListener mListener;

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Number class with the password variation: a numeric keyboard and masked characters.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no listener, edits are still accepted; they are not replayed once a
                // listener is set later.
                if (mListener == null) {
                    return;
                }
                String text = s.toString();
                mListener.onInputChange(text);
                // Fires each time the length reaches six, so deleting a digit and typing it again
                // reports completion again, as does setText with six digits.
                if (text.length() == LENGTH) {
                    mListener.onInputCompleted(text);
                }
            }
        });
    }

    public void setInputListener(InputListener listener) {
        // Passing null stops the callbacks.
        mListener = listener;
    }
}
