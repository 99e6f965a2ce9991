package unnamed;

import java.util.ArrayList;

/**
 * One entry of a Matter device's access control list: the privilege (5 administer), the authentication mode
 * (2 CASE), the subjects (node ids), the targets (null: every cluster and endpoint) and the fabric index.
 */
public class AccessControlEntry {
    public Integer privilege;
    public Integer authMode;
    public ArrayList<Object> subjects;
    public ArrayList<Object> targets;
    public Integer fabricIndex;

    public AccessControlEntry(Integer privilege, Integer authMode, ArrayList<Object> subjects,
                              ArrayList<Object> targets, Integer fabricIndex) {
        this.privilege = privilege;
        this.authMode = authMode;
        this.subjects = subjects;
        this.targets = targets;
        this.fabricIndex = fabricIndex;
    }

    @Override
    public String toString() {
        return "AccessControlEntry{privilege=" + privilege + ", authMode=" + authMode + ", subjects=" + subjects
                + ", fabricIndex=" + fabricIndex + "}";
    }
}
