/*
 * Input filter that removes every newline from inserted text; it returns null, keeping the input
 * as typed, when there is none.
 */
package com.tuya.smart.scene.action.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class NewlineFilter implements InputFilter {

    public NewlineFilter() {
        super();
    }

    @Override
    public CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest, final int dstart, final int dend) {

        if (source.toString().contains("\n")) {
            return source.toString().replace("\n", "");
        }
        return null;
    }

}
