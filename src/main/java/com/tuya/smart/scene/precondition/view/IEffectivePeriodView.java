package com.tuya.smart.scene.precondition.view;

import com.syteno.stencil.bean.PlaceFacadeBean;

/**
 * The effective-period page: when in the day (all day, daytime, night or from start to end), on which
 * week days, and in which city (daytime and night follow its sunrise and sunset) an automation may run.
 */
public interface IEffectivePeriodView {
    void setLocationCityName(String city);

    void setLocationCityName(PlaceFacadeBean place);

    String getLocationCityName();

    void showGotoSetFamilyPosition();

    void setStartTime(String start);

    void setEndTime(String end);

    String getStartTime();

    String getEndTime();

    void setTimeZoneId(String timeZoneId);

    String getTimeZone();

    void initChooseState(String timeInterval);

    String getTimeInterval();

    void setRepeateTime(String loops);
}
