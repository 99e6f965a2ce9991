/*
 * Turns the widget broadcasts into work. Updates and taps become an intent carrying an operation
 * key, which is handed straight to SceneControlExecutor. UI-update broadcasts are drawn here
 * through SceneWidgetHelper for the stored widget ids, without going through the executor.
 */
package com.tuya.smart.scenewidget.provider;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scenewidget.SceneControlExecutor;
import com.tuya.smart.scenewidget.SceneWidgetHelper;
import com.tuya.smart.scenewidget.utils.Constant;

/**
 * The home-screen scene widget: a grid of the current home's tap-to-run scenes; a tap runs the scene.
 * Work (loading the scenes, running one) goes to SceneControlExecutor; it asks back here to redraw.
 */
public class SceneControlWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Ids are saved before the login check, on both branches, so later UI-update broadcasts
        // that redraw by getWidgetIdList include these widgets.
        SceneWidgetHelper.saveWidgetIdList(appWidgetIds);
        // Logged out: draw the not-logged-in state and return without asking the executor for
        // scenes.
        if (!TuyaHomeSdk.getUserInstance().isLogin()) {
            SceneWidgetHelper.initNoneLoginAppWidget(context, SceneWidgetHelper.convertCollections(appWidgetIds));
            return;
        }
        // Logged in: draw the request layout first, then ask the executor to load the scenes; its
        // result comes back later as a UI-update broadcast.
        SceneWidgetHelper.initRequestAppWidget(context, SceneWidgetHelper.convertCollections(appWidgetIds));
        operate(context, Constant.WIDGET_OPERATE_UPDATE, null);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        SceneWidgetHelper.deleteIds(appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive dispatches the standard widget broadcasts to onUpdate and onDeleted; the
        // custom actions below are then checked on the same intent.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (TextUtils.equals(action, Constant.WIDGET_ACTION_GRID_CLICK)) {
            // Grid taps carry the fill-in JSON built by SceneGridWidgetService, which is passed on
            // unchanged as click data.
            operate(context, Constant.WIDGET_OPERATE_CLICK, intent.getStringExtra(Constant.WIDGET_OPERATE_CLICK_DATA));
        } else if (TextUtils.equals(action, Constant.WIDGET_ACTION_START_APP)) {
            operate(context, Constant.WIDGET_OPERATE_START_APP, null);
        } else if (TextUtils.equals(action, Constant.WIDGET_ACTION_UI_UPDATE)) {
            String key = intent.getStringExtra(Constant.WIDGET_UI_UPDATE_KEY);
            // TIP redraws only the tip text; any other key, including a missing one, redraws every
            // widget.
            if (TextUtils.equals(key, Constant.WIDGET_UI_UPDATE_TIP)) {
                SceneWidgetHelper.updateTextTip(context, SceneWidgetHelper.getWidgetIdList());
            } else {
                SceneWidgetHelper.updateAllAppWidget(context, SceneWidgetHelper.getWidgetIdList());
            }
        }
    }

    private static void operate(Context context, String key, String clickData) {
        // The intent has no component or action and is never broadcast; it only carries the key
        // and optional click data to onStartIntent.
        Intent work = new Intent();
        work.putExtra(Constant.WIDGET_OPERATE_KEY, key);
        if (clickData != null) {
            work.putExtra(Constant.WIDGET_OPERATE_CLICK_DATA, clickData);
        }
        // The executor is given the application context, which outlives this broadcast's context.
        SceneControlExecutor.newInstance(context.getApplicationContext()).onStartIntent(work);
    }
}
