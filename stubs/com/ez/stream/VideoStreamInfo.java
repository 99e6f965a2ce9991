// Stand-in for the vendor camera SDK's (com.ez.stream, not served) playback span: begin and end time as
// the stream client writes them.
package com.ez.stream;

public class VideoStreamInfo {
    public String beginTime;
    public String endTime;
}
