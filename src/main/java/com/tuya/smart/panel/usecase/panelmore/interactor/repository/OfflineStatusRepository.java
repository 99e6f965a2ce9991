package com.tuya.smart.panel.usecase.panelmore.interactor.repository;

/**
 * The offline reminder's requests; onDestory cancels them.
 */
public interface OfflineStatusRepository {
    void onDestory();
}
