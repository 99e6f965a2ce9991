package unnamed;

/**
 * Asks the home page to open a group's panel (a group just made or edited).
 */
public class GroupJumpPanelEvent {
    private final long mGroupId;

    public GroupJumpPanelEvent(long groupId) {
        this.mGroupId = groupId;
    }

    public long getmGroupId() {
        return mGroupId;
    }
}
