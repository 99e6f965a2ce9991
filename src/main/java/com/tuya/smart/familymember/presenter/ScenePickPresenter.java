/*
 * Presenter for choosing which scenes a member may use. A ScenePickModel loads or saves scene
 * authorisation for a home and user, and handleMessage passes the replies to IScenePickView.
 * Loaded data arrives as code 1 for the manual list and code 2 for the smart list, each sent to
 * its own view method, and code 3 is a load failure. Codes 4 and 5 are save success and save
 * failure.
 */
package com.tuya.smart.familymember.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.familymember.model.IScenePickModel;
import com.tuya.smart.familymember.model.impl.ScenePickModel;
import com.tuya.smart.familymember.view.IScenePickView;
import com.tuya.smart.home.sdk.bean.scene.SceneAuthBean;

import java.util.List;

public class ScenePickPresenter extends BasePresenter {
    public IScenePickModel model;
    public IScenePickView view;

    public ScenePickPresenter(Context context, IScenePickView view) {
        // The model is handed the base presenter's handler; that is the only path by which its
        // results return here.
        model = new ScenePickModel(context, mHandler);
        this.view = view;
    }

    public void reqSceneData(long homeId, long uid) {
        model.reqSceneData(homeId, uid);
    }

    public void saveSceneAuthData(long homeId, long uid, List<SceneAuthBean> sceneList) {
        model.saveSceneAuthData(homeId, uid, sceneList);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Result result = (Result) msg.obj;
                // Manual and smart lists come in separate messages, so the view may receive one
                // without the other when a load fails partway.
                List<SceneAuthBean> manualList = (List<SceneAuthBean>) result.obj;
                view.onGetSceneManualData(manualList);
                break;
            case 2:
                result = (Result) msg.obj;
                List<SceneAuthBean> smartList = (List<SceneAuthBean>) result.obj;
                view.onGetSceneSmartData(smartList);
                break;
            case 3:
                result = (Result) msg.obj;
                view.onReqSceneDataFailed(result.error,result.errorCode);
                break;
            case 4:
                result = (Result) msg.obj;
                List<SceneAuthBean> sceneAuthList = (List<SceneAuthBean>) result.obj;
                // The saved list shown to the view comes from the reply rather than the list given
                // to saveSceneAuthData.
                view.onSaveSceneDataSuc(sceneAuthList);
                break;
            case 5:
                result = (Result) msg.obj;
                view.onSaveSceneDataFailed(result.error,result.errorCode);
                break;

        }
        return super.handleMessage(msg);
    }
}
