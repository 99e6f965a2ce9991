package com.tuya.smart.dynamic.resource.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/** The image button the kit puts in place of an AppCompatImageButton, so its picture can be replaced. */
public class DynamicImageButton extends AppCompatImageButton {
    public DynamicImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
