/*
 * Supplies the rows of a device network-check screen. It gives a fixed list of three check names
 * to show before a check runs. It also gives the results of a check, made by two chained async
 * requests: device info from the cloud first, then the Wi-Fi signal read from the device. Results
 * reach the caller on the Android main thread through INetworkCheck callbacks. The subscription of
 * the latest check is kept in mDisposable so that onDestroy can cancel it. The RssiExtremity query
 * instead reports straight from its business listener.
 */
package com.tuya.smart.panel.base.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.view.INetworkCheck;
import com.tuya.smart.panel.usecase.panelmore.bean.DevInfoBean;
import com.tuya.smart.panel.usecase.panelmore.bean.NetworkCheckBean;
import com.tuya.smart.panel.usecase.panelmore.bean.RssiExtremityBean;
import com.tuya.smart.panel.usecase.panelmore.business.PanelMoreBusiness;
import com.tuya.smart.sdk.api.WifiSignalListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class NetworkCheckModel extends BaseModel implements INetworkCheck.INetworkCheckModelView {

    public static final String TAG = "NetworkCheckModel";
    /**
     * Passed as the query type to the RssiExtremity request in getRssiExtremity.
     */
    public static final int QUERY_TYPE = 1;
    public Context mContext;
    /**
     * Subscription of the most recent getCheckResultData call. Each call overwrites it, a
     * finishing call clears it only if it is still that call's own, and onDestroy disposes it.
     */
    public Disposable mDisposable;


    public NetworkCheckModel(Context context){
        super(context);
        this.mContext = context;
    }

    public NetworkCheckModel(Context context, SafeHandler handler){
        super(context, handler);
        this.mContext = context;
    }

    public List<NetworkCheckBean> updateCheckResultData(String devId) {
        return null;
    }

    @Override
    public List<NetworkCheckBean> getCheckData() {
        // Builds a new list on every call, so a caller may change it without touching anything the
        // model keeps.
        return updateCheckData();
    }

    @Override
    @SuppressLint("CheckResult")
    public void getCheckResultData(String devId, INetworkCheck.CheckResultCallback callback) {
        // First stage: the device-info request is issued when the chain is subscribed, on the
        // calling thread, because this outer source has no subscribeOn. Success emits one
        // DevInfoBean; failure ends the chain with an error that carries no detail.
        Observable.create(new ObservableOnSubscribe<DevInfoBean>() {
            @Override
            public void subscribe(ObservableEmitter<DevInfoBean> emmiter) throws Exception {
                PanelMoreBusiness panelMoreBusiness = new PanelMoreBusiness();
                panelMoreBusiness.queryDevInfo(devId, new Business.ResultListener<DevInfoBean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, DevInfoBean devInfoBean, String errorMessage) {
                        emmiter.onError(new Throwable());
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, DevInfoBean devInfoBean, String errorMessage) {
                        emmiter.onNext(devInfoBean);
                    }
                });
            }
        }).flatMap(new Function<DevInfoBean, ObservableSource<List<NetworkCheckBean>>>() {
            @Override
            public ObservableSource<List<NetworkCheckBean>> apply(final DevInfoBean devInfoBean) throws Exception {
                // Second stage: for the device info, ask the device for its Wi-Fi signal. The
                // Single is subscribed on an io thread and turned into an Observable so that
                // flatMap can merge it.
                return Single.create(new SingleOnSubscribe<List<NetworkCheckBean>>() {
                    @Override
                    public void subscribe(final SingleEmitter<List<NetworkCheckBean>> emmiter) throws Exception {
                        TuyaHomeSdk.newDeviceInstance(devId).requestWifiSignal(new WifiSignalListener() {
                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                // A signal error fails the whole check and reaches the observer's
                                // onError, just like a device-info failure.
                                emmiter.onError(new Throwable(errorMessage));
                            }

                            @Override
                            public void onSignalValueFind(String signal) {
                                // Rows are built in display order. The signal is id "1", the IP
                                // from the device info is id "2", and the MAC is id "3" only when
                                // present, so the list holds two or three rows.
                                List<NetworkCheckBean> results = new ArrayList<>();
                                NetworkCheckBean networkSignal = new NetworkCheckBean();
                                networkSignal.setId("1");
                                networkSignal.setResId(0);//default check image res id
                                networkSignal.setResBackId(0);//default check back res id
                                networkSignal.setCheckTips(null);//default check tips
                                networkSignal.setCheckName(mContext.getString(R.string.wifi_signal_strength));
                                networkSignal.setResultCheckName(signal);
                                networkSignal.setChecked(true);
                                results.add(networkSignal);

                                NetworkCheckBean ip = new NetworkCheckBean();
                                ip.setId("2");
                                ip.setResId(0);//default check image res id
                                ip.setResBackId(0);//default check back res id
                                ip.setCheckTips(null);//default check tips
                                ip.setCheckName(mContext.getString(R.string.ty_ip_addr));
                                ip.setResultCheckName(devInfoBean.getIp());
                                ip.setChecked(true);

                                results.add(ip);
                                // A null or empty MAC leaves that row out, giving only the signal
                                // and IP rows.
                                if(!TextUtils.isEmpty((String) devInfoBean.getMac())){

                                    NetworkCheckBean mac = new NetworkCheckBean();
                                    mac.setId("3");
                                    mac.setResId(0);//default check image res id
                                    mac.setResBackId(0);//default check back res id
                                    mac.setCheckTips(null);//default check tips
                                    mac.setCheckName(mContext.getString(R.string.ty_mac_addr));
                                    mac.setResultCheckName((String) devInfoBean.getMac());
                                    mac.setChecked(true);
                                    results.add(mac);
                                }

                                emmiter.onSuccess(results);
                            }
                        });
                    }
                }).toObservable().subscribeOn(Schedulers.io());
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<NetworkCheckBean>>() {
                    private Disposable mOwnDisposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is kept both locally and in the shared field. The local
                        // copy lets this observer check later whether mDisposable still belongs to
                        // it.
                        mOwnDisposable = d;
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(List<NetworkCheckBean> networkCheckBeans) {
                        // Disposing after the first list ends the chain, because the outer source
                        // never completes on its own, so only one result reaches the callback. The
                        // identity check protects a newer call: if call A starts and then call B,
                        // A finishing leaves B's disposable in place for onDestroy.
                        mOwnDisposable.dispose();
                        if (mDisposable == mOwnDisposable) {
                            mDisposable = null;
                        }
                        if (callback != null) {
                            callback.onGetCheckResultSuccess(networkCheckBeans);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached by a failure from either stage; cleanup is the same as in
                        // onNext, and the callback is told only that it failed.
                        mOwnDisposable.dispose();
                        if (mDisposable == mOwnDisposable) {
                            mDisposable = null;
                        }
                        if (callback != null) {
                            callback.onGetCheckResultFailure();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    @SuppressLint("CheckResult")
    public void getRssiExtremity(String devId, INetworkCheck.GetRssiExtremityCallback callback) {
        // Results go to the callback directly from the business listener. The Rx chain only moves
        // the request onto an io thread and carries no values itself.
        final PanelMoreBusiness panelMoreBusiness = new PanelMoreBusiness();
        Observable.create(new ObservableOnSubscribe<RssiExtremityBean>() {
            @Override
            public void subscribe(final ObservableEmitter<RssiExtremityBean> emitter) throws Exception {
                panelMoreBusiness.getRssiExtremity(QUERY_TYPE, devId, new Business.ResultListener<RssiExtremityBean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, RssiExtremityBean rssiExtremityBean, String errorMessage) {
                        if(callback != null){
                            callback.getRssiExtremityFailure();
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, RssiExtremityBean rssiExtremityBean, String errorMessage) {
                        if(callback != null){
                            // A reply counts as success only if the response's success flag is set
                            // and the bean is non-null. Otherwise the failure callback runs, the
                            // same as on a transport failure. A null callback silently drops
                            // either outcome.
                            if(bizResponse.getSuccess() && rssiExtremityBean != null){
                                callback.getRssiExtremitySuccess(rssiExtremityBean);
                            }else{
                                callback.getRssiExtremityFailure();
                            }
                        }
                    }
                });
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    @Override
    public void onDestroy() {
        // Cancels a check still in flight so that neither result callback runs after the model is
        // destroyed. With nothing pending, this does nothing.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    /**
     * Builds the three rows shown before a check runs: ids "1" to "3", names from string
     * resources, and no result text yet.
     */
    public List<NetworkCheckBean> updateCheckData(){
        List<NetworkCheckBean> list = new ArrayList<>();
        NetworkCheckBean pre1 = new NetworkCheckBean();
        pre1.setId("1");
        pre1.setResId(0);//default check image res id
        pre1.setResBackId(0);//default check back res id
        pre1.setCheckTips(null);//default check tips
        pre1.setCheckName(mContext.getString(R.string.ty_device_network_detect_pre_1));
        list.add(pre1);

        NetworkCheckBean pre2 = new NetworkCheckBean();
        pre2.setId("2");
        pre2.setResId(0);//default check image res id
        pre2.setResBackId(0);//default check back res id
        pre2.setCheckTips(null);//default check tips
        pre2.setCheckName(mContext.getString(R.string.ty_device_network_detect_pre_2));
        list.add(pre2);

        NetworkCheckBean pre3 = new NetworkCheckBean();
        pre3.setId("3");
        pre3.setResId(0);//default check image res id
        pre3.setResBackId(0);//default check back res id
        pre3.setCheckTips(null);//default check tips
        pre3.setCheckName(mContext.getString(R.string.ty_device_network_detect_pre_3));
        list.add(pre3);

        return list;
    }
}
