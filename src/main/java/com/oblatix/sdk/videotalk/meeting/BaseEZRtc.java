/*
 * Reports an ERTCMainStat to a listener on a Timer. startMainStat replaces any running timer with
 * two tasks. One runs every interval seconds, updates the stat's end time and passes the stat to
 * the listener. The other runs every 2 s and adds remote video time only when accuRemoteVideoTime
 * has set videoFlag since its last run. stopMainStat cancels the timer and sends one last report.
 * The main task uses mainStat before its null check, so mainStat must be set before startMainStat.
 */
package com.oblatix.sdk.videotalk.meeting;

import com.oblatix.sdk.videotalk.RtcStatisticListener;
import com.oblatix.sdk.videotalk.statistics.ERTCMainStat;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseEZRtc {
    public int interval;
    public ERTCMainStat mainStat;
    public Timer timer;
    public RtcStatisticListener rtcStatisticListener;
    public TimerTask timerTaskMain;
    public TimerTask timerTaskVideo;

    /**
     * Set by accuRemoteVideoTime and cleared by the video task, so any number of calls within one
     * 2 s tick adds video time only once.
     */
    public boolean videoFlag;

    private void initTimerAndTask() {
        timer = new Timer();
        timerTaskMain = new TimerTask() {
            @Override
            public void run() {
                mainStat.updateEndTime();
                if (null != rtcStatisticListener && null != mainStat) {
                    rtcStatisticListener.onMainStatistics(mainStat);
                }
            }
        };
        timerTaskVideo = new TimerTask() {
            @Override
            public void run() {
                if (videoFlag) {
                    mainStat.accuRemoteVideoTime();
                    videoFlag = false;
                }
            }
        };

    }

    public void accuRemoteVideoTime() {
        videoFlag = true;
    }

    public void exitRoom() {
        if (mainStat != null) {
            mainStat.exit();
        }
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public final void setStatisticListener(RtcStatisticListener listener) {
        this.rtcStatisticListener = listener;
    }

    /**
     * Uses the argument rather than the interval field; 0 or less becomes 60. An interval of 5
     * sends the first report after 5000 ms and then one every 5000 ms.
     */
    public void startMainStat(int interval) {
        if (interval <= 0) {
            interval = 60;
        }
        // A cancelled Timer cannot take new tasks, so initTimerAndTask builds a fresh timer and
        // fresh tasks on each start.
        if (timer != null) {
            timer.cancel();
        }
        initTimerAndTask();
        timer.schedule(timerTaskMain, interval * 1000, interval * 1000);
        timer.schedule(timerTaskVideo, 2000, 2000);
    }

    public void stopMainStat() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Clearing the flag drops a video tick that was set but not yet counted.
        videoFlag = false;
        if (null != rtcStatisticListener && null != mainStat) {
            rtcStatisticListener.onMainStatistics(mainStat);
        }
    }


}
