package com.tuya.smart.scene.model.action;

/** An action of a scene of the newer scene library: its id, its executor ("dpIssue", "ruleTrigger"...) and the entity it acts on. */
public class SceneAction {
    private String id;
    private String actionExecutor;
    private String entityId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActionExecutor() {
        return actionExecutor;
    }

    public void setActionExecutor(String actionExecutor) {
        this.actionExecutor = actionExecutor;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }
}
