package com.tuya.smart.personal.base.bean;

/** When the app last asked for a rating, and on how many days in a row it was started. */
public class GuideScoreBean {
    private long lastGuideScore;
    private int startCount;
    private long lastStartTime;

    public long getLastGuideScore() {
        return lastGuideScore;
    }

    public void setLastGuideScore(long lastGuideScore) {
        this.lastGuideScore = lastGuideScore;
    }

    public int getStartCount() {
        return startCount;
    }

    public void setStartCount(int startCount) {
        this.startCount = startCount;
    }

    public long getLastStartTime() {
        return lastStartTime;
    }

    public void setLastStartTime(long lastStartTime) {
        this.lastStartTime = lastStartTime;
    }

}
