/*
 * Remembers one family id and whether a request was made for it; hasRequested(id) needs both a
 * matching id and the flag.
 */
package com.tuya.smart.commonbiz.family;

public class LastRemovedFamily {

    public long familyId;

    public boolean hasRequested;

    public LastRemovedFamily(long familyId) {
        this.familyId = familyId;
        this.hasRequested = false;
    }

    public void clear() {
        familyId = -1;
        hasRequested = false;
    }

    public long getFamilyId() {
        return familyId;
    }

    public boolean hasRequested(long familyId) {
        return this.familyId == familyId && hasRequested;
    }

    public void requested(long familyId) {
        this.familyId = familyId;
        this.hasRequested = true;
    }

    public void tagLastFamily(long familyId) {
        // Retagging the same id keeps the flag, e.g. requested(5) then tagLastFamily(5) leaves
        // hasRequested(5) true.
        if (this.familyId != familyId) {
            hasRequested = false;
        }
        this.familyId = familyId;
    }

}
