package com.syteno.stencil.event;

import unnamed.ab2;

/** Receives the "user profile changed" event (posted on the SDK event bus). */
public interface PersonalInfoEvent {
    default void onEvent(ab2 event) {
    }
}
