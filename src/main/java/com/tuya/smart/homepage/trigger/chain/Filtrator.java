package com.tuya.smart.homepage.trigger.chain;

/**
 * One link of a chain of filters run for a home page event; it goes on to the next with
 * {@link Chain#proceed()}.
 */
public interface Filtrator {
    void filter(Chain chain);

    interface Chain {
        void proceed();
    }
}
