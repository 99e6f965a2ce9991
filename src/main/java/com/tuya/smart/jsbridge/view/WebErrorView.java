/*
 * An error layout switched by visibility. show installs the retry click handler and makes the view
 * visible. hide uses GONE, so the view also gives up its space in the layout.
 */
package com.tuya.smart.jsbridge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** Shown when a page fails to load; a tap retries. */
public class WebErrorView extends LinearLayout {

    public WebErrorView(Context context) {
        super(context);
    }

    public WebErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(View.OnClickListener retry) {
        // Replaces any earlier listener, so after repeated show calls only the latest retry action
        // runs.
        setOnClickListener(retry);
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
