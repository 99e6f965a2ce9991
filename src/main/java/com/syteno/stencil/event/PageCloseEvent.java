package com.syteno.stencil.event;

import unnamed.PageFinishEvent;

/**
 * Receives the event-bus notice that open pages should close.
 */
public interface PageCloseEvent {
    void onEvent(PageFinishEvent event);
}
