package com.tuya.social.amazon.triple;

/** One way the bind-process screen can have been opened: whether it applies, and what it does. */
public interface IFlow {
    boolean conditionMatch();

    void access();
}
