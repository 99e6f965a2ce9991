/*
 * Wraps a single string payload in a field named data.
 */
package com.albelio.sdk.mini.bean;

public class WifiRes {

    public String data;
}
