/*
 * Holds a repair order's detail reply as nested plain beans: the outer class wraps data in a
 * success flag, code and message, and FixDetailBean pairs the order (MaintainApplyBean) with its
 * list of records (MaintainRecordsBean). Each field has a plain getter and setter and no logic, so
 * an unset field stays null, 0 or false. Getters hand out the stored lists themselves, so a caller
 * that edits one changes the bean.
 */
package com.tuya.smart.xhzj.device.fix.bean;

import java.util.List;

/** The cloud's answer to a repair order's detail: the order and the technician's records. */
public class FixDetailResultBean {
    private boolean success;
    private String code;
    private String message;
    /**
     * Stays null unless set, so read getData() only after a null check, above all when success is
     * false.
     */
    private FixDetailBean data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public FixDetailBean getData() {
        return data;
    }

    public void setData(FixDetailBean data) {
        this.data = data;
    }

    /**
     * The payload: one order and the records under it, each null until set.
     */
    public static class FixDetailBean {
        private MaintainApplyBean maintainApply;
        /**
         * Kept in the order it was set; nothing here sorts the records by time.
         */
        private List<MaintainRecordsBean> maintainRecords;

        public MaintainApplyBean getMaintainApply() {
            return maintainApply;
        }

        public void setMaintainApply(MaintainApplyBean maintainApply) {
            this.maintainApply = maintainApply;
        }

        public List<MaintainRecordsBean> getMaintainRecords() {
            return maintainRecords;
        }

        public void setMaintainRecords(List<MaintainRecordsBean> maintainRecords) {
            this.maintainRecords = maintainRecords;
        }

        /** The order as the user made it, its state (0 closed ... 4 rated) and its rating. */
        public static class MaintainApplyBean {
            /**
             * Order number as a long, 0 until set.
             */
            private long applyNo;
            private String name;
            private String phone;
            private String devName;
            private String desc;
            /**
             * A plain int; nothing here checks that it lies in the range the class comment gives,
             * so callers must handle unknown values themselves.
             */
            private int formState;
            /**
             * The rating as a double, 0.0 until set, with scoreDesc as its text.
             */
            private double score;
            private String scoreDesc;
            /**
             * Null rather than empty when unset; the getter returns this same list.
             */
            private List<String> photos;
            private List<FixVisitTimeBean> visitsTimes;
            /**
             * The four times below are 0 until set, which callers must tell apart from a real
             * time; no unit is checked or converted here.
             */
            private long gmtCreate;
            private long startTime;
            private long endTime;
            private long evaluationTime;

            /** When the order was made, a technician started, finished, and the user rated. */
            public long getGmtCreate() {
                return gmtCreate;
            }

            public void setGmtCreate(long gmtCreate) {
                this.gmtCreate = gmtCreate;
            }

            public long getStartTime() {
                return startTime;
            }

            public void setStartTime(long startTime) {
                this.startTime = startTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public long getEvaluationTime() {
                return evaluationTime;
            }

            public void setEvaluationTime(long evaluationTime) {
                this.evaluationTime = evaluationTime;
            }

            public long getApplyNo() {
                return applyNo;
            }

            public void setApplyNo(long applyNo) {
                this.applyNo = applyNo;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getDevName() {
                return devName;
            }

            public void setDevName(String devName) {
                this.devName = devName;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            /**
             * Returns the raw state code with no mapping or check.
             */
            public int getFormState() {
                return formState;
            }

            public void setFormState(int formState) {
                this.formState = formState;
            }

            public double getScore() {
                return score;
            }

            public void setScore(double score) {
                this.score = score;
            }

            public String getScoreDesc() {
                return scoreDesc;
            }

            public void setScoreDesc(String scoreDesc) {
                this.scoreDesc = scoreDesc;
            }

            public List<String> getPhotos() {
                return photos;
            }

            public void setPhotos(List<String> photos) {
                this.photos = photos;
            }

            public List<FixVisitTimeBean> getVisitsTimes() {
                return visitsTimes;
            }

            public void setVisitsTimes(List<FixVisitTimeBean> visitsTimes) {
                this.visitsTimes = visitsTimes;
            }
        }

        /** A step the technician recorded: when, what was done, photos. */
        public static class MaintainRecordsBean {
            /**
             * This record's own time, separate from the order's gmtCreate in MaintainApplyBean.
             */
            private long gmtCreate;
            private String desc;
            /**
             * Null when unset; the getter returns this same list, not a copy.
             */
            private List<String> photos;

            public long getGmtCreate() {
                return gmtCreate;
            }

            public void setGmtCreate(long gmtCreate) {
                this.gmtCreate = gmtCreate;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public List<String> getPhotos() {
                return photos;
            }

            public void setPhotos(List<String> photos) {
                this.photos = photos;
            }
        }
    }
}
