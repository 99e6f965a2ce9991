/*
 * Turns door access records into list rows for display: each raw record becomes a type-2 row, and
 * addHeader groups rows by calendar month, newest first, with a type-1 header row before each
 * month. The static formatters are shared with SmartPassCareRecordMapUtils and use the default
 * locale and time zone. A month key is the millisecond start of that month, got by formatting a
 * timestamp to year-month and parsing it back. addMoreData appends newly converted rows after an
 * existing list without regrouping or adding headers.
 */
package com.tuya.smart.xhzj_home_ui.utils;

import android.content.Context;

import com.tuya.smart.xhzj_home_ui.R;
import com.tuya.smart.xhzj_home_ui.bean.SmartWalkRecordBean;
import com.tuya.smart.xhzj_home_ui.bean.SmartWalkRecordUIBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SmartDoorRecordUtils {

    public static final String TAG = "SmartDoorRecordUtils";

    /**
     * Formatting then parsing with this pattern maps any instant to midnight on the first day of
     * its month, which is the grouping key.
     */
    public static SimpleDateFormat sdfYM = new SimpleDateFormat("yyyy-MM");

    public static SimpleDateFormat sdfYMdHms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * The literal ":00:00" truncates to the hour, so 14:37:05 formats as 14:00:00; used as the
     * hour-bucket key in SmartPassCareRecordMapUtils.
     */
    public static SimpleDateFormat sdfYMdH = new SimpleDateFormat("yyyy-MM-dd HH:00:00");

    /**
     * Gives a two-digit month such as "03", used in header rows.
     */
    public static SimpleDateFormat sdfMonth = new SimpleDateFormat("MM");

    public static SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");


    /**
     * Used only to read the "this year" string resource for header labels.
     */
    public Context mContext;


    public SmartDoorRecordUtils(Context context) {
        this.mContext = context;
    }

    /**
     * 指定的毫秒数是否是今年
     */
    public static boolean areInSameYear(long milliSecond) {
        // Compares calendar years in the default time zone, so a timestamp late in the evening
        // near New Year can fall in a different year than in UTC.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSecond);
        int year1 = calendar.get(Calendar.YEAR);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(System.currentTimeMillis());
        int year2 = calendar2.get(Calendar.YEAR);
        return year1 == year2;
    }

    /**
     * Sorts the caller's list in place, newest first, then rebuilds a new list: for months M2
     * newer than M1 the output is [header M2, M2 rows…, header M1, M1 rows…].
     */
    public ArrayList<SmartWalkRecordUIBean> addHeader(ArrayList<SmartWalkRecordUIBean> list) {

        Collections.sort(list, new Comparator<SmartWalkRecordUIBean>() {
            @Override
            public int compare(SmartWalkRecordUIBean o1, SmartWalkRecordUIBean o2) {
                return Long.compare(o2.getAccessTime(), o1.getAccessTime()); // 根据accessTime降序排列
            }
        });
        ArrayList<Long> timesList = new ArrayList<>();
        Map<Long, ArrayList<SmartWalkRecordUIBean>> map = new HashMap<>();
        for (SmartWalkRecordUIBean bean : list) {
            long accessTime = bean.getAccessTime();
            String yearMonth = sdfYM.format(new Date(accessTime));
            try {
                // If parsing fails the raw timestamp stays as the key, so that record forms a
                // bucket of its own.
                accessTime = sdfYM.parse(yearMonth).getTime();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // Rows of the same month share one bucket; timesList gets each month key once, on
            // first sight.
            if (map.containsKey(accessTime)) {
                ArrayList<SmartWalkRecordUIBean> list1 = map.get(accessTime);
                list1.add(bean);
            } else {
                ArrayList<SmartWalkRecordUIBean> list1 = new ArrayList<>();
                list1.add(bean);
                map.put(accessTime, list1);
                timesList.add(accessTime);
            }
        }
        // Orders months newest first, so the header of the latest month comes at the top.
        Collections.sort(timesList, new Comparator<Long>() {
            @Override
            public int compare(Long o1, Long o2) {
                return Long.compare(o2, o1); // 根据accessTime降序排列
            }
        });
        ArrayList<SmartWalkRecordUIBean> newList = new ArrayList<>();

        for (Long time : timesList) {
            ArrayList<SmartWalkRecordUIBean> key = map.get(time);
            if (key == null || key.isEmpty()) {
                continue;
            }

            // Each month's rows are sorted newest first again within the bucket, so the order does
            // not depend on the insertion order.
            Collections.sort(key, new Comparator<SmartWalkRecordUIBean>() {
                @Override
                public int compare(SmartWalkRecordUIBean o1, SmartWalkRecordUIBean o2) {
                    return Long.compare(o2.getAccessTime(), o1.getAccessTime()); // 根据accessTime降序排列
                }
            });
            ArrayList<SmartWalkRecordUIBean> list1 = map.get(time);

            String dateYear = sdfYear.format(new Date(time));
            // A header for the current year shows the resource text instead of the digits; other
            // years show four digits.
            if (areInSameYear(time)) { // 是否是相同年份
                dateYear = mContext.getResources().getString(R.string.xhzj_smart_pass_this_year_tip);
            }
            String month = sdfMonth.format(new Date(time));
            SmartWalkRecordUIBean beanHeader = new SmartWalkRecordUIBean();
            // Type 1 marks a header row; transferSmartWalkRecordToUIBeans marks record rows with
            // type 2.
            beanHeader.setType(1);
            beanHeader.setYear(dateYear);
            beanHeader.setMonth(month);

            newList.add(beanHeader);
            newList.addAll(list1);
        }

        return newList;

    }

    /**
     * Returns a new list of the old rows followed by the converted new records; the input list is
     * left unchanged and no headers are added for the new rows.
     */
    public ArrayList<SmartWalkRecordUIBean> addMoreData(SmartWalkRecordBean bean, ArrayList<SmartWalkRecordUIBean> list) {
        ArrayList<SmartWalkRecordUIBean> newList = new ArrayList<>();
        newList.addAll(list);
        ArrayList<SmartWalkRecordUIBean> newList1 = transferSmartWalkRecordToUIBeans(bean);
        newList.addAll(newList1);
        return newList;
    }

    /**
     * A null bean yields an empty list; each record otherwise maps to exactly one type-2 row.
     */
    public ArrayList<SmartWalkRecordUIBean> transferSmartWalkRecordToUIBeans(SmartWalkRecordBean smartWalkRecordBean) {
        if (smartWalkRecordBean == null) {
            return new ArrayList<>();
        }

        ArrayList<SmartWalkRecordBean.Records> list = smartWalkRecordBean.getRecords();
        ArrayList<SmartWalkRecordUIBean> arrayList = new ArrayList<>();
        for (SmartWalkRecordBean.Records record : list) {
            Date date = new Date(record.getAccessTime());
            String dateYear = sdfYear.format(date);
            int year = Integer.parseInt(dateYear);
            // Parsing to int drops the leading zero, so a record row holds month "3" while a
            // header holds "03".
            int month = Integer.parseInt(sdfMonth.format(date));
            SmartWalkRecordUIBean bean = new SmartWalkRecordUIBean();
            // Full timestamp text for display, for example "… 14:37:05".
            bean.setTime(sdfYMdHms.format(date));
            bean.setAccessType(record.getAccessType());
            bean.setAccessTime(record.getAccessTime());
            bean.setDeviceName(record.getDeviceName());
            bean.setAccessStatus(record.getAccessStatus());
            bean.setType(2);
            bean.setYear(String.valueOf(year));
            bean.setMonth(String.valueOf(month));
            arrayList.add(bean);
        }
        return arrayList;
    }
}
