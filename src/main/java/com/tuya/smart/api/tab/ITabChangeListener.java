package com.tuya.smart.api.tab;

/**
 * A tab told when it becomes the current tab and when it stops being it.
 */
public interface ITabChangeListener {

    void onEnter();

    void onLeave();
}
