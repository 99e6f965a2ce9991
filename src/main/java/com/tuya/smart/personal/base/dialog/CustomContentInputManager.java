/*
 * Builds the content of a name-input dialog: a text field that starts with a masked name or a
 * hint, an optional clear button, and a soft keyboard shown shortly after creation. The
 * constructor masks the name first. initView then finds the views and installs an input filter
 * that keeps only Chinese characters. It also adds a watcher that notifies the listener and swaps
 * the masked name for its first character plus the new input. setDeleteEnabled and setListener act
 * after construction, and getData returns the field's current text.
 */
package com.tuya.smart.personal.base.dialog;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.tuya.smart.personal.R;
import com.tuya.smart.uispecs.component.dialog.IContentManager;

import unnamed.ClickTracker;

public class CustomContentInputManager extends IContentManager {

    // 输入框
    public EditText mEtContent;
    /**
     * 提示信息
     */
    public String hint;
    /**
     * 输入框中的名称
     */
    public String editName;

    /**
     * 名称的首字符
     */
    public String firstName = "";

    // 清除按钮
    public Button mButtonClear;
    // 是否显示清除按钮，默认不显示
    public boolean deleteEnabled = false;
    public TextChangeListener listener;

    /**
     * Masking runs before initView, so the field is filled with the masked text and firstName is
     * set before the watcher reads it.
     */
    public CustomContentInputManager(Context activity, String hint, String editName) {
        super(activity, R.layout.uipsecs_layout_family_dialog_content_input, null);
        this.hint = hint;
        this.editName = getHideName(editName.toString());
        initView();
    }

    /**
     * 隐藏姓名，除第一个外的其他字符均以“*”替代
     */
    private String getHideName(String editName) {
        // Names of length 0 or 1 are returned unchanged and leave firstName empty, which turns off
        // the replacement in onTextChanged; e.g. "张三丰" becomes "张**" with firstName "张".
        if (!TextUtils.isEmpty(editName) && editName.length() > 1) {
            char[] nameChar = editName.toCharArray();
            for (int i = 0; i < nameChar.length; i++) {
                if (i != 0) {
                    nameChar[i] = '*';
                } else {
                    firstName = String.valueOf(nameChar[0]);
                }
            }
            editName = String.valueOf(nameChar);
        }
        return editName;
    }

    private void initView() {
        mEtContent = (EditText) mContentView.findViewById(R.id.et_content);
        mButtonClear = (Button) mContentView.findViewById(R.id.btn_clear);

        if(TextUtils.isEmpty(editName)){
            mEtContent.setHint(hint);
            mButtonClear.setVisibility(View.GONE);
        }else {
            mEtContent.setText(editName);
            mEtContent.setSelection(mEtContent.getText().toString().length());
            // deleteEnabled is still false while the constructor runs, so the clear button is
            // shown only by a later setDeleteEnabled(true).
            if(deleteEnabled)
            {
                mButtonClear.setVisibility(View.VISIBLE);
            }
        }

        // The filter is installed after setText, so the masked '*' characters were never passed
        // through it.
        InputFilter inputFilter = new InputFilter() {

            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // lenByte starts as the length of dest without the replaced range, then loses one
                // for each non-Chinese character anywhere in dest, so for a plain insert it equals
                // the number of Chinese characters already present.
                int lenByte = dest.toString().length()-(dend-dstart);

                for (int j = 0; j < dest.length(); j++) {
                    String str = Character.toString(dest.charAt(j));
                    // 如果不是汉字则减1，
                    if (!str.matches("[\\u4E00-\\u9FA5]")) {
                        lenByte --;
                    }
                }

                StringBuilder builder = new StringBuilder();

                // Only characters in U+4E00 to U+9FA5 are kept and anything else in source is
                // dropped; e.g. dest "张三" and source "李a" give lenByte 2, "李" is appended and "李"
                // is returned.
                for (int i = start; i < end; i++) {
                    char charAt = source.charAt(i);
                    String str = Character.toString(charAt);

                    if (str.matches("[\\u4E00-\\u9FA5]")) {
                        // Reaching 12 rejects the whole insertion, not only the excess characters.
                        if (lenByte >= 12) {
                            return "";
                        }
                        builder.append(charAt);
                        lenByte++;
                    }
                }

                // When nothing was kept, a non-empty source is rejected, while an empty source (a
                // deletion) returns null so the edit is applied as is.
                if (builder.length() == 0) {
                    if (source.length() > 0 || lenByte >= 20) {
                        return "";
                    } else if (lenByte < 20) {
                        return null;
                    }
                }

                return builder.toString();
            }
        };

        mEtContent.setFilters(new InputFilter[]{inputFilter});

        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(listener != null)
                    listener.onTextChange(s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(listener != null)
                    listener.onTextChange(s.toString());

                // before == 0 limits this to insertions; e.g. text "张**" plus typed "明" gives s
                // "张**明" and start 3, so the field becomes "张明", and the re-entry caused by
                // setText does nothing because "张明" no longer starts with "张**".
                if (!TextUtils.isEmpty(firstName) && s.toString().startsWith(editName) && before == 0) {
                    CharSequence str = s.subSequence(start, s.length());
                    String char_name = firstName + str;
                    mEtContent.setText(char_name);
                    mEtContent.setSelection(char_name.length());
                }

                if(deleteEnabled)
                {
                    if (TextUtils.isEmpty(s)) {
                        mButtonClear.setVisibility(View.GONE);
                    } else {
                        mButtonClear.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(listener != null)
                    listener.onTextChange(mEtContent.getText().toString());
            }
        });

        // 清除按钮点击事件
        mButtonClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtContent.setText("");
                ClickTracker.trackClick(v);
            }
        });

        mEtContent.requestFocus();

        // The keyboard is shown 100 ms after requestFocus, on the main looper; the application
        // context is taken here and used when the Runnable runs.
        Handler handler = new Handler(activityWeakReference.get().getMainLooper());
        final Context applicationContext = activityWeakReference.get().getApplicationContext();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                focus(applicationContext);
            }
        }, 100);
    }

    /**
     * 显示键盘
     */
    public void focus(Context mContext) {
        if (mEtContent != null) {
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.showSoftInput(mEtContent, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public Object getData() {
        // If the user made no edit, this is still the masked name.
        return mEtContent.getText().toString();
    }

    public void setDeleteEnabled(boolean enabled){
        this.deleteEnabled = enabled;

        // With no starting name the button stays hidden whatever enabled is, and passing false
        // does not hide a button that is already visible.
        if(TextUtils.isEmpty(editName)){
            mButtonClear.setVisibility(View.GONE);
            return;
        }

        if(enabled){
            mButtonClear.setVisibility(View.VISIBLE);
        }
    }

    public void setListener(TextChangeListener listener){
        this.listener = listener;
    }

    public interface TextChangeListener{
        void onTextChange(String s);
    }
}
