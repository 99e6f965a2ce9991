/*
 * Groups care records into a two-level structure: one bean per calendar month, each holding hour
 * buckets, each holding the raw records for that hour. It reuses the month, hour and year
 * formatters from SmartDoorRecordUtils, so keys follow the default time zone. Month beans come out
 * in HashMap iteration order, not by time. Hour buckets inside a month are sorted newest first.
 * Records inside an hour keep their input order.
 */
package com.tuya.smart.xhzj_home_ui.utils;

import android.content.Context;

import com.tuya.smart.xhzj_home_ui.R;
import com.tuya.smart.xhzj_home_ui.bean.SmartPassCareRecordMapBean;
import com.tuya.smart.xhzj_home_ui.bean.SmartPassCareRecordMapDateBean;
import com.tuya.smart.xhzj_home_ui.bean.SmartPassCareRecordMapUiBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SmartPassCareRecordMapUtils {

    public static final String TAG = "SmartPassCareRecordMapUtils";


    /**
     * Used only to read the "this year" string resource for month labels.
     */
    public Context mContext;

    public SmartPassCareRecordMapUtils(Context context) {
        this.mContext = context;
    }

    /**
     * Adds the record to every hour bucket whose hour text matches; when none matches, it opens a
     * new hour bucket holding just this record. A null month bean does nothing.
     */
    private void addSameDate(SmartPassCareRecordMapUiBean bean, SmartPassCareRecordMapBean.Records record) {

        if (bean != null) {
            boolean isAdd = false;
            for (SmartPassCareRecordMapDateBean dateBean : bean.getItemBeans()) {
                String timeH = SmartDoorRecordUtils.sdfYMdH.format(new Date(record.getGmtCreate()));
                if (timeH.equals(dateBean.getTime())) {
                    isAdd = true;
                    dateBean.getItemBeans().add(record);
                }
            }

            if (!isAdd) {
                SmartPassCareRecordMapDateBean mapDateBean = transferSmartPassRecordMapToDataBean(record);
                bean.getItemBeans().add(mapDateBean);
            }
        }
    }

    /**
     * 指定的毫秒数是否是今年
     */
    public static boolean areInSameYear(long milliSecond) {
        // Same calendar-year check as SmartDoorRecordUtils.areInSameYear, in the default time
        // zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSecond);
        int year1 = calendar.get(Calendar.YEAR);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(System.currentTimeMillis());
        int year2 = calendar2.get(Calendar.YEAR);
        return year1 == year2;
    }

    /**
     * Builds an hour bucket keyed by both the hour text and its start in milliseconds; a null
     * record gives a bucket with no time set and no items.
     */
    private SmartPassCareRecordMapDateBean transferSmartPassRecordMapToDataBean(SmartPassCareRecordMapBean.Records record) {
        SmartPassCareRecordMapDateBean uiBean = new SmartPassCareRecordMapDateBean();
        if (record != null) {
            long timeH2 = 0;
            String timeH = SmartDoorRecordUtils.sdfYMdH.format(new Date(record.getGmtCreate()));
            try {
                // If parsing fails, times stays 0, which places this bucket last once buckets are
                // sorted newest first.
                timeH2 = SmartDoorRecordUtils.sdfYMdH.parse(timeH).getTime();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            uiBean.setTime(timeH);
            uiBean.setTimes(timeH2);
            uiBean.getItemBeans().add(record);
        }
        return uiBean;
    }

    /**
     * Builds a month bean for the given month start and seeds it with the first record's hour
     * bucket.
     */
    private SmartPassCareRecordMapUiBean transferSmartPassRecordMapToUIBean(long dayTimestamp, SmartPassCareRecordMapBean.Records record) {
        SmartPassCareRecordMapUiBean uiBean = new SmartPassCareRecordMapUiBean();
        uiBean.setTimes(dayTimestamp);
        String years = SmartDoorRecordUtils.sdfYear.format(new Date(dayTimestamp));

        if (SmartPassCareRecordMapUtils.areInSameYear(dayTimestamp)) {
            years = mContext.getResources().getString(R.string.xhzj_smart_pass_this_year_tip);
        }
        // The month label is two digits plus the Chinese month suffix, for example "03 月".
        uiBean.setMonth(SmartDoorRecordUtils.sdfMonth.format(new Date(dayTimestamp)) + " 月");
        uiBean.setYear(years);

        if (record != null) {
            SmartPassCareRecordMapDateBean dateBean = transferSmartPassRecordMapToDataBean(record);
            uiBean.getItemBeans().add(dateBean);
        }
        return uiBean;
    }

    /**
     * A null list gives an empty result; otherwise each record goes into its month bean, created
     * the first time that month is seen.
     */
    public ArrayList<SmartPassCareRecordMapUiBean> transferSmartPassRecordMapToUIBeans(ArrayList<SmartPassCareRecordMapBean.Records> records) {
        if (records == null) {
            return new ArrayList<>();
        }

        Map<Long, SmartPassCareRecordMapUiBean> map = new HashMap<>();
        for (SmartPassCareRecordMapBean.Records record : records) {
            long dayTimestamp = record.getGmtCreate();
            String monthSdf = SmartDoorRecordUtils.sdfYM.format(new Date(dayTimestamp));
            try {
                // If parsing fails, the raw creation time stays as the key, so that record gets a
                // month bean of its own.
                dayTimestamp = SmartDoorRecordUtils.sdfYM.parse(monthSdf).getTime();
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            if (map.containsKey(dayTimestamp)) {
                SmartPassCareRecordMapUiBean uiBean = map.get(dayTimestamp);
                addSameDate(uiBean, record);
            } else {
                SmartPassCareRecordMapUiBean uiBean = transferSmartPassRecordMapToUIBean(dayTimestamp, record);
                map.put(dayTimestamp, uiBean);
            }
        }
        ArrayList<SmartPassCareRecordMapUiBean> arrayList = new ArrayList<>();
        // HashMap values have no defined order, so the month beans in the result are not sorted by
        // time.
        for (SmartPassCareRecordMapUiBean uiBean : map.values()) {

            // Orders hour buckets by their start millis, newest first.
            Collections.sort(uiBean.getItemBeans(), new Comparator<SmartPassCareRecordMapDateBean>() {
                @Override
                public int compare(SmartPassCareRecordMapDateBean o1, SmartPassCareRecordMapDateBean o2) {
                    return Long.compare(o2.getTimes(), o1.getTimes()); // 根据times降序排列
                }
            });
            arrayList.add(uiBean);

        }

        return arrayList;
    }
}
