/*
 * Drives a time-picking screen for a scene condition of one of two kinds, chosen by the condType
 * intent extra: a countdown on a device data point, or a duration for which a data point must hold
 * a value. getData reads the intent extras and either shows a picker at once or, for a countdown
 * with no wrapper passed in, asks the model for the condition list and waits for handleMessage to
 * receive the wrapper. saveData builds or updates a SceneCondition from the picked seconds, writes
 * it into the scene being edited through the shared data manager, posts update events and finishes
 * the activity. getData must run before saveData, because it sets condType, the wrapper, the scene
 * id and the template index.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.scene.action.model.IOperateListModel;
import com.tuya.smart.scene.action.model.OperateListModel;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.base.utils.TimeTransferUtils;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.condition.view.IChooseTimeView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.TempUnitHelper;

public class ChooseTimePresenter extends BasePresenter {

    /**
     * Compared against condType; in saveData any value other than countdown takes the duration
     * branch.
     */
    public static final String COND_TYPE_DURATION = "duration";
    public static final String COND_TYPE_COUNTDOWN = "countdown";

    /**
     * Threshold in seconds: getData shows a minute/second picker below it and an
     * hour/minute/second picker at or above it.
     */
    public static final long ONE_HOUR = 3600L;

    public IChooseTimeView mView;
    public IOperateListModel mModel;
    public Activity mActivity;
    /**
     * Describes the data point being timed; it comes from the intent, or for a countdown without
     * one, from the model's reply in handleMessage.
     */
    public ConditionBeanWrapper mConditionWraper;
    /**
     * Set only when extra_task_data is present, meaning an existing condition is being edited;
     * saveData creates a fresh one when it is null.
     */
    public SceneCondition mCondition;

    public String condType;
    public int mTempId;
    public String mSceneId;
    public String mDevId;
    /**
     * Used only as the argument of the model's condition list request.
     */
    public SceneCondition mSceneCondition;
    /**
     * Read from the intent in initCountDownView and used to choose between the hour/minute/second
     * and hour/minute pickers.
     */
    public boolean isSeconToHour = false;

    public ChooseTimePresenter(Activity activity, IChooseTimeView view) {
        this.mActivity = activity;
        this.mView = view;
        // The model reports back through mHandler, so its results arrive in handleMessage.
        mModel = new OperateListModel(activity, mHandler);
    }

    /**
     * Appends one triple ["$dp" + dpCode, operator, key], reading the operator and key that
     * saveData has just written into the wrapper.
     */
    private void calCulateCountDownExpr(List<Object> condExpr){
        List<Object> innerExpr = new ArrayList<>();
        innerExpr.add("$dp" + mConditionWraper.getDpCode()); //dp code
        innerExpr.add(mConditionWraper.getChoosedOperator()); //operator
        innerExpr.add(mConditionWraper.getChooseKey()); //value

        condExpr.add(innerExpr);
    }

    /**
     * Builds [[["$dp" + dpCode, "==", key], "condCalculate", "$calObj"], "==", true]; the inner
     * test is always equality, and the time window travels separately in the extra info that
     * saveData sets.
     */
    private void calCulateDurationExpr(List<Object> condExpr) {
        List<Object> dpExpr = new ArrayList<>();
        dpExpr.add("$dp" + mConditionWraper.getDpCode()); //dp code
        dpExpr.add("==");
        dpExpr.add(mConditionWraper.getChooseKey()); //value

        List<Object> innerExpr = new ArrayList<>();

        innerExpr.add(dpExpr);
        innerExpr.add("condCalculate");
        innerExpr.add("$calObj");

        List<Object> condExprItem = new ArrayList<>();
        condExprItem.add(innerExpr);
        condExprItem.add("==");
        condExprItem.add(true);

        condExpr.add(condExprItem);

    }

    /**
     * The operator prefix is added only when it is non-empty. The time text is built from the
     * choose key, which saveData sets to the chosen time in seconds.
     */
    private String getChooseValue(ConditionBeanWrapper conditionBeanWrapper) {
        StringBuilder sBuilder = new StringBuilder();

        String operator = conditionBeanWrapper.getChoosedOperator();
        if (!TextUtils.isEmpty(operator)) {
            sBuilder.append(SceneUtil.getChoosedOperator(operator));
        }

        String chooseKeyValue = String.valueOf(conditionBeanWrapper.getChooseKey());
        // The key goes through String.valueOf and parseInt, so it must print as a whole number
        // within int range; a key of 90 yields the formatted text for 90 seconds after any
        // operator text.
        String time = TimeTransferUtils.secondToShowText(mActivity, Integer.parseInt(chooseKeyValue));
        sBuilder.append(time);
        return sBuilder.toString();
    }

    public void getData() {
        String cond = mActivity.getIntent().getStringExtra("conditionWraper");
        mConditionWraper = JSON.parseObject(cond, ConditionBeanWrapper.class);

        String conditionData = mActivity.getIntent().getStringExtra("extra_task_data");
        // A non-empty condition here means editing, so saveData updates this object instead of
        // creating one.
        if(!TextUtils.isEmpty(conditionData)){
            mCondition = JSON.parseObject(conditionData, SceneCondition.class);
        }
        condType = mActivity.getIntent().getStringExtra("condType");
        // Defaults to -1 when absent; the value is passed unchanged as the index to
        // sceneConditionUpdate.
        mTempId = mActivity.getIntent().getIntExtra("extra_condition_temp_id", -1);
        mSceneId = mActivity.getIntent().getStringExtra("extra_scene_id");
        if(TextUtils.equals(condType, COND_TYPE_DURATION)){
                String title = mActivity.getIntent().getStringExtra("title");
                mView.showTitle(title);

                // Both default to 0; timeWindow goes where the countdown path passes its starting
                // value.
                long maxSeconds = mActivity.getIntent().getLongExtra("maxSeconds", 0);
                long timeWindow = mActivity.getIntent().getLongExtra("timeWindow", 0);
                // For example, maxSeconds 1800 shows minutes and seconds, while 7200 shows hours,
                // minutes and seconds.
                if(maxSeconds < ONE_HOUR){
                    mView.showMSNumberPicker(maxSeconds, timeWindow);
                }else{
                    mView.showHMSNumberPicker(maxSeconds, timeWindow);
                }

        }else if(TextUtils.equals(condType, COND_TYPE_COUNTDOWN)){
            // Without a wrapper the countdown view cannot be built yet, so the list is requested
            // and initCountDownView runs later from handleMessage; a devId picks the device-scoped
            // request.
            if(mConditionWraper == null){
                mSceneCondition = JSON.parseObject(mActivity.getIntent().getStringExtra("extra_task_data"),
                        SceneCondition.class);
                mDevId = mActivity.getIntent().getStringExtra("devId");
                if(TextUtils.isEmpty(mDevId)){
                    mModel.getConditionList(mSceneCondition);
                }else{
                    mModel.getConditionList(mSceneCondition,mDevId);
                }
            }else{
                initCountDownView();
            }

        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // The Result object carries the wrapper; the picker is shown only after it arrives.
            case 40001:
                Result result = (Result) msg.obj;
                mConditionWraper = (ConditionBeanWrapper) result.getObj();
                initCountDownView();
                break;
            case 40002: {
                Result error = (Result) msg.obj;
                // On error a tip appears only when the message text is non-empty, and no picker is
                // shown.
                if (error != null && !TextUtils.isEmpty(error.getError())) {
                    NetworkErrorHandler.showErrorTip(mActivity, error.getErrorCode(), error.getError());
                }
                break;
            }
            default:
                break;
        }

        // Every code, handled here or not, is also passed on to the base handler.
        return super.handleMessage(msg);
    }

    /**
     * Needs mConditionWraper and its value schema to be non-null.
     */
    public void initCountDownView(){
        String title = mConditionWraper.getName();
        mView.showTitle(title);

        String choosedOperator = mConditionWraper.getChoosedOperator();
        List<String> operatorList = mConditionWraper.getOperators();
        mView.showOperators(choosedOperator, operatorList);

        Intent intent = mActivity.getIntent();
        isSeconToHour = intent.getBooleanExtra("extra_operate_second_to_hour", false);
        long maxSeconds = mConditionWraper.getValueSceheamData().getMax();
        // Starts from the existing key, or from the schema minimum when none was chosen; with min
        // 0 and no key the picker opens at 0.
        long chooseValue = mConditionWraper.getChooseKey() == null
                ? mConditionWraper.getValueSceheamData().getMin() :
                Integer.parseInt(String.valueOf(mConditionWraper.getChooseKey()));
        if(isSeconToHour){
            mView.showHMSNumberPicker(maxSeconds, chooseValue);
        }else{
            mView.showHMNumberPicker(maxSeconds, chooseValue);
        }
    }

    public void saveData(long chooseTime){
        // Entity fields are filled only for a new condition; an edited one keeps the ones it had.
        if (mCondition == null) {
            mCondition = new SceneCondition();
            mCondition.setEntityId(mConditionWraper.getEntityId());

            String devId = mConditionWraper.getEntityId();
            // Prefers the name of the device from the local device cache, falling back to the
            // wrapper's stored name when the device is not found.
            DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if(device != null) {
                mCondition.setEntityName(device.getName());
            }else{
                mCondition.setEntityName(mConditionWraper.getEntityName());
            }

            mCondition.setCondType(mConditionWraper.getCondType());

            mCondition.setEntitySubIds(String.valueOf(mConditionWraper.getDpId()));
        }

        List<Object> exprList = new ArrayList<>();
        ConditionExtraInfoBean extra = new ConditionExtraInfoBean();
        if(TextUtils.equals(condType, COND_TYPE_COUNTDOWN)){
            int position = mView.getChooseOperator();
            // With no operator selected, it returns without saving or finishing the activity.
            if(position < 0){
                return;
            }
            // With an empty or missing operator list the previously chosen operator stays;
            // otherwise position must be a valid index into the list.
            if(mConditionWraper.getOperators() != null && mConditionWraper.getOperators().size() > 0) {
                mConditionWraper.setChoosedOperator(mConditionWraper.getOperators().get(position));
            }

            // Must precede calCulateCountDownExpr and getChooseValue, which both read the key.
            mConditionWraper.setChooseKey(chooseTime);
            mCondition.setEntityType(1);
            ConditionExtraInfoBean extraInfo = mConditionWraper.getExtraInfo();
            // Starts from the default unit, then takes the wrapper's unit and city name only when
            // they are non-empty.
            extra.setTempUnit(TempUnitHelper.getDefaultTempUnit());
            if(null != extraInfo) {
                if(!TextUtils.isEmpty(extraInfo.getTempUnit()))
                    extra.setTempUnit(extraInfo.getTempUnit());
                if(!TextUtils.isEmpty(extraInfo.getCityName()))
                    extra.setCityName(extraInfo.getCityName());
            }
            mCondition.setExtraInfo(extra);

            calCulateCountDownExpr(exprList);
            mCondition.setExpr(exprList);

            // The display text uses the chooseTime just stored as the key.
            String desc = mConditionWraper.getName() + ":" + getChooseValue(mConditionWraper);
            mCondition.setExprDisplay(desc);
        }else{
            // The duration branch stores the picked seconds as the time window; the display text
            // is the quoted range value, the duration label, ": " and the formatted time.
            mCondition.setEntityType(13);
            extra.setCalType("duration");
            extra.setTimeWindow(chooseTime);
            mCondition.setExtraInfo(extra);

            calCulateDurationExpr(exprList);
            mCondition.setExpr(exprList);

            String value = "\"" + mConditionWraper.getChooseRangeValue() + "\"" + mActivity.getString(R.string.ty_scene_dp_duration) + ": " + TimeTransferUtils.secondToShowText(mActivity, (int)chooseTime);

            mCondition.setExprDisplay(value);
        }

        // Writes at mTempId, posts an update with index -1, closes the previous activity and
        // finishes this one.
        SceneDataModelManager.getInstance().sceneConditionUpdate(mSceneId, mCondition, mTempId);
        SceneEventSender.updateSceneCondition(-1);
        SceneEventSender.closeBeforeActivity();
        mActivity.finish();
    }
}
