/*
 * Runs one home-detail request through two stages and delivers at most one result to the caller's
 * callback. getMergeHomeDetail asks the home model for raw detail, onFusionRequestSuccess stores
 * it on the main thread and sets mFusionStatus to 1, which starts doCacheParse, and a successful
 * parse sets status 2 so callbackSuccess hands the bean to the callback. mFusionStatus is shared
 * across threads: -1 marks delivery as done, and every delivery path checks it first, so any later
 * result is dropped. Status is never reset, so once an instance has delivered a result, later
 * requests through it deliver nothing.
 */
package com.tuya.iotfusion.sdk.homelib.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.sdk.callback.IFusionHomeResultCallback;
import com.tuya.iotfusion.sdk.homelib.fusion.bean.FusionListDataBean;
import com.tuya.iotfusion.sdk.homelib.fusion.model.FusionHomeModel;
import com.tuya.iotfusion.sdk.homelib.presenter.FusionGetHomeListCallback;
import com.tuya.iotfusion.sdk.homelib.presenter.FusionReleationListenerManager;

/**
 * Description: 获取家庭详情时使用的请求合并
 */
public class FusionHomeBatchRequestMerger {
    public static final String TAG = "FusionHomeBatchRequestMerger";

    /**
     * Bound to the main looper; storing the raw data and delivering errors are posted here so both
     * run on the main thread.
     */
    public final Handler mCallbackHandler;
    public final IFusionHomeResultCallback mCallBack;

    public final FusionHomeModel mFusionHome;

    /**
     * Parsed bean kept for callbackSuccess, which reads it only once status has reached 2.
     */
    public FusionHomeBean mFusionHomeBean;

    /**
     * Raw detail from the first stage, held until doCacheParse reads it; set to null after a parse
     * success or after any delivered error.
     */
    public FusionListDataBean mFusionCache;

    public FusionHomeBatchRequestMerger(FusionHomeModel mFusionHome, final IFusionHomeResultCallback callBack) {
        this.mCallbackHandler = new Handler(Looper.getMainLooper());

        this.mFusionHome = mFusionHome;
        this.mCallBack = callBack;
    }


    /**
     * 0-初始
     * 1-fusion 回调完成
     * 2-Cache处理完成
     * -1-回调结束
     */
    public volatile int mFusionStatus = 0;


    /**
     * Success goes to onFusionRequestSuccess; failure goes to callbackError with the real homeId,
     * so a PERMISSION_DENIED code can reach onRequestHomeRemoveDone for this home.
     */
    public void getMergeHomeDetail(final long homeId){

        mFusionHome.getHomeDetail(homeId, new FusionGetHomeListCallback<FusionListDataBean>() {
            @Override
            public void onSuccess(FusionListDataBean result) {
                onFusionRequestSuccess(homeId,result);
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                callbackError(errorCode, msg,homeId);
            }
        });
    }




    private void onFusionRequestSuccess(final long homeId, final FusionListDataBean data) {
        // The early check avoids posting work after a result is out; it is repeated inside the
        // runnable because status can change before the post runs.
        if (isCallbackDone()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isCallbackDone()) {
                    return;
                }
                mFusionCache = data;

                // allCacheReady tests only for status 1, so setting it here lets the parse start
                // at once.
                mFusionStatus = 1;

                if (allCacheReady()) {
                    doCacheParse(homeId);
                }
            }
        });
    }


    /**
     * Status is set to 2 before callbackSuccess so that allHomeBeanReady passes there. A parse
     * failure passes -1 as homeId, which keeps the PERMISSION_DENIED home-removal branch in
     * callbackError from running.
     */
    private void doCacheParse(long homeId) {
        mFusionHome.parseAndSaveData(homeId,mFusionCache, new FusionGetHomeListCallback<FusionHomeBean>() {
            @Override
            public void onSuccess(FusionHomeBean result) {
                mFusionStatus = 2;
                mFusionCache =null;
                callbackSuccess(result);
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                callbackError(errorCode, msg,-1);
            }
        });
    }

    /**
     * Marks the merger done before calling back, so any later success or error is ignored. A
     * homeId above zero together with code PERMISSION_DENIED also calls onRequestHomeRemoveDone:
     * homeId 12 with that code triggers it, while the -1 passed after a parse failure never does.
     */
    private void callbackError(final String code, final String msg, final long homeId) {
        if (isCallbackDone()) {
            return;
        }
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isCallbackDone()) {
                    return;
                }

                setCallbackDone();
                mFusionCache = null;

                if(homeId>0&& TextUtils.equals(code,"PERMISSION_DENIED")){
                    FusionReleationListenerManager.getInstance().onRequestHomeRemoveDone(homeId);
                }
                if (mCallBack != null) {
                    mCallBack.onError(code, msg);
                }
            }
        });
    }

    /**
     * Not posted to the handler, so it runs on whatever thread the parse callback uses; it calls
     * back only when status is 2, and it sets done before onSuccess so a later error cannot
     * follow.
     */
    private void callbackSuccess(FusionHomeBean fusionHomeBean) {
        if (isCallbackDone()) {
            return;
        }
        mFusionHomeBean = fusionHomeBean;
        if (allHomeBeanReady()) {
            setCallbackDone();
            if (mCallBack != null) {

                mCallBack.onSuccess(mFusionHomeBean);
            }
        }
    }

    private boolean allCacheReady() {
        return mFusionStatus == 1;
    }

    private boolean allHomeBeanReady() {
        return mFusionStatus == 2;
    }

    /**
     * Any negative status counts as done; setCallbackDone is the only writer of one, and it writes
     * -1.
     */
    private boolean isCallbackDone() {
        return mFusionStatus < 0;
    }


    private void setCallbackDone() {
        mFusionStatus = -1;
    }
}
