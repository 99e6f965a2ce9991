/*
 * A source whose call runs synchronously on the attaching thread; with a null observer the value
 * is still computed, then dropped.
 */
package com.tuya.smart.asynclib.rx.functions;

import com.tuya.smart.asynclib.rx.Observer;
import com.tuya.smart.asynclib.rx.OnAttach;

/** A source that computes its value when attached. */
public abstract class Call<T> implements OnAttach<T> {
    public abstract T call();

    @Override
    public void attach(Observer<? super T> observer) {
        T value = call();
        if (observer != null) {
            observer.push(value);
        }
    }
}
