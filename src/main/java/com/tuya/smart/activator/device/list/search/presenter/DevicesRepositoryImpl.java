/*
 * Wraps two ConfigBusiness calls, the search-support check and the paged keyword search, in RxJava
 * Observables. Each call is made on the io scheduler and delivered on the Android main thread,
 * where it is turned into a repository callback. The emitters only call onNext or onError and
 * never onComplete, so each observer disposes its subscription itself once the first value or
 * error arrives. The current subscriptions are kept in public fields. For the keyword search, the
 * field always points at the newest request.
 */
package com.tuya.smart.activator.device.list.search.presenter;

import android.annotation.SuppressLint;

import com.tuya.smart.activator.device.list.business.ConfigBusiness;
import com.tuya.smart.activator.device.list.search.bean.PageDevicesBean;
import com.tuya.smart.activator.device.list.search.interactors.DevicesRepository;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DevicesRepositoryImpl implements DevicesRepository {

    public static final String TAG = DevicesRepositoryImpl.class.getName();

    @SuppressLint("TuyaBusinessDestroy")
    public ConfigBusiness mConfigBusiness = new ConfigBusiness();
    /**
     * Subscription of the most recent keyword search. It is cleared only when that same search
     * finishes.
     */
    public Disposable mKeywordDisposable;
    public Disposable mSupportSearchDisposable;

    @Override
    public void getIsSupportSearch(final SupportSearchCallback supportSearchCallback) {

        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emmitter) throws Exception {
                mConfigBusiness.supportSearch(new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean o, String s) {
                        // Every server failure becomes a plain Throwable. The observer maps any
                        // error to isSupport(false), so no error detail reaches the caller.
                        emmitter.onError(new Throwable());
                    }
                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean o, String s) {
                        emmitter.onNext(o);
                    }
                });
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Stored so that onNext or onError can release it, because the source never
                    // completes by itself.
                    mSupportSearchDisposable = d;

                }

                @Override
                public void onNext(Boolean aBoolean) {
                    if (null != mSupportSearchDisposable && !mSupportSearchDisposable.isDisposed()) {
                        mSupportSearchDisposable.dispose();
                        mSupportSearchDisposable = null;
                    }

                    if (null != supportSearchCallback) {
                        supportSearchCallback.isSupport(aBoolean);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (null != mSupportSearchDisposable && !mSupportSearchDisposable.isDisposed()) {
                        mSupportSearchDisposable.dispose();
                        mSupportSearchDisposable = null;
                    }
                    // A failed request reports false, so callers get the same false for a negative
                    // answer and for a failure. A null success value also ends here, because
                    // RxJava 2 turns onNext(null) into an error.
                    if (null != supportSearchCallback) {
                        supportSearchCallback.isSupport(false);
                    }
                }

                @Override
                public void onComplete() {
                }
            });

    }

    @SuppressLint("CheckResult")
    @Override
    public void getNetDevicesByKeyword(final String keyword, final int pageNo, final int pageSize, final GetDevicesListCallback getDevicesListCallback) {
        Observable.create(new ObservableOnSubscribe<PageDevicesBean>() {
            @Override
            public void subscribe(final ObservableEmitter<PageDevicesBean> emmitter) throws Exception {
                mConfigBusiness.getDeviceType(pageNo, pageSize, keyword, new Business.ResultListener<PageDevicesBean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, PageDevicesBean o, String s) {
                        // The Throwable carries the server message, but onError below drops it and
                        // reports only onGetDevicesFailure.
                        emmitter.onError(new Throwable(businessResponse.getErrorMsg()));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, PageDevicesBean o, String s) {
                        // If the response is flagged unsuccessful or the body is null, an error is
                        // emitted, so the failure callback is reached for this request.
                        if (businessResponse.getSuccess()) {
                            if (o != null) {
                                emmitter.onNext(o);
                            } else {
                                emmitter.onError(new Throwable());
                            }
                        } else {
                            emmitter.onError(new Throwable(businessResponse.getErrorMsg()));
                        }
                    }
                });
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<PageDevicesBean>() {
                // This request's own subscription, which lets a finishing request tell whether the
                // shared field still refers to it. Example: search A subscribes, then search B
                // overwrites mKeywordDisposable. When A finishes, its disposable differs from the
                // field, so B's reference is left in place.
                private Disposable mOwnDisposable;

                @Override
                public void onError(Throwable e) {
                    if (null != mOwnDisposable && !mOwnDisposable.isDisposed()) {
                        mOwnDisposable.dispose();
                    }
                    // Clears the shared field only when no later search has replaced it.
                    if (mKeywordDisposable == mOwnDisposable) {
                        mKeywordDisposable = null;
                    }
                    if (null != getDevicesListCallback) {
                        getDevicesListCallback.onGetDevicesFailure();
                    }
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onSubscribe(Disposable disposable) {
                    // Both are set at subscription time. The shared field is overwritten by any
                    // later search.
                    mKeywordDisposable = disposable;
                    mOwnDisposable = disposable;
                }

                @Override
                public void onNext(PageDevicesBean pageDevicesBean) {
                    if (null != mOwnDisposable && !mOwnDisposable.isDisposed()) {
                        mOwnDisposable.dispose();
                    }
                    if (mKeywordDisposable == mOwnDisposable) {
                        mKeywordDisposable = null;
                    }
                    if (null != getDevicesListCallback) {
                        getDevicesListCallback.onGetDevicesSuccess(pageDevicesBean);
                    }
                }

            });

    }

}
