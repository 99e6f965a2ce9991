/*
 * Passes a result back to its caller as any number of untyped arguments.
 */
package com.tuya.smart.jsbridge.base;

public interface Callback {
    void invoke(Object... args);
}
