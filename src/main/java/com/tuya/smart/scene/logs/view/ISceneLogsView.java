package com.tuya.smart.scene.logs.view;

import com.tuya.smart.scene.logs.presenter.bean.LogStatusBean;

import java.util.List;

/** The scene log list page. */
public interface ISceneLogsView {
    void showLogs(List<LogStatusBean> logs);

    void showLoadFailure();
}
