package com.tuya.smart.upgrade.sqlite.model;

/**
 * A downloaded or downloading app package: its version and where it is stored.
 */
public class UpdateDO {
    public String version;
    public String url;
    public String path;
}
