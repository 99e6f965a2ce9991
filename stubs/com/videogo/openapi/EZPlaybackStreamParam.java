// Stand-in for the vendor camera SDK's (com.videogo, not served) playback request: the recording's span.
package com.videogo.openapi;

import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.Calendar;

public class EZPlaybackStreamParam {
    final Calendar start;
    final Calendar stop;

    private EZPlaybackStreamParam(Calendar start, Calendar stop) {
        this.start = start;
        this.stop = stop;
    }

    public static EZPlaybackStreamParam createBy(EZDeviceRecordFile file) {
        return new EZPlaybackStreamParam(file.getStartTime(), file.getStopTime());
    }
}
