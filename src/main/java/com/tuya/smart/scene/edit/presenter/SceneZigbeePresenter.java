/*
 * Drives the Zigbee validation result dialog. It reads the result map passed in the launching
 * intent, sizes the dialog from the row count, and shows the successful and failed tasks with the
 * model's error code. Retry results arrive later as WHAT_RETRY_FINISH and refresh the same list.
 */
package com.tuya.smart.scene.edit.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.edit.model.SceneZigbeeModel;
import com.tuya.smart.scene.edit.view.ISceneZigbeeView;
import com.tuya.smart.utils.DensityUtil;

import java.util.List;
import java.util.Map;

public class SceneZigbeePresenter extends BasePresenter {

    public ISceneZigbeeView mView;
    public SceneZigbeeModel mModel;
    public Activity mContext;

    /**
     * The message code for retry results, handled in handleMessage.
     */
    public static final int WHAT_RETRY_FINISH = 2001;
    /**
     * Dialog heights in dp: a total at or below MINHEIGHT leaves the layout unchanged, and a total
     * above MAXHEIGHT is clamped.
     */
    public static final int MINHEIGHT = 215;
    public static final int MAXHEIGHT = 550;



    public SceneZigbeePresenter(Context context, ISceneZigbeeView sceneZigbeeView) {
        // The context must be an Activity, since the cast throws ClassCastException otherwise.
        mContext = (Activity) context;
        mModel= new SceneZigbeeModel(context);
        mView = sceneZigbeeView;
    }

    /**
     * 更新view
     */
    public void updateView() {
        // The intent extra "zigbeeTask" must hold a map with "sucTasks" and "failTasks" lists,
        // used below.
        Map task = (Map) mContext.getIntent().getSerializableExtra("zigbeeTask");
        List listData = mModel.getData(task);

        // Each row takes 40 dp plus 119 dp of chrome. With 3 rows the total is 239, which lies
        // between the bounds, so the outer height is 239 and the list is 120. With 12 rows the
        // total is 599, 49 over the maximum, so the outer height is 550 and the list is 480 - 49 =
        // 431. With 2 rows the total is 199 and no resize happens.
        int height = listData.size()*40;
        int listViewHeight = height+119;
        if(listViewHeight>MINHEIGHT){
            if(listViewHeight>MAXHEIGHT){
                int diff = listViewHeight-MAXHEIGHT;
                int innerLength = height-diff;
                mView.resetContentLayoutHeight(DensityUtil.dip2px(mContext, MAXHEIGHT), DensityUtil.dip2px(mContext, innerLength));
            }else{
                mView.resetContentLayoutHeight(DensityUtil.dip2px(mContext, listViewHeight), DensityUtil.dip2px(mContext, height));
            }

        }

        List sucTasks = (List) task.get("sucTasks");
        List failTasks = (List) task.get("failTasks");
        mView.updateSceneTaskList(sucTasks,failTasks,mModel.getErrorCode());

        // With no failures the retry button is hidden.
        if(failTasks.isEmpty()){
            mView.hideFailButton();
        }
    }

    public List<SceneTask> getFailTasks() {
        return mModel.getFailTasks();
    }

    public List<SceneTask> getSucTasks() {
        return mModel.getSucTasks();
    }



    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_RETRY_FINISH: {
                Result result = (Result) msg.obj;
                // The retry result carries the same map shape as the intent extra.
                Map map = (Map)result.getObj();
                List sucTasks = (List) map.get("sucTasks");
                List failTasks = (List) map.get("failTasks");
                mView.updateSceneTaskList(sucTasks,failTasks,mModel.getErrorCode());
                break;
            }

        }
        // Every message, including WHAT_RETRY_FINISH, is also passed on to the base handler.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
