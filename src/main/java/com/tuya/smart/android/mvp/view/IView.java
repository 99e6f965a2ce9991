package com.tuya.smart.android.mvp.view;

/** Marker of an MVP view (a screen a presenter drives). */
public interface IView {
}
