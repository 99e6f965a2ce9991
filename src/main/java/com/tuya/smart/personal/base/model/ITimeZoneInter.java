/*
 * Groups the time-zone chooser's contracts: the model requests, lists, reads and updates zones by
 * id, and the view shows the list and the chosen id.
 */
package com.tuya.smart.personal.base.model;

import com.tuya.smart.personal.base.bean.TimezoneeBean;

import java.util.List;

/** The time-zone chooser: its screen and its model. */
public interface ITimeZoneInter {

    interface ITimeZoneView {
        void updateItemList(List<TimezoneeBean> list);

        void updateTimeZoneSuccess(String timezoneId);
    }

    interface ITimeZoneModel {
        List<TimezoneeBean> getTimeZoneList();

        String getTimezone();

        void onDestroy();

        void requestTimeZoneData();

        void updateTimeZone(String timezoneId);
    }
}
