package com.tuya.smart.asynclib.rx.functions;

import com.tuya.smart.asynclib.rx.Observer;
import com.tuya.smart.asynclib.rx.OnAttach;

/** A source that only does some work when attached and pushes nothing. */
public abstract class Action<T> implements OnAttach<T> {
    public abstract void action();

    @Override
    public void attach(Observer<? super T> observer) {
        action();
    }
}
