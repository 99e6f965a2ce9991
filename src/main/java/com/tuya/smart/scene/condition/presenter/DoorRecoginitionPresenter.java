/*
 * Reads the lock's device id, the scene id and the condition's index from the activity's intent
 * once, in the constructor. getMembers asks DoorRecoginitionModel to load the members. The model
 * answers through this presenter's handler, which passes the list to the view or shows the error.
 * save turns the chosen members into one SceneCondition and writes it into the scene's data model
 * at the stored index. It then sends the update event and asks earlier pages to close.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneConditionManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.condition.model.DoorRecoginitionModel;
import com.tuya.smart.scene.condition.view.IDoorRecoginitionView;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Loads the home's members (DoorRecoginitionModel: 0x05 the list, 0x06 an error) and saves the chosen ones as
 * the door lock's "member arrives home" condition (entity type 11) of the scene being edited.
 */
public class DoorRecoginitionPresenter extends BasePresenter {
    public final Activity mActivity;
    public final IDoorRecoginitionView mView;
    public final DoorRecoginitionModel mModel;
    public final String mDevId;
    public final String mSceneId;
    public final int mIndex;

    public DoorRecoginitionPresenter(Activity activity, IDoorRecoginitionView view) {
        mActivity = activity;
        mView = view;
        mDevId = activity.getIntent().getStringExtra("devId");
        mSceneId = activity.getIntent().getStringExtra("extra_scene_id");
        // This is -1 when the extra is absent; save passes the same index to both the model update
        // and the event.
        mIndex = activity.getIntent().getIntExtra("extra_condition_temp_id", -1);
        // The model posts its replies to mHandler, which delivers them to handleMessage below.
        mModel = new DoorRecoginitionModel(activity, mHandler);
    }

    public void getMembers() {
        mModel.getMembers();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0x05) {
            mView.showMembers((List<MemberBean>) ((Result) msg.obj).getObj());
        } else if (msg.what == 0x06) {
            ToastUtil.shortToast(mActivity, ((Result) msg.obj).getError());
        }
        return super.handleMessage(msg);
    }

    /** The lock's condition: any of the chosen members unlocks it. */
    public void save(List<MemberBean> chosen) {
        List<String> uids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // uids and names stay in the chosen order, so the two lists line up.
        for (MemberBean member : chosen) {
            uids.add(member.getUid());
            names.add(member.getNickName());
        }
        SceneCondition condition = new SceneCondition();
        condition.setEntityId(mDevId);
        FusionDeviceBean lock = FusionSdk.getDataInstance().getDeviceBean(mDevId);
        // A device missing from FusionSdk's data cache is named by its id instead.
        condition.setEntityName(lock == null ? mDevId : lock.getName());
        condition.setEntityType(SceneConditionManager.ENTITY_TYPE_DOOR_RECOGNITION);
        List<Object> expr = new ArrayList<>();
        // Builds a single rule; for example, two chosen members give [["$member", "in", ["u1",
        // "u2"]]].
        expr.add(new ArrayList<Object>(Arrays.asList("$member", "in", uids)));
        condition.setExpr(expr);
        // The names joined with ", ", such as "A, B", serve as both the displayed text and the
        // extra info's members.
        String members = TextUtils.join(", ", names);
        condition.setExprDisplay(members);
        ConditionExtraInfoBean extra = new ConditionExtraInfoBean();
        extra.members = members;
        condition.setExtraInfo(extra);
        SceneDataModelManager.getInstance().sceneConditionUpdate(mSceneId, condition, mIndex);
        SceneEventSender.updateSceneCondition(mIndex);
        // The activity also calls finish right after save, so this page closes too.
        SceneEventSender.closeBeforeActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }
}
