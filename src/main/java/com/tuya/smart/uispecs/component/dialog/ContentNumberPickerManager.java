/*
 * Builds a NumberPicker page in one of two modes, chosen by which constructor runs: a stepped
 * range from a ContentTypeNumberPickerBean, or a count-down of 0 to 1440 minutes from a
 * ContentTypeCountDownBean. The picker always works on indices from 0. getData() maps the chosen
 * index back to a value, and whichever bean field is non-null tells it which mode is active.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;

import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeNumberPickerBean;

/**
 * A number-picker page: a value of the bean's min..max in its steps, or a count-down in minutes
 * (0..24 h, the result in seconds).
 */
public class ContentNumberPickerManager extends IContentManager {
    public final NumberPicker picker;
    public final ContentTypeEnum type;
    public ContentTypeNumberPickerBean numberBean;
    public ContentTypeCountDownBean countDownBean;

    public ContentNumberPickerManager(Context context, ContentTypeNumberPickerBean bean, ContentTypeEnum type, IDialogListener listener) {
        this(context, bean, type, null, listener);
    }

    public ContentNumberPickerManager(Context context, ContentTypeNumberPickerBean bean, ContentTypeEnum type, NumberPicker.Formatter formatter, IDialogListener listener) {
        super(context, 0, listener);
        this.type = type;
        numberBean = bean;
        picker = new NumberPicker(context);
        // A step of 0 or less is treated as 1 so the divisions cannot fail; with min 10, max 30
        // and step 5 the indices run 0..4, and current 20 opens at index 2.
        int step = Math.max(1, bean.getStep());
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, (bean.getMax() - bean.getMin()) / step));
        picker.setValue((bean.getCurrent() - bean.getMin()) / step);
        // Labels show the real value min + index * step, passed through the formatter when one is
        // given; in the range above, index 3 shows 25.
        picker.setFormatter(value -> formatter != null ? formatter.format(bean.getMin() + value * step)
                : String.valueOf(bean.getMin() + value * step));
        mContentView = picker;
    }

    public ContentNumberPickerManager(Context context, ContentTypeCountDownBean bean, ContentTypeEnum type, IDialogListener listener) {
        super(context, 0, listener);
        this.type = type;
        countDownBean = bean;
        picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(24 * 60);
        // Seconds are cut down to whole minutes, so 150 seconds opens at minute 2.
        picker.setValue(bean.getSeconds() / 60);
        mContentView = picker;
    }

    /** The count-down starts again from time seconds (0 or less: from the bean's time). */
    public void resetCountDown(int time) {
        if (countDownBean != null) {
            picker.setValue((time > 0 ? time : countDownBean.getSeconds()) / 60);
        }
    }

    @Override
    public Object getData() {
        if (countDownBean != null) {
            // Returns seconds, so minute index 2 gives 120.
            return picker.getValue() * 60;
        }
        return numberBean.getMin() + picker.getValue() * Math.max(1, numberBean.getStep());
    }
}
