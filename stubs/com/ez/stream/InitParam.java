// Stand-in for the vendor camera SDK's (com.ez.stream, not served) native stream client parameters: the
// camera, its channel, the stream type (1 live, 2 playback) and the retry settings (inhibited client
// type, proxy or not).
package com.ez.stream;

public class InitParam {
    public String szDevSerial;
    public int iChannelNumber;
    public int iStreamType;
    public int iStreamInhibit;
    public int iNeedProxy;
}
