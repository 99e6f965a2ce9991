/*
 * Provides an EditText for a confirmation code. The field takes numeric input only and accepts at
 * most six characters. It reads the typed code as a string and can be cleared.
 */
package com.tuya.smart.panel.base.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Input of a 6-digit confirmation code.
 */
public class VerificationCodeView extends AppCompatEditText {

    public VerificationCodeView(Context context) {
        // Passes null attributes, so code-built instances get the same number input type and
        // length limit.
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // LengthFilter(6) cuts anything longer than six characters, typed or pasted.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }

    public String getInputContent() {
        // getText can return null, which is mapped to "" so callers never receive null.
        return getText() == null ? "" : getText().toString();
    }

    public void clearInputContent() {
        setText("");
    }
}
