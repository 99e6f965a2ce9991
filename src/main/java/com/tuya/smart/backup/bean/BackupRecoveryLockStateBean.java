package com.tuya.smart.backup.bean;

/**
 * Restore lock of a home (home.m.backup2recovery.valid): 0 free, 1 another member is backing up,
 * 2 another member is restoring.
 */
public class BackupRecoveryLockStateBean {
    public int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
