/*
 * Static helpers that build an event model and pass it to the inherited send method, one for the
 * guide-score check and one for refreshing the personal menu list.
 */
package com.tuya.smart.personal.base.event;

import android.content.Context;

import com.tuya.smart.personal.base.event.model.GuideScoreModel;
import com.tuya.smart.personal.ui.base.event.PersonalUpdateMenuListEventModel;

import unnamed.GroupAnalyticsTracker;

public class PersonalEventSender extends GroupAnalyticsTracker {

    public static void sendCheckGuideScore(Context context) {
        send(new GuideScoreModel(context));
    }

    public static void sendUpdateMenuList() {
        send(new PersonalUpdateMenuListEventModel());
    }
}
