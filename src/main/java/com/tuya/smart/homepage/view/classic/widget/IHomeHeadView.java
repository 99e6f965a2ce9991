package com.tuya.smart.homepage.view.classic.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The head of the classic home page.
 */
public interface IHomeHeadView {
    void getData(long homeId);

    View getView(LayoutInflater inflater, ViewGroup container, boolean isAttachToRoot);

    void onDestroy();
}
