/*
 * Shows a single text field from its layout, prefilled with an optional text, and reports each
 * edit's full text to a TextChangeListener that can be set at any time. getData() reads the
 * field's current text when a footer button asks, so it does not depend on the listener.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.tuya.smart.uispecs.R;

/**
 * A one-line input; its data is the text typed.
 */
public class ContentInputManager extends IContentManager {

    public interface TextChangeListener {
        void onTextChange(String text);
    }

    public EditText mEtContent;
    public TextChangeListener listener;

    public ContentInputManager(Context context, String hint, String text) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_input, null);
        mEtContent = (EditText) mContentView.findViewById(R.id.et_content);
        mEtContent.setHint(hint);
        // Null or empty text leaves the field blank with only the hint; otherwise the cursor goes
        // to the end, so "abc" puts it at index 3.
        if (!TextUtils.isEmpty(text)) {
            mEtContent.setText(text);
            mEtContent.setSelection(text.length());
        }
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener is read at each change, so one set after construction still hears
                // later edits; with none set, edits go unreported.
                if (listener != null) {
                    listener.onTextChange(s.toString());
                }
            }
        });
    }

    public void setListener(TextChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public Object getData() {
        return mEtContent.getText().toString();
    }
}
