/*
 * Both lookups walk the rooms in list order and return the first room whose device list (matched
 * by device id string) or group list (matched by numeric group id) holds the target. A room with a
 * null list is skipped, and a null room list, a null device id or no match gives null.
 */
package unnamed;

import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

/**
 * Finds the room of a home that holds a device or a group (null when none does).
 */
public final class RoomLookup {
    private RoomLookup() {
    }

    /**
     * The first match wins, so a device listed in two rooms resolves to the room that comes
     * earlier in the list.
     */
    public static RoomBean findRoomByDevId(List<RoomBean> rooms, String devId) {
        if (rooms == null || devId == null) {
            return null;
        }
        for (RoomBean room : rooms) {
            if (room.getDeviceList() == null) {
                continue;
            }
            for (DeviceBean device : room.getDeviceList()) {
                // devId is the receiver of equals, so a device whose own id is null does not match
                // and throws nothing.
                if (devId.equals(device.getDevId())) {
                    return room;
                }
            }
        }
        return null;
    }

    public static RoomBean findRoomByGroupId(List<RoomBean> rooms, long groupId) {
        if (rooms == null) {
            return null;
        }
        for (RoomBean room : rooms) {
            if (room.getGroupList() == null) {
                continue;
            }
            for (GroupBean group : room.getGroupList()) {
                if (group.getId() == groupId) {
                    return room;
                }
            }
        }
        return null;
    }
}
