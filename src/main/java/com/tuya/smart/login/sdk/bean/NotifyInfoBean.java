package com.tuya.smart.login.sdk.bean;

/**
 * Body of tuya.m.notification.subscribe.all.info (written from BindRepository.checkPartyInfo): the
 * user's phone-call and SMS notification subscriptions with the times left on each.
 */
public class NotifyInfoBean {
    public NotifyInfo phone_notify_serve;
    public NotifyInfo sms_notification;

    public static class NotifyInfo {
        public int remainingTimes;

        public int getRemainingTimes() {
            return remainingTimes;
        }

        public void setRemainingTimes(int remainingTimes) {
            this.remainingTimes = remainingTimes;
        }
    }
}
