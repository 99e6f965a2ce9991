package com.syteno.stencil.event;

/**
 * Marks a subscriber of the scene action changes (SceneEventSender.modifySceneTaskFunction).
 */
public interface SceneModifyActionEvent {
}
