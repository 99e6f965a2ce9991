/*
 * Keeps the ids of the SceneControlWidgetProvider widgets in KeyValueCache and builds the
 * RemoteViews each widget instance shows. Ids are stored as one string joined by "S" and read back
 * by getWidgetIdList; saveWidgetIdList merges, deleteIds subtracts, and tryRecoveryAppWidgetIds
 * rewrites the store from what AppWidgetManager reports. The display methods choose between a text
 * tip and a grid backed by SceneGridWidgetService, read the scene list from SceneDataManager and
 * set its grid flag, so needRefreshLayout can tell whether the next update must rebuild the layout
 * or only notify that the grid's data changed.
 */
package com.tuya.smart.scenewidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.tuya.smart.scenewidget.provider.SceneControlWidgetProvider;
import com.tuya.smart.scenewidget.service.SceneGridWidgetService;
import com.tuya.smart.scenewidget.utils.Constant;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import unnamed.KeyValueCache;
import unnamed.PendingIntentHelper;

public class SceneWidgetHelper {
	public static final String TAG = "SceneWidgetHelper";

	/**这个偏好存储保存所有场景小组件的appwidgetid**/
	public static final String PREFERENCES_WIDGET_IDS = "preferences_scene_widget_ids";

	/**
	 * Stored and new ids are merged in a HashSet, so duplicates collapse and the string follows
	 * set order, not input order; e.g. stored "3S5" plus {5,7} gives "3S5S7" in some order. The
	 * trailing "S" is cut, and an empty set writes "".
	 */
	public static void saveWidgetIdList(int[] appWidgetIds) {
		if (appWidgetIds == null) {
			return;
		}
		HashSet<Integer> integerHashSet = new HashSet<>(getWidgetIdList());
		integerHashSet.addAll(convertCollections(appWidgetIds));
		StringBuilder stringBuilder = new StringBuilder();
		for (Integer id : integerHashSet) {
			stringBuilder.append(id);
			stringBuilder.append("S");
		}
		if (stringBuilder.length() != 0) {
			stringBuilder.delete(stringBuilder.lastIndexOf("S"), stringBuilder.length());
		}
		KeyValueCache.putString(PREFERENCES_WIDGET_IDS, stringBuilder.toString());
	}

	/**
	 * A missing or empty string gives an empty list; empty pieces are skipped and pieces that are
	 * not integers are logged and skipped.
	 */
	public static List<Integer> getWidgetIdList() {
		List<Integer> integerList = new ArrayList<>();
		String str = KeyValueCache.getString(PREFERENCES_WIDGET_IDS);
		if (!TextUtils.isEmpty(str)) {
			String[] ids = str.split("S");
			for (String id : ids) {
				try {
					if (!TextUtils.isEmpty(id)) {
						integerList.add(Integer.valueOf(id));
					}
				} catch (NumberFormatException nfe) {
					nfe.printStackTrace();
				}
			}
		}
		return integerList;
	}

	/**
	 * Writes the remaining ids in the same "S"-joined format as saveWidgetIdList.
	 */
	public static void deleteIds(int[] appWidgetIds) {
		if (appWidgetIds == null) {
			return;
		}
		HashSet<Integer> integerHashSet = new HashSet<>(getWidgetIdList());
		integerHashSet.removeAll(convertCollections(appWidgetIds));
		StringBuilder stringBuilder = new StringBuilder();
		for (Integer id : integerHashSet) {
			stringBuilder.append(id);
			stringBuilder.append("S");
		}
		if (stringBuilder.length() != 0) {
			stringBuilder.delete(stringBuilder.lastIndexOf("S"), stringBuilder.length());
		}
		KeyValueCache.putString(PREFERENCES_WIDGET_IDS, stringBuilder.toString());
	}

	public static void removeAllWidgetIds() {
		KeyValueCache.remove(PREFERENCES_WIDGET_IDS);
	}

	/**
	 * Null elements become 0.
	 */
	public static int[] convertCollections(List<Integer> list) {
		if (list == null || list.size() == 0) {
			return new int[0];
		}
		int[] result = new int[list.size()];
		for (int i = 0; i < list.size(); i++) {
			result[i] = list.get(i) == null ? 0 : list.get(i).intValue();
		}
		return result;
	}

	public static List<Integer> convertCollections(int[] array) {
		if (array == null || array.length == 0) {
			return new ArrayList<>();
		}
		List<Integer> list = new ArrayList<>(array.length);
		for (int i = 0; i < array.length; i++) {
			list.add(array[i]);
		}
		return list;
	}


	/**
	 * Compares the system's ids with the stored ones by summing their pairwise differences over
	 * the shorter list. E.g. system [4,9,12] against stored [4,9] gives a sum of 0, but the counts
	 * differ, so the store is replaced with {4,9,12}. The system's ids are returned either way.
	 */
	public static int[] tryRecoveryAppWidgetIds(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		ComponentName componentName = new ComponentName(context, SceneControlWidgetProvider.class);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
		List<Integer> integerList = SceneWidgetHelper.getWidgetIdList();
		int len = appWidgetIds.length;
		if (len > integerList.size()) {
			len = integerList.size();
		}
		int m = 0;
		for (int i = 0; i < len; i ++) {
			m += appWidgetIds[i] - integerList.get(i);
		}

		//id 或数量不一样了，就清理一下
		if (m != 0 || integerList.size() != appWidgetIds.length) {
			//先移除掉全部
			SceneWidgetHelper.removeAllWidgetIds();
			//重新更新所有id
			SceneWidgetHelper.saveWidgetIdList(appWidgetIds);
		}
		return appWidgetIds;

	}

	/**
	 * Clears the grid flag so the next grid update rebuilds the layout; the tip text comes from
	 * SceneDataManager and is whatever updateWidgetTip last set.
	 */
	public static void updateTextTip(Context context, List<Integer> idList) {
		if (idList == null || idList.size() == 0) return;
		SceneDataManager.getInstance().setIsGridLayout(false);
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_scene_control_widget);
		views.setViewVisibility(R.id.gridview, View.GONE);
		views.setViewVisibility(R.id.tv_tip, View.VISIBLE);
		views.setTextViewText(R.id.tv_tip, SceneDataManager.getInstance().getWidgetTip());
		setClickStartApp(context, views);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		appWidgetManager.updateAppWidget(convertCollections(idList), views);

	}

	/**
	 * Handles three cases: with no scenes it shows the "no scene" tip; when needRefreshLayout says
	 * nothing changed it only asks the grid to reload its items and keeps the current views;
	 * otherwise it rebuilds the grid with its adapter and click template.
	 */
	public static void updateAllAppWidget(Context context, List<Integer> appWidgetList) {

		if (appWidgetList == null || appWidgetList.size() == 0) return;
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_scene_control_widget);
		if (SceneDataManager.getInstance().getData().isEmpty()) {
			SceneDataManager.getInstance().setIsGridLayout(false);
			views.setViewVisibility(R.id.gridview, View.GONE);
			views.setViewVisibility(R.id.tv_tip, View.VISIBLE);
			views.setTextViewText(R.id.tv_tip, context.getString(R.string.widget_scene_no_scene));
			setClickStartApp(context, views);
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			appWidgetManager.updateAppWidget(convertCollections(appWidgetList), views);
			return;
		}

		if (!needRefreshLayout(context)) {
			AppWidgetManager
					.getInstance(context)
					.notifyAppWidgetViewDataChanged(convertCollections(appWidgetList), R.id.gridview);
			return;
		}
		SceneDataManager.getInstance().setIsGridLayout(true);
		views.setViewVisibility(R.id.gridview, View.VISIBLE);
		views.setViewVisibility(R.id.tv_tip, View.INVISIBLE);
		Intent intent = new Intent(context, SceneGridWidgetService.class);
		views.setRemoteAdapter(R.id.gridview, intent);
		setClickStartApp(context, views);
		Intent clickIntent = new Intent();
		clickIntent.setAction(Constant.WIDGET_ACTION_GRID_CLICK);
		clickIntent.setClass(context, SceneControlWidgetProvider.class);
		// The grid's template PendingIntent is made mutable on Android 12 and later, since each
		// grid item's fill-in intent is merged into it when clicked.
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
		}
		PendingIntentHelper.prepareIntent(context,0, clickIntent, flags);
		PendingIntent clickPI = PendingIntent.getBroadcast(context, 0, clickIntent, flags);
		PendingIntentHelper.checkPendingIntent(clickPI,context,0, clickIntent, flags);
		views.setPendingIntentTemplate(R.id.gridview, clickPI);
		AppWidgetManager
				.getInstance(context)
				.notifyAppWidgetViewDataChanged(convertCollections(appWidgetList), R.id.gridview);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		appWidgetManager.updateAppWidget(convertCollections(appWidgetList), views);
	}

	/**
	 * Like updateAllAppWidget, but it always rebuilds the full layout without asking
	 * needRefreshLayout, and sets the start-app click before choosing a branch.
	 */
	public static void initRequestAppWidget(Context context, List<Integer> appWidgetList) {
		if (appWidgetList == null || appWidgetList.size() == 0) return;
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_scene_control_widget);

		setClickStartApp(context, views);
		if (SceneDataManager.getInstance().getData().isEmpty()) {
			SceneDataManager.getInstance().setIsGridLayout(false);
			views.setViewVisibility(R.id.gridview, View.GONE);
			views.setViewVisibility(R.id.tv_tip, View.VISIBLE);
			views.setTextViewText(R.id.tv_tip, context.getString(R.string.widget_scene_no_scene));
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			appWidgetManager.updateAppWidget(convertCollections(appWidgetList), views);

		} else {
			SceneDataManager.getInstance().setIsGridLayout(true);
			views.setViewVisibility(R.id.gridview, View.VISIBLE);
			views.setViewVisibility(R.id.tv_tip, View.INVISIBLE);
			Intent intent = new Intent(context, SceneGridWidgetService.class);
			views.setRemoteAdapter(R.id.gridview, intent);
			Intent clickIntent = new Intent();
			clickIntent.setAction(Constant.WIDGET_ACTION_GRID_CLICK);
			clickIntent.setClass(context, SceneControlWidgetProvider.class);
			int flags = PendingIntent.FLAG_UPDATE_CURRENT;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
			}
			PendingIntentHelper.prepareIntent(context,0,clickIntent, flags);
			PendingIntent clickPI = PendingIntent.getBroadcast(context, 0, clickIntent, flags);
			PendingIntentHelper.checkPendingIntent(clickPI,context,0,clickIntent, flags);
			views.setPendingIntentTemplate(R.id.gridview, clickPI);
			//通知widget更新视图
			int[] ids = convertCollections(appWidgetList);
			AppWidgetManager
					.getInstance(context)
					.notifyAppWidgetViewDataChanged(ids, R.id.gridview);
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			appWidgetManager.updateAppWidget(ids, views);
		}

	}


	public static void initNoneLoginAppWidget(Context context, List<Integer> appWidgetList) {
		displayAppWidgetTipUI(context, appWidgetList, context.getString(R.string.widget_scene_unlogin));
	}

	/**
	 * Every tip view hides the grid and clears the grid flag, so the next grid update rebuilds its
	 * layout.
	 */
	public static void displayAppWidgetTipUI(Context context, List<Integer> appWidgetList, String tip) {
		if (appWidgetList == null || appWidgetList.size() == 0) return;
		SceneDataManager.getInstance().setIsGridLayout(false);
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_scene_control_widget);
		views.setViewVisibility(R.id.gridview, View.GONE);
		views.setViewVisibility(R.id.tv_tip, View.VISIBLE);
		views.setTextViewText(R.id.tv_tip, tip);
		setClickStartApp(context, views);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		appWidgetManager.updateAppWidget(convertCollections(appWidgetList), views);
	}

	/**
	 * The same action, class and request code 0 on each call, together with FLAG_UPDATE_CURRENT,
	 * reuse one PendingIntent; it can be immutable because no fill-in is merged.
	 */
	public static void setClickStartApp(Context context, RemoteViews views) {
		Intent btnIntent = new Intent().setAction(Constant.WIDGET_ACTION_START_APP);
		btnIntent.setClass(context, SceneControlWidgetProvider.class);
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
		}
		PendingIntentHelper.prepareIntent(context,0, btnIntent, flags);
		PendingIntent startAppClickPI = PendingIntent.getBroadcast(context, 0, btnIntent, flags);
		PendingIntentHelper.checkPendingIntent(startAppClickPI,context,0, btnIntent, flags);
		views.setOnClickPendingIntent(R.id.ll_switch_panel_content, startAppClickPI);
	}

	/**
	 * A count mismatch between the system's ids and the stored ids always means a rebuild; with
	 * equal counts the ids are compared by position through the sum of their differences, and
	 * SceneDataManager's refresh flag can also force a rebuild.
	 */
	public static boolean needRefreshLayout(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		ComponentName componentName = new ComponentName(context, SceneControlWidgetProvider.class);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);

		List<Integer> integerList = SceneWidgetHelper.getWidgetIdList();
		if (appWidgetIds.length != integerList.size()) {
			return true;
		}
		int m = 0;
		for (int i = 0; i < integerList.size(); i ++) {
			m += appWidgetIds[i] - integerList.get(i);
		}
		return m != 0 || SceneDataManager.getInstance().isLayoutChanged();

	}
}
