package com.tuya.smart.asynclib.rx;

/** Something that can stop delivering. */
public interface Disposable {
    void dispose();

    boolean isDisposed();
}
