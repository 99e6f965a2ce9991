/*
 * Holds the database version being upgraded from; exec does nothing here.
 */
package com.tuya.smart.personal.database.upgrade;

public class UpgradeHelper {

    public int oldVersion;

    public UpgradeHelper(int oldVersion) {
        this.oldVersion = oldVersion;
    }

    public void exec() {
    }

}
