/*
 * Builds the widget grid from the list SceneDataManager holds. The factory reads that list on
 * creation and again on every data-set change, then turns each item into a cell with its name, a
 * run-state line and a fill-in intent. The fill-in extra is a ShortcutCommandBean as JSON, which
 * the provider's grid-click action hands to the executor.
 */
package com.tuya.smart.scenewidget.service;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.scenewidget.R;
import com.tuya.smart.scenewidget.SceneDataManager;
import com.tuya.smart.scenewidget.bean.ShortcutCommandBean;
import com.tuya.smart.scenewidget.bean.WidgetItemBean;
import com.tuya.smart.scenewidget.presenter.SceneWidgetPresenter;
import com.tuya.smart.scenewidget.utils.Constant;

import java.util.List;

/**
 * The cells of the scene widget's grid: one per tap-to-run scene (SceneDataManager's data), with the state
 * of its run; a cell's tap carries the scene's id to the widget's click template.
 */
public class SceneGridWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // The factory gets the application context rather than the service itself.
        return new GridFactory(getApplicationContext());
    }

    public static class GridFactory implements RemoteViewsFactory {
        public final Context mContext;
        public List<WidgetItemBean> mItems;

        public GridFactory(Context context) {
            mContext = context;
        }

        @Override
        public void onCreate() {
            mItems = SceneDataManager.getInstance().getData();
        }

        @Override
        public void onDataSetChanged() {
            // The widget host calls this before it re-reads cells, and fetching again here is what
            // lets new scenes or run states appear.
            mItems = SceneDataManager.getInstance().getData();
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the host asks for no cells.
            return mItems == null ? 0 : mItems.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            // Relies on position being below getCount; mItems is replaced only in onCreate and
            // onDataSetChanged.
            WidgetItemBean item = mItems.get(position);
            RemoteViews views = new RemoteViews(mContext.getPackageName(), R.layout.widget_scene_grid_item);
            views.setTextViewText(R.id.tv_name, item.getName());
            // Maps the run status to text: EXECUTING gives widget_scene_executing, and NORMAL, any
            // other status or null gives 0.
            int state = item.status == SceneWidgetPresenter.ExecuteStatus.EXECUTING ? R.string.widget_scene_executing
                    : item.status == SceneWidgetPresenter.ExecuteStatus.EXECUTED ? R.string.widget_scene_executed
                    : item.status == SceneWidgetPresenter.ExecuteStatus.EXECUTE_FAIL ? R.string.widget_scene_execute_fail : 0;
            // 0 becomes an empty string, so a reused cell also loses any old state text.
            views.setTextViewText(R.id.tv_state, state == 0 ? "" : mContext.getString(state));
            ShortcutCommandBean command = new ShortcutCommandBean();
            command.setId(item.getId());
            Intent fillIn = new Intent();
            // Only the scene id travels in the command; the provider reads it back under the same
            // WIDGET_OPERATE_CLICK_DATA key.
            fillIn.putExtra(Constant.WIDGET_OPERATE_CLICK_DATA, JSON.toJSONString(command));
            views.setOnClickFillInIntent(R.id.ll_item, fillIn);
            return views;
        }

        @Override
        public RemoteViews getLoadingView() {
            // null lets the host show its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions and are declared unstable, so a reordered list is drawn again cell
            // by cell.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }
    }
}
