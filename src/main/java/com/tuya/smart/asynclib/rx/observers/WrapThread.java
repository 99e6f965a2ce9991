/*
 * Moves delivery onto a Scheduler: push returns at once, and the wrapped observer receives the
 * value later on the scheduler's thread.
 */
package com.tuya.smart.asynclib.rx.observers;

import com.tuya.smart.asynclib.rx.Observer;
import com.tuya.smart.asynclib.schedulers.Scheduler;

/** Hands each value to the wrapped observer on the scheduler's thread. */
public class WrapThread<T> implements Observer<T> {
    public final Observer<? super T> observer;
    public final Scheduler scheduler;

    public WrapThread(Observer<? super T> observer, Scheduler scheduler) {
        this.observer = observer;
        this.scheduler = scheduler;
    }

    @Override
    public void push(final T value) {
        // A null observer means nobody listens, so nothing is scheduled at all.
        if (observer == null) {
            return;
        }
        scheduler.execute(new Runnable() {
            @Override
            public void run() {
                observer.push(value);
            }
        });
    }
}
