package com.syteno.stencil.event;

import unnamed.SceneEventMessage;

/**
 * Receives the event-bus notice that shown data changed (on the main thread).
 */
public interface UIUpdateEvent {
    void onEventMainThread(SceneEventMessage message);
}
