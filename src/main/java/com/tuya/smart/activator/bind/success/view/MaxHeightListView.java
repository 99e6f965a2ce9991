/*
 * A ListView whose measured height is capped at maxHeight pixels, taken from the maxHeight
 * styleable attribute and falling back to 400.
 */
package com.tuya.smart.activator.bind.success.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import com.tuya.smart.activator.bind.success.R;

public class MaxHeightListView extends ListView {
    //最大高度, 默认值
    public int maxHeight = 400;

    public MaxHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //获取属性值
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.MaxHeightListView);
        // The current field value is passed as the fallback, so maxHeight stays 400 when the XML
        // sets no attribute; only this XML-inflation constructor exists.
        maxHeight = a.getDimensionPixelSize(R.styleable.MaxHeightListView_maxHeight,
                maxHeight);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The AT_MOST spec lets the list size to its content up to maxHeight; with maxHeight 400,
        // content needing 250 px measures 250, and content needing 900 px stops at 400.
        int expandSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
        if (getMeasuredHeight() > maxHeight) {
            //超过最大高度，设置指定高度
            setMeasuredDimension(getMeasuredWidth(), maxHeight);
        }
    }
}
