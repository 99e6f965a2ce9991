package com.tuya.smart.asynclib.rx.Attaches;

import com.tuya.smart.asynclib.rx.Observer;
import com.tuya.smart.asynclib.rx.OnAttach;

/** A source that produces its value later, by calling resolve (for example from a callback). */
public abstract class Promise<T> implements OnAttach<T> {

    public interface Resolve<T> {
        void resolve(T value);
    }

    public abstract void call(Resolve<T> resolve);

    @Override
    public void attach(final Observer<? super T> observer) {
        call(new Resolve<T>() {
            @Override
            public void resolve(T value) {
                if (observer != null) {
                    observer.push(value);
                }
            }
        });
    }
}
