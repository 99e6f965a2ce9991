/*
 * Receives events from web pages as objects whose toString is JSON and converts them into
 * WebTrackBean events. Any type containing "click" is renamed "event.click" and reported directly.
 * "page.visible" first advances PageStackHelper and is then reported as "page.enter", with the
 * previous page's lived time. Beans without a type, and any other type, produce nothing.
 */
package com.tuya.android.tracker.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.android.tracker.core.webpage.WebTrackBean;

import java.util.LinkedList;

public class WebEventTracker extends InfoTracker {
    public static final String WEB_CLICK_EVENT = "click";
    public LinkedList<String> webPages = new LinkedList<>();

    public static WebEventTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private WebEventTracker() {
    }

    public void eventTrack(Object wpbBean) {
        if (wpbBean != null) {
            // The payload is parsed from toString, so it must be JSON text; null input is ignored.
            JSONObject json = JSON.parseObject(wpbBean.toString());
            WebTrackBean bean = JSON.toJavaObject(json, WebTrackBean.class);
            if (bean.getEventType() == null) {
                return;
            }
            // Matching is by substring, so "click" and "event.click" both count.
            if (bean.getEventType().contains(WEB_CLICK_EVENT)) {
                bean.setEventType("event.click");
                cacheTrackInfo(transformData(bean));
            } else if ("page.visible".equals(bean.getEventType())) {
                webPageLifecycleCallback(transformData(bean));
            }
        }
    }

    //将JS传递的参数转换为埋点数据,String类型的Business字段转为JSON
    private WebTrackBean transformData(WebTrackBean infoBean) {
        // Web beans carry their label as text, which is copied into title. Business given as a
        // JSON string, e.g. "{\"a\":1}", is parsed into a JSON value, while non-string business is
        // left as is.
        infoBean.setTitle(infoBean.getText());
        infoBean.setWebPage(true);
        infoBean.setEventTime(System.currentTimeMillis());
        if (infoBean.getBusiness() instanceof String) {
            infoBean.setBusiness(JSON.parse((String) infoBean.getBusiness()));
        }
        return infoBean;
    }


    private void webPageLifecycleCallback(WebTrackBean bean) {
        // The interval is measured only while the activity is not paused; otherwise the previous
        // interval is reported again.
        if (!PageStackHelper.isIsActivityPaused()) {
            PageStackHelper.calculatePageLivedTime();
        }
        // The stamp is reset after the measurement, so the next page.visible measures how long
        // this page was shown.
        PageStackHelper.pageShowTime();
        PageStackHelper.updatePageStack(bean.getCurrentPage());
        // A referrer sent by the page is kept; otherwise the page that was current before this one
        // is used.
        if (TextUtils.isEmpty(bean.getReferrerPage())) {
            bean.setReferrerPage(PageStackHelper.getReferrerPage());
        }
        bean.setEventType("page.enter");
        bean.setActivePage(bean.getReferrerPage());
        bean.setActiveTime(PageStackHelper.getPageLivedTime());
        // transformData runs again here, refreshing the event time; business parsed on the first
        // pass is no longer a string and stays unchanged.
        cacheTrackInfo(transformData(bean));
    }


    public static class InstanceHolder {
        public static final WebEventTracker INSTANCE = new WebEventTracker();
    }

}
