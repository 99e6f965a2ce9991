/*
 * Holds the subscription-info response: one NotifyInfo for phone-call notifications and one for
 * SMS, each carrying only a count of remaining times. The class is a plain holder with getters and
 * setters and no logic.
 */
package com.tuya.smart.login.base.bean;

/**
 * 订阅信息: body of tuya.m.notification.subscribe.all.info, the user's phone-call and SMS
 * notification subscriptions with the times left on each.
 */
public class NotifyInfoBean {

    /**
     * Holds the phone-call subscription; its getter and setter read and write this field directly.
     */
    public NotifyInfo phone_notify_serve;

    public NotifyInfo sms_notification;

    public NotifyInfo getPhone_notify_serve() {
        return phone_notify_serve;
    }

    public void setPhone_notify_serve(NotifyInfo phone_notify_serve) {
        this.phone_notify_serve = phone_notify_serve;
    }

    public NotifyInfo getSms_notification() {
        return sms_notification;
    }

    public void setSms_notification(NotifyInfo sms_notification) {
        this.sms_notification = sms_notification;
    }

    public static class NotifyInfo {

        /**
         * A plain int, so it reads 0 until a value is set.
         */
        public int remainingTimes;

        public int getRemainingTimes() {
            return remainingTimes;
        }

        public void setRemainingTimes(int remainingTimes) {
            this.remainingTimes = remainingTimes;
        }
    }
}
