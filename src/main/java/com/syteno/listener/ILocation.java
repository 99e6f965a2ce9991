package com.syteno.listener;

/** One location provider: started for a fix, stopped once it reported or timed out. */
public interface ILocation {
    void start();

    void stop();
}
