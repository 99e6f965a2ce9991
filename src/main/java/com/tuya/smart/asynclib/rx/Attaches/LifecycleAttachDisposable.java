/*
 * Forwards values from an upstream OnAttach to a downstream observer only while this object is not
 * disposed. It becomes disposed when dispose() is called or when the given lifecycle reaches
 * ON_DESTROY. The inherited AtomicBoolean value is the disposed flag, and compareAndSet(false,
 * true) means it only ever flips one way.
 */
package com.tuya.smart.asynclib.rx.Attaches;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tuya.smart.asynclib.rx.Disposable;
import com.tuya.smart.asynclib.rx.Observer;
import com.tuya.smart.asynclib.rx.OnAttach;
import com.tuya.smart.asynclib.rx.observers.ObserverDisposable;

import java.util.concurrent.atomic.AtomicBoolean;

public class LifecycleAttachDisposable<T> extends AtomicBoolean implements OnAttach<T>, Disposable {

    public OnAttach parent;
    public LifecycleEventObserver eventObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            // Only ON_DESTROY counts; every other lifecycle event leaves the flag unchanged.
            if(event == Lifecycle.Event.ON_DESTROY){
                LifecycleAttachDisposable.this.compareAndSet(false, true);
            }
        }
    };

    public LifecycleAttachDisposable(OnAttach parent, Lifecycle lifecycle){
        this.parent = parent;
        lifecycle.addObserver(eventObserver);
    }

    @Override
    public void attach(final Observer<? super T> observer) {
        // The flag is checked once, here: if the object is already disposed when attach is called,
        // the parent is never attached.
        if(!get()){
            // This disposable is handed to the ObserverDisposable wrapper, and each value it
            // receives is pushed to the observer unchanged.
            parent.attach(new ObserverDisposable<T>(this){
                @Override
                public void onPush(T value) {
                    observer.push(value);
                }
            });
        }
    }

    @Override
    public void dispose() {
        compareAndSet(false, true);
    }

    @Override
    public boolean isDisposed() {
        return get();
    }
}
