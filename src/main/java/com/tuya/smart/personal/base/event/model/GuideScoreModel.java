package com.tuya.smart.personal.base.event.model;

import android.content.Context;

/** Event: check whether to ask the user for a rating, on this screen. */
public class GuideScoreModel {
    private final Context context;

    public GuideScoreModel(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
