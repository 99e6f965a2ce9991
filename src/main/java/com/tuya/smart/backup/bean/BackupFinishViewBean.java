/*
 * Holds a success flag and, for each of devices, groups and scenes, three tallies named fail,
 * success and total, all kept as strings. The getters and setters read and write the public fields
 * directly, with no checks or conversion. The class is Serializable, so an instance can be passed
 * whole through Java serialization.
 */
package com.tuya.smart.backup.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding,
 * removing or retyping a field changes it and stops older serialized instances from being read.
 */
public class BackupFinishViewBean implements Serializable {
    /**
     * Tallies are strings, so nothing checks that they are numeric or that fail plus success
     * equals total; each is null until set.
     */
    public String devNumberFail;
    public String devNumberSuccess;
    public String devNumberTotal;
    public String groupNumberFail;
    public String groupNumberSuccess;
    public String groupNumberTotal;
    /**
     * The field is named isSuccess, but its accessors are isSuccess() and setSuccess(), so
     * JavaBeans introspection reports a property named success; it defaults to false.
     */
    public boolean isSuccess;
    public String sceneNumberFail;
    public String sceneNumberSuccess;
    public String sceneNumberTotal;

    public String getDevNumberFail() {
        return devNumberFail;
    }

    public String getDevNumberSuccess() {
        return devNumberSuccess;
    }

    public String getDevNumberTotal() {
        return devNumberTotal;
    }

    public String getGroupNumberFail() {
        return groupNumberFail;
    }

    public String getGroupNumberSuccess() {
        return groupNumberSuccess;
    }

    public String getGroupNumberTotal() {
        return groupNumberTotal;
    }

    public String getSceneNumberFail() {
        return sceneNumberFail;
    }

    public String getSceneNumberSuccess() {
        return sceneNumberSuccess;
    }

    public String getSceneNumberTotal() {
        return sceneNumberTotal;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setDevNumberFail(String devNumberFail) {
        this.devNumberFail = devNumberFail;
    }

    public void setDevNumberSuccess(String devNumberSuccess) {
        this.devNumberSuccess = devNumberSuccess;
    }

    public void setDevNumberTotal(String devNumberTotal) {
        this.devNumberTotal = devNumberTotal;
    }

    public void setGroupNumberFail(String groupNumberFail) {
        this.groupNumberFail = groupNumberFail;
    }

    public void setGroupNumberSuccess(String groupNumberSuccess) {
        this.groupNumberSuccess = groupNumberSuccess;
    }

    public void setGroupNumberTotal(String groupNumberTotal) {
        this.groupNumberTotal = groupNumberTotal;
    }

    public void setSceneNumberFail(String sceneNumberFail) {
        this.sceneNumberFail = sceneNumberFail;
    }

    public void setSceneNumberSuccess(String sceneNumberSuccess) {
        this.sceneNumberSuccess = sceneNumberSuccess;
    }

    public void setSceneNumberTotal(String sceneNumberTotal) {
        this.sceneNumberTotal = sceneNumberTotal;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
