package com.tuya.smart.api.service;

/**
 * Answers which module app handles a route target.
 */
public abstract class SchemeService extends MicroService {

    /**
     * The class name of the ModuleApp registered for target, or null.
     */
    public abstract String getModuleClassByTarget(String target);
}
