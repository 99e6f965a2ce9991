package com.tuya.smart.asynclib.rx.Attaches;

import com.tuya.smart.asynclib.rx.Observer;
import com.tuya.smart.asynclib.rx.OnAttach;

/** One link of an Async chain built over the link before it. */
public abstract class AttachDisposable<T> implements OnAttach<T> {
    public final OnAttach parent;

    public AttachDisposable(OnAttach parent) {
        this.parent = parent;
    }

    @Override
    public void attach(Observer<? super T> observer) {
        onAttach(observer);
    }

    public abstract void onAttach(Observer observer);
}
