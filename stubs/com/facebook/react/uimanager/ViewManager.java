// Stand-in for React Native's com.facebook.react.uimanager.ViewManager (not served): a native view type JS can create.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View, C> {
    public abstract String getName();
}
