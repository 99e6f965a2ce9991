// Stand-in for the vendor camera SDK's (com.videogo, not served) description of a recording to play back:
// its start and stop time.
package com.videogo.remoteplayback;

import java.util.Calendar;

public class RemoteFileInfo {
    private Calendar startTime;
    private Calendar stopTime;

    public Calendar getStartTime() {
        return startTime;
    }

    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    public Calendar getStopTime() {
        return stopTime;
    }

    public void setStopTime(Calendar stopTime) {
        this.stopTime = stopTime;
    }

    public RemoteFileInfo copy() {
        RemoteFileInfo copy = new RemoteFileInfo();
        copy.startTime = startTime == null ? null : (Calendar) startTime.clone();
        copy.stopTime = stopTime == null ? null : (Calendar) stopTime.clone();
        return copy;
    }
}
