/*
 * Fetches the home's scene runs from the last PERIOD through the repository, sorts a copy newest
 * first and gives the view a flat row list in which a type-0 header comes before the first run of
 * each month-day. loadLogs is asynchronous: the repository callback calls either showLogs or
 * showLoadFailure on the view. group depends on its input already being in newest-first order,
 * because it compares each run only with the one before it.
 */
package com.tuya.smart.scene.logs.presenter;

import android.content.Context;

import com.tuya.smart.scene.logs.data.impl.SceneLogsRepositoryImpl;
import com.tuya.smart.scene.logs.interactor.bean.SceneLog;
import com.tuya.smart.scene.logs.interactor.repository.SceneLogsRepository;
import com.tuya.smart.scene.logs.presenter.bean.LogStatusBean;
import com.tuya.smart.scene.logs.presenter.convert.ConvertUtils;
import com.tuya.smart.scene.logs.view.ISceneLogsView;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a home's scene runs of the last days, newest first, and groups them under a header per day.
 */
public class SceneLogsPresenter {
    /** How far back the log goes: seven days. */
    public static final long PERIOD = 7L * 24 * 60 * 60 * 1000;
    /**
     * The most runs asked of the repository in one request.
     */
    public static final int LIMIT = 100;

    public final SceneLogsRepository mRepository;
    public final ISceneLogsView mView;
    public final long mHomeId;

    public SceneLogsPresenter(Context context, ISceneLogsView view, long homeId) {
        mRepository = new SceneLogsRepositoryImpl(context);
        mView = view;
        mHomeId = homeId;
    }

    public void loadLogs() {
        long now = System.currentTimeMillis();
        // The window ends now and starts PERIOD (604,800,000 ms) earlier: a now of 1,000,000,000
        // gives a start of 395,200,000.
        mRepository.getSceneLogs(mHomeId, now - PERIOD, now, LIMIT, "", 0, new SceneLogsRepository.GetSceneLogsCallback() {
            @Override
            public void onGetSceneLogsSuccess(List<SceneLog> logs) {
                // Sorts a copy, so the list the repository passed in is left in its own order.
                // Larger exec times come first, which group needs to emit one header per day.
                List<SceneLog> sorted = new ArrayList<>(logs);
                sorted.sort((a, b) -> Long.compare(b.getExecTime(), a.getExecTime()));
                mView.showLogs(group(sorted));
            }

            @Override
            public void onGetSceneLogsFailure() {
                mView.showLoadFailure();
            }
        });
    }

    /** One day header before the first run of each day. */
    public static List<LogStatusBean> group(List<SceneLog> logs) {
        List<LogStatusBean> rows = new ArrayList<>();
        String lastDay = null;
        for (SceneLog log : logs) {
            LogStatusBean row = ConvertUtils.sceneLogToLogStatusBean(1, log);
            // Only month and day are compared, joined with a dash. Two runs on the same month-day
            // therefore share a header.
            String day = row.getMonth() + "-" + row.getDay();
            // lastDay starts as null and day is never null, so the first run always gets a header.
            // A header is the same log converted with type 0 and added before its run row.
            if (!day.equals(lastDay)) {
                rows.add(ConvertUtils.sceneLogToLogStatusBean(0, log));
                lastDay = day;
            }
            rows.add(row);
        }
        return rows;
    }
}
