// Stand-in for the cloud SDK bean com.tuya.smart.home.sdk.bean.scene.SceneAuthBean (not in the first commit): a scene a member may run.
package com.tuya.smart.home.sdk.bean.scene;

import java.util.*;

public class SceneAuthBean {
    private String sceneId;
    private String name;
    private boolean auth;

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    private int ruleGenre;

    /** The rule (scene) id, the same as the scene id. */
    public String getRuleId() {
        return sceneId;
    }

    /** 1: a tap-to-run scene, 2: an automation. */
    public int getRuleGenre() {
        return ruleGenre;
    }

    public void setRuleGenre(int ruleGenre) {
        this.ruleGenre = ruleGenre;
    }
}
