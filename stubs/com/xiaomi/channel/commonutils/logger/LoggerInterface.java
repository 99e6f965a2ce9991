// Stand-in for Xiaomi's push SDK type com.xiaomi.channel.commonutils.logger.LoggerInterface (not served): where the SDK logs.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
