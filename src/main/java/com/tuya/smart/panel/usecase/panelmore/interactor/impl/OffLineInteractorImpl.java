/*
 * Turns the repository's Boolean ResultListener replies into OffLineInteractor's callbacks. For
 * the support and status checks, a failure, a null result and a false result all become false.
 * updateOfflineStatus reports a failure together with the value that was requested. Every
 * successful update answers with a bean that says not to warn and has no text.
 */
package com.tuya.smart.panel.usecase.panelmore.interactor.impl;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.usecase.panelmore.data.OfflineStatusRepositoryImpl;
import com.tuya.smart.panel.usecase.panelmore.interactor.OffLineInteractor;
import com.tuya.smart.panel.usecase.panelmore.interactor.bean.UpdateOffLineBean;

/**
 * The offline reminder over its repository.
 */
public class OffLineInteractorImpl implements OffLineInteractor {

    public final OfflineStatusRepositoryImpl mRepository;

    public OffLineInteractorImpl(OfflineStatusRepositoryImpl repository) {
        mRepository = repository;
    }

    @Override
    public void getIsSupportOffLine(String devId, final IsSupportOffLineCallback callback) {
        mRepository.isSupport(devId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                // The repository's isSupport only calls onSuccess, but a failure here would still
                // read as unsupported.
                callback.isSupportOffLine(false);
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                // Boolean.TRUE.equals accepts a null result as false, where unboxing null would
                // throw.
                callback.isSupportOffLine(Boolean.TRUE.equals(result));
            }
        });
    }

    @Override
    public void getOffLineStatus(String devId, final OffLineStatusCallback callback) {
        mRepository.status(devId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                callback.offLineStatus(false);
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                callback.offLineStatus(Boolean.TRUE.equals(result));
            }
        });
    }

    @Override
    public void updateOfflineStatus(String devId, final boolean enable, final UpdateOfflineStatusListener listener) {
        mRepository.update(devId, enable, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                // enable is handed back so the caller knows which switch position failed to save,
                // e.g. false after trying to turn the reminder off.
                listener.onUpdateFailure(enable);
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                // The update's Boolean reply is not read; every success yields status false and a
                // null warning text.
                listener.onUpdateSuccess(new UpdateOffLineBean(false, null));
            }
        });
    }
}
