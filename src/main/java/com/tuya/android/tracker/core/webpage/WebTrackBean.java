package com.tuya.android.tracker.core.webpage;

import com.tuya.android.tracker.core.TrackInfoBean;

/**
 * An event a web page reports to the tracker, with the text of the element it concerns.
 */
public class WebTrackBean extends TrackInfoBean {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
