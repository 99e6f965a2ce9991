package com.tuya.smart.asynclib.rx;

/** The source of an Async chain: pushes its value(s) to the observer attached (null: nobody listens). */
public interface OnAttach<T> {
    void attach(Observer<? super T> observer);
}
