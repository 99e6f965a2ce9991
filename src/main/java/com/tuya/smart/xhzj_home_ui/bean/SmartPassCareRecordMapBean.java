/*
 * Holds one page of records: the pageNo, pageSize, recordNumber and total counters plus a records
 * list of nested Records entries. Every field is public and has a plain getter and setter. Records
 * is reused by SmartPassCareRecordMapDateBean, which groups these entries under a time label. No
 * field here is derived from another, so total, recordNumber and the size of records can disagree
 * unless whoever sets them keeps them in step.
 */
package com.tuya.smart.xhzj_home_ui.bean;

import java.util.ArrayList;

public class SmartPassCareRecordMapBean {

    public int pageNo;
    public int pageSize;
    public int recordNumber;
    /**
     * records has no initializer, so it stays null until set; a missing list is not replaced by an
     * empty one.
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
     * Records is static and is held by reference in SmartPassCareRecordMapDateBean.itemBeans. When
     * the same object sits in both places, a change made through one shows in the other.
     */
    public static class Records {

        public String address;
        /**
         * captureTime and gmtCreate are longs stored as given; nothing in this class converts or
         * compares them.
         */
        public long captureTime;
        public String communityDevId;
        public String communityDevName;
        public String faceUrl;
        public long gmtCreate;
        /**
         * id is an int, so it cannot hold values beyond Integer.MAX_VALUE.
         */
        public int id;
        /**
         * online defaults to false until it is set.
         */
        public boolean online;
        public String spaceId;
        public String spaceName;

        public String getAddress() {
            return address;
        }

        public long getCaptureTime() {
            return captureTime;
        }

        public String getCommunityDevId() {
            return communityDevId;
        }

        public String getCommunityDevName() {
            return communityDevName;
        }

        public String getFaceUrl() {
            return faceUrl;
        }

        public long getGmtCreate() {
            return gmtCreate;
        }

        public int getId() {
            return id;
        }

        public String getSpaceId() {
            return spaceId;
        }

        public String getSpaceName() {
            return spaceName;
        }

        public boolean isOnline() {
            return online;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCaptureTime(long captureTime) {
            this.captureTime = captureTime;
        }

        public void setCommunityDevId(String communityDevId) {
            this.communityDevId = communityDevId;
        }

        public void setCommunityDevName(String communityDevName) {
            this.communityDevName = communityDevName;
        }

        public void setFaceUrl(String faceUrl) {
            this.faceUrl = faceUrl;
        }

        public void setGmtCreate(long gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOnline(boolean online) {
            this.online = online;
        }

        public void setSpaceId(String spaceId) {
            this.spaceId = spaceId;
        }

        public void setSpaceName(String spaceName) {
            this.spaceName = spaceName;
        }
    }
}
