/*
 * Two-field holder pairing an open flag with a product identifier field named prouctId.
 */
package com.albelio.sdk.mini.bean;

public class CheckOpenDeviceRes {

    public boolean isOpen;
    public String prouctId;
}
