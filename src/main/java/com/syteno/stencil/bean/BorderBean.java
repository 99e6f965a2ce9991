package com.syteno.stencil.bean;

/**
 * Which divider a menu row draws under itself: a full-width one (middle) or an indented thin one
 * (thin middle). MenuUtils sets it: thin between rows of one group, full after a group's last row.
 */
public class BorderBean {

    private boolean middle;
    private boolean thinMiddle;

    public BorderBean() {
    }

    public BorderBean(boolean middle, boolean thinMiddle) {
        this.middle = middle;
        this.thinMiddle = thinMiddle;
    }

    public boolean isMiddle() {
        return middle;
    }

    public void setMiddle(boolean middle) {
        this.middle = middle;
    }

    public boolean isThinMiddle() {
        return thinMiddle;
    }

    public void setThinMiddle(boolean thinMiddle) {
        this.thinMiddle = thinMiddle;
    }
}
