/*
 * Holds one page of access records: the pageNo, pageSize, recordNumber and total counters plus a
 * records list of nested Records entries, all with public fields and plain accessors. The access
 * fields in Records match those of SmartWalkRecordUIBean by name and type, but no code here copies
 * values between the two classes.
 */
package com.tuya.smart.xhzj_home_ui.bean;

import java.util.ArrayList;

public class SmartWalkRecordBean {

    public int pageNo;
    public int pageSize;
    public int recordNumber;
    /**
     * records has no initializer and stays null when unset, so check it before iterating.
     */
    public ArrayList<Records> records;
    public int total;

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getRecordNumber() {
        return recordNumber;
    }

    public ArrayList<Records> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRecordNumber(int recordNumber) {
        this.recordNumber = recordNumber;
    }

    public void setRecords(ArrayList<Records> records) {
        this.records = records;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * accessStatus and accessType are raw ints with no check on their values, and accessTime is a
     * long stored as given.
     */
    public static class Records {

        public int accessStatus;
        public long accessTime;
        public int accessType;
        public String deviceName;

        public int getAccessStatus() {
            return accessStatus;
        }

        public long getAccessTime() {
            return accessTime;
        }

        public int getAccessType() {
            return accessType;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setAccessStatus(int accessStatus) {
            this.accessStatus = accessStatus;
        }

        public void setAccessTime(long accessTime) {
            this.accessTime = accessTime;
        }

        public void setAccessType(int accessType) {
            this.accessType = accessType;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }
    }
}
