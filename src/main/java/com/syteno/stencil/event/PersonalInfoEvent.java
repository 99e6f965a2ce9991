package com.syteno.stencil.event;

import unnamed.PersonalInfoChangedEvent;

/** Receives the "user profile changed" event (posted on the SDK event bus). */
public interface PersonalInfoEvent {
    default void onEvent(PersonalInfoChangedEvent event) {
    }
}
