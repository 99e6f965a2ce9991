/*
 * A dialog that enters a six-character code, shown one character per box. A single EditText holds
 * the real input. Each text change copies its characters into the six boxes. When the length
 * reaches CODE_COUNT, the full text goes to the registered MobileTextWatcher. Tapping any box, or
 * showing the dialog, requests the soft keyboard for the EditText, so the boxes only display what
 * the EditText holds.
 */
package com.tuya.smart.perosnal_about.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.personal.R;

import java.util.ArrayList;

import unnamed.ClickTracker;

public class MobileVerifyDialog extends Dialog implements View.OnClickListener {

    /**
     * Filled in order et_1 to et_6, so box i shows character i of the EditText.
     */
    public final ArrayList<TextView> textViews;
    public final EditText editText;
    /**
     * The callback fires at this length. The box count is fixed separately by the six views added
     * to textViews.
     */
    public final int CODE_COUNT = 6;

    public MobileVerifyDialog(Context context) {
        super(context);
        textViews = new ArrayList<>();
        setContentView(R.layout.pop_mobile_verify);
        setCancelable(true);
        TextView et1 = (TextView) findViewById(R.id.et_1);
        TextView et2 = (TextView) findViewById(R.id.et_2);
        TextView et3 = (TextView) findViewById(R.id.et_3);
        TextView et4 = (TextView) findViewById(R.id.et_4);
        TextView et5 = (TextView) findViewById(R.id.et_5);
        TextView et6 = (TextView) findViewById(R.id.et_6);
        textViews.add(et1);
        textViews.add(et2);
        textViews.add(et3);
        textViews.add(et4);
        textViews.add(et5);
        textViews.add(et6);
        for (TextView tv : textViews) {
            tv.setOnClickListener(this);
        }

        editText = (EditText) findViewById(R.id.et_verify);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setSelection();
                // Fires only when the length equals CODE_COUNT exactly. Deleting a character and
                // typing it again fires it a second time. Nothing is sent while textWatcher is
                // still null.
                if (textWatcher != null && editText.getText().length() == CODE_COUNT) {
                    textWatcher.onTextChanged(editText.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Makes the window background transparent, so only what the layout itself draws is shown.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * For content "12", boxes 0 and 1 show "1" and "2" and boxes 2 to 5 are cleared. The loop is
     * bounded by textViews.size(), so characters past the sixth are never shown.
     */
    private void setSelection() {
        String content = editText.getText().toString();
        int cursor = content.length();
        for (int i = 0; i < textViews.size(); i++) {
            if (i < cursor) {
                textViews.get(i).setText(content.substring(i, i + 1));
            } else {
                textViews.get(i).setText("");
            }
        }
    }

    public String getText() {
        return editText.getText().toString();
    }

    @Override
    public void onClick(View v) {
        // Only taps on the six boxes open the keyboard. ClickTracker is told about every click.
        if (v.getId() == R.id.et_1 || v.getId() == R.id.et_2 ||
                v.getId() == R.id.et_3 || v.getId() == R.id.et_4 ||
                v.getId() == R.id.et_5 || v.getId() == R.id.et_6) {
            showSoftKeyBoard();
        }
        ClickTracker.trackClick(v);
    }


    public interface MobileTextWatcher {
        void onTextChanged(String text);
    }

    /**
     * Stays null until setTextWatcher is called. Only one watcher is held, and a new call replaces
     * the old one.
     */
    public MobileTextWatcher textWatcher;

    public void setTextWatcher(MobileTextWatcher watcher) {
        textWatcher = watcher;
    }

    @Override
    public void show() {
        super.show();
        editText.requestFocus();
        // Focus is requested right away, but the keyboard request runs 500 ms after super.show()
        // returns.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftKeyBoard();
            }
        }, 500);
    }

    /**
     * 调起软虚拟键盘
     */
    public void showSoftKeyBoard() {
        // Calls showSoftInput with no flags, then requests focus on the EditText again after the
        // request.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
        editText.requestFocus();
    }
}
