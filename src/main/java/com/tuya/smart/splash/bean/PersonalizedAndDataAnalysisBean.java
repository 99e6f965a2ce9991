/*
 * Carries the user id and two integer switches for personalized recommendations and data analysis,
 * returned by the push-settings query.
 */
package com.tuya.smart.splash.bean;

/**
 * 个性化推荐和数据统计开关状态
 */
public class PersonalizedAndDataAnalysisBean {

    public String uid;

    /**
     * SplashModel treats exactly 1 as enabled; any other value is stored as disabled.
     */
    public int personalized;

    public int dataAnalysis;

    public int getDataAnalysis() {
        return dataAnalysis;
    }

    public int getPersonalized() {
        return personalized;
    }

    public String getUid() {
        return uid;
    }

    public void setDataAnalysis(int dataAnalysis) {
        this.dataAnalysis = dataAnalysis;
    }

    public void setPersonalized(int personalized) {
        this.personalized = personalized;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
