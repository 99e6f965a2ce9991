package com.selvelio.zhsdk.udp;

public interface HeartbeatTimer$OnScheduleListener {
}
