/*
 * Sends a fire-and-forget report that a product was chosen, making the ConfigBusiness request on
 * the io scheduler and observing it on the main thread. The server's answer is not passed
 * anywhere. The observer only releases its subscription on the first value or error, because the
 * emitter never completes. Each instance owns one ConfigBusiness, created in the constructor and
 * reused for every report.
 */
package com.tuya.smart.activator.device.list.search.presenter;

import android.annotation.SuppressLint;

import com.tuya.smart.activator.device.list.business.ConfigBusiness;
import com.tuya.smart.activator.device.list.search.interactors.EventReportProtocol;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class EventReportProtocolImpl implements EventReportProtocol {
    @SuppressLint("TuyaBusinessDestroy")
    public final ConfigBusiness mConfigBusniess;
    public static String TAG = EventReportProtocolImpl.class.getSimpleName();
    /**
     * Set on each subscription and set to null after the first value or error.
     */
    public Disposable mDisposable;

    public EventReportProtocolImpl() {
        mConfigBusniess = new ConfigBusiness();
    }

    @Override
    public void deviceChooseClick(final String pid) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {

            @Override
            public void subscribe(final ObservableEmitter<Boolean> emmitter) throws Exception {
                // pid is not checked here, so a null or empty id is sent as given.
                mConfigBusniess.addDeviceChooseReport(pid, new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        emmitter.onError(new Throwable(businessResponse.getErrorMsg()));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        // A response that reaches onSuccess but is flagged unsuccessful still
                        // becomes an error. The observer handles it exactly like a failure: it
                        // releases the subscription and does nothing else. A null Boolean is also
                        // turned into an error by RxJava 2.
                        if (businessResponse.getSuccess()) {
                            emmitter.onNext(aBoolean);
                        } else {
                            emmitter.onError(new Throwable());
                        }
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mDisposable = disposable;
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (null != mDisposable && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                            mDisposable = null;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != mDisposable && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                            mDisposable = null;
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
