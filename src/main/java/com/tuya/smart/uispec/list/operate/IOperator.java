package com.tuya.smart.uispec.list.operate;

/**
 * Binds the listeners of a row's view holder once, when the holder is made.
 */
public interface IOperator<VH> {
    void listenerBind(VH holder);
}
