/*
 * Backs the scene sort screen. getSceneList reads manual or smart scenes from the shared
 * SceneDataModelManager and hands them to the view. sortScene and deleteScene go through a
 * SceneSortModel that receives the base mHandler. handleMessage closes the screen after a sort,
 * shows a toast after a delete, and shows a network error tip when a delete fails.
 */
package com.tuya.smart.scene.main.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.biz.api.R;
import com.tuya.smart.scene.main.model.ISceneSortModel;
import com.tuya.smart.scene.main.model.SceneSortModel;
import com.tuya.smart.scene.main.view.ISceneSortView;

import java.util.List;

import unnamed.GroupAnalyticsTracker;

/**
 * 场景排序
 */
public class SceneSortPresenter extends BasePresenter {
	
	public ISceneSortModel mModel;
	public ISceneSortView mView;
	/**
	 * After a sort, failure shows a toast, while success closes the screen and sends a UI update
	 * request.
	 */
	public static final int WHAT_SORT_SUC = 1500;
	public static final int WHAT_SORT_FAIL = 1501;

	public static final int WHAT_DELETE_SUC = 1502;
	public static final int WHAT_DELETE_FAIL = 1503;
	public Context mContext;

	public SceneSortPresenter(Context context, ISceneSortView view) {
		mContext = context;
		mModel = new SceneSortModel(context, mHandler);
		mView = view;
	}

	/**
	 * 请求排序场景
	 * @param list
	 */
    public void sortScene(List<SmartSceneBean> list) {
    	mModel.sortScene(list);
    }
	
    /**
     * 获取列表数据
     * @param type 0手动场景
     */
	public void getSceneList(int type) {
		// Any type other than 0 loads the smart scene list.
		if(type==0){
			List<SmartSceneBean> sceneBeans = SceneDataModelManager.getInstance().getManualSceneBeans();
			mView.updateData(sceneBeans);
		}else{
			List<SmartSceneBean> sceneBeans = SceneDataModelManager.getInstance().getSmartSceneBeans();
			mView.updateData(sceneBeans);		
		}
	}


	/**
	 * 删除场景
	 * @param bean
	 */
	public void deleteScene(SmartSceneBean bean) {
		mModel.deleteScene(bean);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case WHAT_SORT_FAIL:
				mView.showToast(R.string.ty_sort_fail);
				break;
			case WHAT_SORT_SUC:
				mView.finishActivity();
				GroupAnalyticsTracker.sendUIUpdateRequest();
				break;
			case WHAT_DELETE_SUC:
				mView.showToast(R.string.ty_del_scene_succ);
				mView.removeSuc();
				GroupAnalyticsTracker.sendUIUpdateRequest();
				break;
			case WHAT_DELETE_FAIL:
				// A failed delete carries a Result holding the server error code and message.
				Result result = (Result) msg.obj;
				NetworkErrorHandler.showErrorTip(mContext, result.getErrorCode(), result.getError());
				break;
		}
		// Every code, handled above or not, is also passed to the base handler, and its result is
		// returned.
		return super.handleMessage(msg);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
