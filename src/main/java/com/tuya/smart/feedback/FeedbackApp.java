/*
 * Maps a route name to one of four feedback activities and starts it, copying any bundle into the
 * intent. Both helpCenter and helpAndFeedBack open the same screen. An unknown name starts
 * nothing. The way the activity is started depends on the context and on requestCode.
 */
package com.tuya.smart.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.feedback.base.activity.AddFeedbackActivity;
import com.tuya.smart.feedback.base.activity.ChooseFeedbackTypeActivity;
import com.tuya.smart.feedback.base.activity.FeedbackActivity;
import com.tuya.smart.feedback.base.activity.FeedbackListActivity;

/**
 * Routes of the feedback screens: helpCenter / helpAndFeedBack (conversations), chooseFeedbackType,
 * add_feedback, feedback_list.
 */
public class FeedbackApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        Class<?> screen;
        switch (target) {
            case "helpCenter":
            case "helpAndFeedBack":
                screen = FeedbackActivity.class;
                break;
            case "chooseFeedbackType":
                screen = ChooseFeedbackTypeActivity.class;
                break;
            case "add_feedback":
                screen = AddFeedbackActivity.class;
                break;
            case "feedback_list":
                screen = FeedbackListActivity.class;
                break;
            default:
                // Unknown targets return without starting anything.
                return;
        }
        Intent intent = new Intent(context, screen);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK on Android.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A result is requested only when requestCode is zero or more and the context is an
        // activity; with -1, or from a service, the screen is started without a result.
        if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }
}
