/*
 * Connects the service-status view to a FaceServiceStatueModel created for one device. Requests go
 * to the model, which replies through the presenter's handler, and handleMessage turns each reply
 * into a view update or into opening the purchase page.
 */
package com.tuya.smart.ipc.recognition.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.base.utils.FamilyManagerUtils;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean;
import com.tuya.smart.ipc.recognition.model.FaceServiceStatueModel;
import com.tuya.smart.ipc.recognition.model.IFaceServiceStatueModel;
import com.tuya.smart.ipc.recognition.view.IFaceAddedServiceStatueView;

import java.util.Locale;

public class FaceServiceStatuePresenter extends BasePresenter {
    public IFaceServiceStatueModel model;
    public IFaceAddedServiceStatueView view;

    public FaceServiceStatuePresenter(Context context, IFaceAddedServiceStatueView view, String devId) {
        super(context);
        this.view = view;
        // The model gets mHandler, so its results come back as messages to handleMessage below.
        this.model = new FaceServiceStatueModel(context, devId, mHandler);
    }

    public void getServiceState() {
        model.getServiceState();
    }

    public void gotoBuyAIService() {
        model.getAiAddedServiceUrl();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // service state query result
            case 3101:
                // An arg1 of 0 means success, with the bean in obj. Any other value passes null,
                // which the view treats as having no state.
                if (msg.arg1 == 0) {
                    FaceServiceStatueBean bean = (FaceServiceStatueBean) msg.obj;
                    view.updateServiceState(bean);
                } else {
                    view.updateServiceState(null);
                }
                break;
            // AI service purchase page url received
            case 3102:
                // The base url from obj gets a query string with the model's UUID, the default
                // locale's language code (for example "en"), the service type and the current home
                // id.
                String url = (String) msg.obj + "?instanceId=" + model.getUUID() + "&deviceId=" + model.getUUID() + "&lang=" + Locale.getDefault().getLanguage() + "&serveType=ai_vision" + "&homeId=" + FamilyManagerUtils.getCurrentHomeId();
                // The url is opened with the application context.
                UrlRouter.execute(AppUtils.getContext(), url);
                break;
            default:
                break;
        }
        // Every message is still passed to the base handler after the cases above.
        return super.handleMessage(msg);
    }
}
