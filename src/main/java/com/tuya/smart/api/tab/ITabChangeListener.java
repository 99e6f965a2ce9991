package com.tuya.smart.api.tab;

/**
 * A tab getter that wants to know when its tab is entered and left.
 */
public interface ITabChangeListener {

    void onEnter();

    void onLeave();
}
