// Stand-in for the vendor camera SDK's (com.videogo, not served) entry of a recording list: start and end
// as 14-digit times (yyyyMMddHHmmss), its position in the list; ordered by start.
package com.videogo.openapi.bean.resp;

import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.util.Utils;

public class CloudPartInfoFile implements Comparable<CloudPartInfoFile> {
    private String startTime;
    private String endTime;
    private int position;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public RemoteFileInfo getRemoteFileInfo() {
        RemoteFileInfo info = new RemoteFileInfo();
        info.setStartTime(Utils.convert14Calender(startTime));
        info.setStopTime(Utils.convert14Calender(endTime));
        return info;
    }

    @Override
    public int compareTo(CloudPartInfoFile other) {
        return startTime.compareTo(other.startTime);
    }
}
