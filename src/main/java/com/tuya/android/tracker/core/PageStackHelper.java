/*
 * Holds the current page, the previous page and page timing in static fields, with no
 * synchronization. updatePageStack shifts the current page into prePage. calculatePageLivedTime
 * measures the time since the last pageShowTime stamp, so it must run before pageShowTime resets
 * the stamp. For example, a stamp at 1000 and a call at 4500 give 3500 ms. If no stamp was ever
 * taken, the stamp is 0 and the interval equals the current epoch millis.
 */
package com.tuya.android.tracker.core;

public class PageStackHelper {
    public static boolean isActivityPause; //当前Activity的状态

    public static String currentPage; //当前 Page
    public static String prePage; //前一个 Page
    public static long pageShowTimestamp;  //当前Page时间
    public static long pageLivedInterval; //page存活的时间，单位：毫秒

    public static boolean isIsActivityPaused() {
        return isActivityPause;
    }

    public static void setActivityPause(boolean isActivityPause) {
        PageStackHelper.isActivityPause = isActivityPause;
    }

    public static String getCurrentPage() {
        return currentPage;
    }

    public static String getReferrerPage() {
        return prePage;
    }

    public static void pageShowTime() {
        pageShowTimestamp = System.currentTimeMillis();
    }

    public static long getCurrentActivityShowTime() {
        return pageShowTimestamp;
    }

    /**
     * The previous page becomes the referrer; calling twice with the same page makes both fields
     * equal.
     */
    public static void updatePageStack(String page) {
        prePage = currentPage;
        currentPage = page;
    }

    public static void calculatePageLivedTime() {
        pageLivedInterval = System.currentTimeMillis() - pageShowTimestamp;
    }

    public static long getPageLivedTime() {
        return pageLivedInterval;
    }

}
