package com.oblatix.sdk.videotalk;

import com.oblatix.sdk.videotalk.statistics.ERTCMainStat;

/**
 * Receives a video talk session's statistics, periodically and when it ends.
 */
public interface RtcStatisticListener {
    void onMainStatistics(ERTCMainStat stat);
}
