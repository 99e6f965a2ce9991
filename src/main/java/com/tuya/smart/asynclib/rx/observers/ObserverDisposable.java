/*
 * Gates an observer on a shared Disposable: each push checks isDisposed first, so a value that
 * arrives after dispose never reaches onPush.
 */
package com.tuya.smart.asynclib.rx.observers;

import com.tuya.smart.asynclib.rx.Disposable;
import com.tuya.smart.asynclib.rx.Observer;

/** An observer that drops values once its disposable is disposed. */
public abstract class ObserverDisposable<T> implements Observer<T> {
    public final Disposable disposable;

    public ObserverDisposable(Disposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public void push(T value) {
        if (!disposable.isDisposed()) {
            onPush(value);
        }
    }

    public abstract void onPush(T value);
}
