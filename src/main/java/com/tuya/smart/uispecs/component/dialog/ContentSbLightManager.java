/*
 * Shows two stacked sliders, hue 0..360 and brightness 0..100, opened at the colour parsed from
 * the bean. getData() turns their positions into two HSV arrays inside a ContentTypeLightBackBean.
 * A missing or unparsable colour starts the sliders at hue 0 and full brightness.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBackBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBean;

/**
 * A light's colour page: hue and brightness sliders starting at the bean's colour; the result is
 * the picked colour as HSV (ContentTypeLightBackBean).
 */
public class ContentSbLightManager extends IContentManager {
    public final ContentTypeEnum type;
    public final ContentTypeLightBean bean;
    public final SeekBar hue;
    public final SeekBar value;

    public ContentSbLightManager(Context context, ContentTypeEnum type, ContentTypeLightBean bean, IDialogListener listener) {
        super(context, 0, listener);
        this.type = type;
        this.bean = bean;
        float[] hsv = new float[]{0f, 1f, 1f};
        if (bean.getColor() != null) {
            try {
                Color.colorToHSV(Color.parseColor(bean.getColor()), hsv);
            } catch (IllegalArgumentException e) {
                // not a colour: start from red at full brightness
            }
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        hue = new SeekBar(context);
        hue.setMax(360);
        hue.setProgress(Math.round(hsv[0]));
        value = new SeekBar(context);
        value.setMax(100);
        // Brightness is held as a fraction, so 0.75 becomes progress 75.
        value.setProgress(Math.round(hsv[2] * 100));
        layout.addView(hue);
        layout.addView(value);
        mContentView = layout;
    }

    @Override
    public Object getData() {
        // Saturation is 1 in both arrays. The point is the hue at full brightness; the picked
        // colour adds the slider's brightness, so progress 40 gives 0.4.
        float[] point = new float[]{hue.getProgress(), 1f, 1f};
        float[] picked = new float[]{hue.getProgress(), 1f, value.getProgress() / 100f};
        return new ContentTypeLightBackBean(point, picked);
    }
}
