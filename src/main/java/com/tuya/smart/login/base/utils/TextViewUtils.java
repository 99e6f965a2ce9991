package com.tuya.smart.login.base.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import com.tuya.smart.api.MicroContext;

public final class TextViewUtils {

    /**
     * Returns the screen width in dp, or 0 without a window service. For example, 1080 px at
     * density 3.0 gives 360.
     */
    public static int getWidthDp(Context context) {
        int widthDP = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            widthDP = (int) (metrics.widthPixels / metrics.density);// 获取屏幕宽度
        }
        return widthDP;
    }

    /**
     * scaledDensity includes the user's font scale. At 2.0, 30 px gives 15 sp, and spToPixels
     * reverses it.
     */
    public static float pixelsToSp(float px) {
        Resources resources = MicroContext.getApplication().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return px / metrics.scaledDensity;
    }

    public static float spToPixels(float sp) {
        Resources resources = MicroContext.getApplication().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return sp * metrics.scaledDensity;
    }

    /**
     * Resizes the text after every edit so it fits the width inside the paddings. It steps 1 sp at
     * a time between MIN_SP and MAX_SP. Before layout getWidth() is 0, so the text shrinks to the
     * minimum.
     */
    public static TextWatcher textAutoResizeWatcher (final TextView textView, final int MIN_SP, final int MAX_SP) {

        TextWatcher textWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable editable) {
                // Get the text view width
                int widthTextView = textView.getWidth() - textView.getPaddingRight() - textView.getPaddingLeft();

                // Get the current text, its length and the text size set on the text view
                Paint paintText = new Paint();
                // textSizePixel holds sp here, converted back to px only for measuring.
                float textSizePixel = TextViewUtils.pixelsToSp(textView.getTextSize());
                paintText.setTextSize(TextViewUtils.spToPixels(textSizePixel));
                String textToLayout = textView.getText().toString();
                float layoutWidth = paintText.measureText(textToLayout);

                // Correct the text size to make sure is on the right boundaries
                if (layoutWidth < (float) widthTextView) {
                    // The width of the layout is smaller that the space available
                    while (layoutWidth < (float) widthTextView) {
                        // Loop until is not good anymore
                        if (textSizePixel > MAX_SP) {
                            break;
                        }
                        textSizePixel++;
                        paintText.setTextSize(TextViewUtils.spToPixels(textSizePixel));
                        layoutWidth = paintText.measureText(textToLayout);
                    }
                    // The grow loop stops one step past the fitting size or past MAX_SP, so one
                    // step is taken back.
                    textSizePixel--;
                } else {
                    // The width of the layout is greater that the space available, or the size is above the maximum
                    while (layoutWidth > (float) widthTextView || textSizePixel > MAX_SP) {
                        // Loop until is good
                        if (textSizePixel < MIN_SP) {
                            // The shrink loop only stops here once the size has dropped below
                            // MIN_SP, so it is reset to MIN_SP.
                            textSizePixel = MIN_SP;
                            break;
                        }
                        textSizePixel--;
                        paintText.setTextSize(TextViewUtils.spToPixels(textSizePixel));
                        layoutWidth = paintText.measureText(textToLayout);
                    }
                }

                // Set the corrected text size
                textView.setTextSize(textSizePixel);
            }
        };
        return textWatcher;
    }
}
