/*
 * Connects the auth view to AmazonAlexaModel. A request goes to the model, and the model's result
 * messages come back through handleMessage, which unpacks each Result and calls the matching view
 * callback.
 */
package com.tuya.social.amazon.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.social.amazon.constant.Constants;
import com.tuya.social.amazon.model.AmazonAlexaModel;
import com.tuya.social.amazon.view.IAmazonAlexaAuthView;

public class AmazonAlexaAuthPresenter extends BasePresenter {

    public IAmazonAlexaAuthView mView;

    public AmazonAlexaModel mModel;

    public AmazonAlexaAuthPresenter(Context context, IAmazonAlexaAuthView amazonAlexaAuthView) {
        mView = amazonAlexaAuthView;
        // The model receives this presenter's handler, which is how its success and failure
        // results reach handleMessage.
        mModel = new AmazonAlexaModel(context, mHandler);
    }

    public void authAmazonAlexa(String clientId, String redirectUri, String state, String responseType, String scope,
                                String skillType, String uid, String countryCode) {
        // The responseType argument is replaced by the default, so every request asks for response
        // type code.
        mModel.authAmazonAlexa(clientId, redirectUri, state, Constants.Alexa.RESPONSE_TYPE_DEFAULT_VALUE, scope, skillType, uid, countryCode);
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case AmazonAlexaModel.WHAT_ALEXA_AUTH__SUCCESS:
                Result result = (Result) msg.obj;
                // On success the Result object holds the response URI as a String.
                String responseUri = (String) result.getObj();
                mView.onAmazonAlexaAuthSuc(responseUri);
                break;
            case AmazonAlexaModel.WHAT_ALEXA_AUTH_FAIL:
                Result resultAuthFail = (Result) msg.obj;
                mView.onAmazonAlexaAuthErr(resultAuthFail.getErrorCode(), resultAuthFail.getError());
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // The base presenter is torn down first, then the model, and through it the business
        // object.
        super.onDestroy();
        if (null != mModel) {
            mModel.onDestroy();
        }
    }
}
