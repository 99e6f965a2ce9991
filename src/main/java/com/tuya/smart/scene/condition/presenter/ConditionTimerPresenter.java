/*
 * Runs the timer-condition editing screen. The constructor either loads the condition at the given
 * index from the scene currently being edited in SceneDataModelManager, or keeps defaults of the
 * current HH:mm time and the all-zero day mask. It then pushes the time mode, time and mask to the
 * view. gotoOptionActivity sends the mask to the day picker, and onActivityResult takes the edited
 * mask back. saveCondition builds a timer rule from the view's hour and minute, the device time
 * zone and the mask, stores it at the same index, and posts update and close events.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.TimerRule;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.condition.activity.ConditionTimerOptionActivity;
import com.tuya.smart.scene.condition.view.IConditionTimerView;
import com.tuya.smart.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import unnamed.ActivityLauncher;

public class ConditionTimerPresenter extends BasePresenter {
    //循环，周期
    public static final String EXPR_TIMER_LOOPS = "loops";
    //时区
    public static final String EXPR_TIMER_TIMEZONEID = "timeZoneId";
    //时间 --------------- 时间为本地时区的小时和分钟
    public static final String EXPR_TIMER_TIME = "time";
    public static final String EXPR_TIMER_DATE = "date";
    public static final String CONDITION_TYPE_TIMER = "timer";


    public static final int CHOOSE_DAY_OK = 1001;
    public static final String EXTRA_ITEM_VALUE = "extra_choose_day_mode";
    public static final String EXTRA_TIMER_CONDITION = "extra_timer_condition";
    /**
     * Seven-character day mask, one character per weekday; it is replaced by the stored "loops"
     * value or by the picker's result.
     */
    public String mMode = "0000000";
    public final String mSceneId;
    public boolean isAdd = true;
    public String mTime = "";
    public SceneCondition mSceneCondition;
    public IConditionTimerView mView;
    public Activity mActivity;
    public int mIndex;


    public ConditionTimerPresenter(Activity activity, IConditionTimerView view) {
        this.mActivity = activity;
        this.mView = view;
        // New conditions start at the current local time, formatted on a 24-hour clock.
        mTime = new SimpleDateFormat("HH:mm").format(System.currentTimeMillis());
        Intent intent = mActivity.getIntent();
        mSceneId = intent.getStringExtra("extra_scene_id");
        // Defaults to -1 when absent, so the bounds check below leaves mSceneCondition null and
        // the screen stays in add mode.
        mIndex = intent.getIntExtra("extra_condition_temp_id", -1);
        if (mIndex>-1&&SceneDataModelManager.getInstance().getCurEditSmartSceneBean()!=null
                &&SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions()!=null&&
                SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions().size()>mIndex){
            mSceneCondition=   SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions().get(mIndex);
        }
        if (null != mSceneCondition) {
            isAdd = false;
            List<Object> rules = mSceneCondition.getExpr();
            if (rules != null && rules.size() > 0) {
                // Only the first expression entry is read, as a map keyed by "loops" and "time".
                Map<String, Object> rule = (Map<String, Object>) rules.get(0);
                mMode = (String) rule.get(EXPR_TIMER_LOOPS);
                mTime = (String) rule.get(EXPR_TIMER_TIME);
            }
        }
        initTimeMode();
    }

    private void initTimeMode() {
        // Both branches send the same time and mask. Only the 12- or 24-hour mode differs, and it
        // follows the device's time format setting.
        if (CommonUtil.isTimeMode12Hour(mActivity)) {
            mView.updateTimeMode(IConditionTimerView.TIME_MODE.MODE_12, isAdd, mTime);
            mView.setRepeatShowTime(mMode);
        } else {
            mView.updateTimeMode(IConditionTimerView.TIME_MODE.MODE_24, isAdd, mTime);
            mView.setRepeatShowTime(mMode);
        }
    }

    public void gotoOptionActivity() {
        Intent intent = new Intent(mActivity, ConditionTimerOptionActivity.class);
        intent.putExtra(ConditionTimerPresenter.EXTRA_ITEM_VALUE, mMode);
        ActivityLauncher.startActivityForResult(mActivity, intent, CHOOSE_DAY_OK, 0, false);
    }

    public void onActivityResult(int code, int resultCode, Intent data) {
        // A cancelled picker, or any other request code, leaves the previous mask unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (code) {
                case CHOOSE_DAY_OK:
                    mMode = data.getStringExtra("extra_choose_day");
                    mView.setRepeatShowTime(mMode);
                    break;
            }
        }
    }


    public void saveCondition() {
        String time = CommonUtil.formatTimer(mView.getHour()) + ":" + CommonUtil.formatTimer(mView.getMinute());
        String activityName =  mActivity.getString(R.string.timer);
        // Uses the device time zone at save time, not the "timeZoneId" value of the loaded rule.
        String timeZoneId = TimeZone.getDefault().getID();
        TimerRule timerRule = TimerRule.newInstance(timeZoneId, mMode, time, SceneUtil.getData(mMode,time));
        SceneCondition timerCondition = SceneCondition.createTimerCondition(time, activityName, CONDITION_TYPE_TIMER, timerRule);
        timerCondition.setIconUrl("");
        // Carries the loaded condition's id into the new object, so an edit keeps the existing id.
        // A new condition has no id set.
        if (mSceneCondition!= null && !TextUtils.isEmpty(mSceneCondition.getId())){
            timerCondition.setId(mSceneCondition.getId());
        }
        // mIndex is passed unchanged, including -1 in add mode. The update event uses the same
        // index before the close event is sent.
        SceneDataModelManager.getInstance().sceneConditionUpdate(mSceneId, timerCondition, mIndex);
        SceneEventSender.updateSceneCondition(mIndex);
        SceneEventSender.closeBeforeActivity();
    }
}
