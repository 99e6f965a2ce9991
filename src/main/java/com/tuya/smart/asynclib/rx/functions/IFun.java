package com.tuya.smart.asynclib.rx.functions;

/** Maps a value of the chain to another. */
public interface IFun<T, R> {
    R call(T value);
}
