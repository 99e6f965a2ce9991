/*
 * Starts a template-driven Activity, packing title, template id, template JSON, data and two flags
 * into intent extras under fixed keys. Three full methods build the intent. The shorter overloads
 * fill in an empty title or JSON, scrollable false and needLogin true.
 */
package com.tuya.smart.family.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import unnamed.ActivityLauncher;

public final class TemplateActivityUtils {
    public static void gotoActivity(Class activityClz, Context context, String title, String templateId, String tempJson, Object data, boolean scrollable, boolean needLogin) {
        Intent intent = new Intent(context, activityClz);
        intent.putExtra("_title_", title);
        intent.putExtra("_template_id_", templateId);
        intent.putExtra("_template_json_", tempJson);
        // data must be Serializable or null; any other object fails this cast with
        // ClassCastException.
        intent.putExtra("_template_data_", (Serializable) data);
        intent.putExtra("_scroll_", scrollable);
        intent.putExtra("_needlogin_", needLogin);
        context.startActivity(intent);
    }

    /**
     * Here the type argument fills the title extra. The launch goes through
     * ActivityLauncher.startForResult with requestCode and animType.
     */
    public static void gotoActivityForResult(Class activityClz, Activity activity, String type, String templateId, String tempJson, Object data, boolean scrollable, boolean needLogin, int requestCode, int animType) {
        Intent intent = new Intent(activity, activityClz);
        intent.putExtra("_title_", type);
        intent.putExtra("_template_id_", templateId);
        intent.putExtra("_template_json_", tempJson);
        intent.putExtra("_template_data_", (Serializable) data);
        intent.putExtra("_scroll_", scrollable);
        intent.putExtra("_needlogin_", needLogin);
        ActivityLauncher.startForResult(activity, intent, requestCode, animType, false);
    }

    /**
     * Adds path under the style extra and launches through ActivityLauncher.start with
     * requestCode.
     */
    public static void gotoActivity(Class activityClz, Activity activity, String title, String templateId, String tempJson, Object data, boolean scrollable, boolean needLogin, String path, int requestCode) {
        Intent familyIntent = new Intent(activity, activityClz);
        familyIntent.putExtra("_title_", title);
        familyIntent.putExtra("_template_id_", templateId);
        familyIntent.putExtra("_template_json_", tempJson);
        familyIntent.putExtra("_template_data_", (Serializable) data);
        familyIntent.putExtra("_scroll_", scrollable);
        familyIntent.putExtra("_needlogin_", needLogin);
        familyIntent.putExtra("style", path);
        ActivityLauncher.start(activity, familyIntent, requestCode, false);
    }

    public static void gotoActivityForResult(Class activityClz, Activity activity, String templateId, Object data, int requestCode, int animType) {
        // Uses an empty title and JSON, not scrollable and login required, keeping the caller's
        // animType.
        gotoActivityForResult(activityClz, activity, "", templateId, "", data, false, true, requestCode, animType);
    }

    public static void gotoActivityForResult(Class activityClz, Activity activity, String templateId, Object data, int requestCode) {
        // Same defaults as the overload above, with animType fixed at 0.
        gotoActivityForResult(activityClz, activity, "", templateId, "", data, false, true, requestCode, 0);
    }

    public static void gotoActivity(Class activityClz, Activity activity, String title, String templateId, Object data, String style, int requestCode) {
        // Fills tempJson with an empty string, scrollable with false and needLogin with true, and
        // passes style on as the path.
        gotoActivity(activityClz, activity, title, templateId, "", data, false, true, style, requestCode);
    }
}
