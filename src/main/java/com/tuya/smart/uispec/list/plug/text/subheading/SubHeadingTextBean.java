/*
 * Holds a section heading's text plus three padding values that a holder reads when it binds the
 * row.
 */
package com.tuya.smart.uispec.list.plug.text.subheading;

import com.tuya.smart.uispec.list.plug.text.TextBean;

/**
 * A section heading; the paddings (dp) replace the layout's when top or bottom is set.
 */
public class SubHeadingTextBean extends TextBean {
    /**
     * All three start at 0 when never set and are plain ints with no range check here, so a holder
     * that applies them gets whatever the caller stored, negative values included.
     */
    public int leftPadding;
    public int topPadding;
    public int bottomPadding;

    public int getLeftPadding() {
        return leftPadding;
    }

    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }

    public int getTopPadding() {
        return topPadding;
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }
}
