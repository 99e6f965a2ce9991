/*
 * Backs the notice-action picker of the scene editor: it builds the choice list of push, SMS and
 * phone options, tracks the remaining voice and SMS quota and the owner's number, and turns the
 * chosen options into scene tasks. The constructor reads the scene id from the intent and scans
 * the scene being edited for existing voice and SMS actions, noting whether each is chosen and any
 * expired-package text. Model requests started through getOperatorList and the other getters
 * answer through handleMessage, which stores quotas, callback URLs and the owner number in fields
 * that option building and task creation read later. saveOperators maps the chosen options to
 * tasks and hands them either to the scene data manager or to a route service, depending on the
 * intent's callback key.
 */
package com.tuya.smart.scene.action.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.action.model.PushOperatorModel;
import com.tuya.smart.scene.action.view.IPushOperatorView;
import com.tuya.smart.scene.api.AbsSceneRouteService;
import com.tuya.smart.scene.base.bean.MobileTimesCountBean;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.bean.ThirdPartInfoBean;
import com.tuya.smart.scene.base.bean.UserBean;
import com.tuya.smart.scene.base.bean.VoiceUserBean;
import com.tuya.smart.scene.base.event.PhoneBuyResultEvent;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.event.model.PhoneBuyResultModel;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.uispecs.component.toast.TYToast;
import com.tuya.smart.uispecs.component.toast.core.ToastIcon;
import com.tuya.smart.xhzj.scene.util.FusionWrapManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityLauncher;

public class PushOperatorPresenter extends BasePresenter implements PhoneBuyResultEvent {

    /**
     * Message what-codes that handleMessage switches on; the model gets mHandler in the
     * constructor and reports through these codes.
     */
    public static final int GET_PUSH_OPERATOR_SUC = 5001;
    public static final int WHAT_OPERATOR_TIMER_COUNT_SUC = 5002;
    public static final int WHAT_OPERATOR_TIMER_COUNT_FAIL = 5003;
    public static final int WHAT_THIRD_PART_INFO = 5004;
    public static final int WHAT_CALL_THIRD_PART_URL = 5005;
    public static final int WHAT_VOICE_USER_SUC = 5006;
    public static final int WHAT_VOICE_USER_FAIL = 5007;
    public static final int WHAT_SMS_THIRD_PART_URL = 5008;
    public static final int WHAT_OPERATOR_SMS_TIMER_COUNT_SUC = 5009;
    public static final int WHAT_OPERATOR_SMS_TIMER_COUNT_FAIL = 5010;
    public static final int WHAT_SMS_USER_SUC = 5011;
    public static final int WHAT_SMS_USER_FAIL = 5012;
    public static final int WHAT_OPERATOR_SMS_NUMBER_SUC = 5013;
    public static final int WHAT_OPERATOR_SMS_NUMBER_FAIL = 5014;

    public PushOperatorModel mModel;
    public IPushOperatorView mView;
    public Activity mContext;
    /**
     * Voice quota from the last WHAT_OPERATOR_TIMER_COUNT_SUC; handleMessage treats null as no
     * quota left when flagging errors, while phoneNotice treats null as not expired.
     */
    public MobileTimesCountBean mTimesCountBean;
    public String mSceneId;
    /**
     * Stays empty until a callback URL that is non-empty and not "null" arrives; later bad answers
     * keep the previous value.
     */
    public String mUrl = "";
    public String mSmsUrl = "";
    /**
     * Set only by initData from the scene's existing actions, never cleared afterwards.
     */
    public boolean isChoosePhone;
    public boolean isChooseSms;
    /**
     * First display text stored under "voice_package_has_expired" on an existing voice action;
     * empty means no known expiry.
     */
    public String phoneSerivceError = "";
    public String smsSerivceError = "";
    public MobileTimesCountBean mSmsTimesCountBean;
    /**
     * Filled by WHAT_OPERATOR_SMS_NUMBER_SUC and used as the SMS task's entity id, so it is null
     * if a task is built before that answer.
     */
    public String ownerNumber;

    public PushOperatorPresenter(Context context, IPushOperatorView view) {
        // The cast requires an Activity; any other Context fails here with ClassCastException.
        mContext = (Activity) context;
        mView = view;
        mModel = new PushOperatorModel(context, mHandler);

        // Runs at once so the chosen flags and error texts exist before any model answer is
        // handled.
        initData();
    }

    /**
     * Builds one option row; its chosen state comes from a boolean intent extra that defaults to
     * false, and the title is resolved from a string resource id.
     */
    private OperateBean getOperateBean(String intentStr, String key, int title, int iconRes) {
        boolean isChoose = mContext.getIntent().getBooleanExtra(intentStr, false);
        OperateBean operateBean = new OperateBean();
        operateBean.setKey(key);
        operateBean.setTitle(mContext.getString(title));
        operateBean.setChoose(isChoose);
        operateBean.setIconRes(iconRes);
        return operateBean;
    }

    private void initData() {
        mSceneId = mContext.getIntent().getStringExtra("extra_scene_id");
        SmartSceneBean smartSceneBean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
        // With no scene or no actions, both flags stay false and both error texts stay empty.
        if (smartSceneBean != null && smartSceneBean.getActions() != null && !smartSceneBean.getActions().isEmpty()) {
            List<SceneTask> dataList = smartSceneBean.getActions();
            for (SceneTask task : dataList) {
                if (TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend")) {
                    isChoosePhone = true;
                }
                if (TextUtils.equals(task.getActionExecutor(), "smsSend")) {
                    isChooseSms = true;
                }

                // The assignment repeats for every matching action, so with several voice or SMS
                // actions the last one carrying the key wins.
                if (task.getActionDisplayNew() != null && !task.getActionDisplayNew().isEmpty()) {
                    if (TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend")) {
                        List<String> list = task.getActionDisplayNew().get("voice_package_has_expired");
                        if (list != null) {
                            phoneSerivceError = list.get(0);
                        }
                    } else if (TextUtils.equals(task.getActionExecutor(), "smsSend")) {
                        List<String> list = task.getActionDisplayNew().get("package_has_expired");
                        if (list != null) {
                            smsSerivceError = list.get(0);
                        }
                    }
                }

            }
        }
    }

    public String getUrl() {
        return mUrl;
    }

    public String getSmsUrl() {
        return mSmsUrl;
    }

    public void getMobileTimesCount() {
        mModel.getMobileTimesCount();
    }

    public void getNoteTimesCount() {
        mModel.getSmsTimesCount();
    }

    /**
     * Starts three model requests; if the service-info answer is handled before a quota answer,
     * that quota field is still null and a row with a known error text gets flagged.
     */
    public void getOperatorList() {
        getMobileTimesCount();
        getNoteTimesCount();
        mModel.getPhoneBuyServiceInfo();
    }

    public void getVoiceUser() {
        // A scene without an id, such as one not yet saved, makes no request.
        if (!TextUtils.isEmpty(mSceneId)) {
            mModel.getVoiceUser(mSceneId);
        }
    }

    public void getSmsUser() {
        if (!TextUtils.isEmpty(mSceneId)) {
            mModel.getSmsUser(mSceneId);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case GET_PUSH_OPERATOR_SUC:
                Result listResult = (Result) msg.obj;
                List operators = (List) listResult.getObj();
                mView.showChooseList(operators);
                break;
            case WHAT_THIRD_PART_INFO:
                ThirdPartInfoBean thirdPartInfoBean = (ThirdPartInfoBean) ((Result) msg.obj).getObj();
                // Rows come in a fixed order: push, the "smsSend" SMS row, then "phone" and a
                // second "sms" SMS row only when the service info reports them; both SMS rows read
                // the same "isChooseSms" extra.
                List<OperateBean> operateBeans = new ArrayList<>();
                OperateBean messageBean = getOperateBean("isChoosePush", "push",
                        R.string.scene_push_message_phone, R.drawable.scene_action_message);
                operateBeans.add(messageBean);
                OperateBean smsBean = getOperateBean("isChooseSms", "smsSend",
                        R.string.scene_note_notice, R.drawable.scene_action_sms);
                operateBeans.add(smsBean);
                if (thirdPartInfoBean.isHasPhoneService()) {
                    OperateBean phoneBean = getOperateBean("isChoosePhone", "phone",
                            R.string.scene_phone_notice, R.drawable.scene_action_phone);
                    operateBeans.add(phoneBean);
                    if (!TextUtils.isEmpty(phoneSerivceError)) {
                        // The error subtitle shows only with a known error text and a quota that
                        // is missing or at most zero; for example remaining 3 keeps the row
                        // normal, remaining 0 flags it.
                        if (mTimesCountBean == null || mTimesCountBean.getRemainingTimes() <= 0) {
                            phoneBean.setSubTitle(phoneSerivceError);
                            phoneBean.setServiceError(true);
                        }
                    }

                }
                if (thirdPartInfoBean.isHasNoteService()) {
                    OperateBean noteBean = getOperateBean("isChooseSms", "sms",
                            R.string.scene_note_notice, R.drawable.scene_action_sms);
                    operateBeans.add(noteBean);
                    if (!TextUtils.isEmpty(smsSerivceError)) {
                        if (mSmsTimesCountBean == null || mSmsTimesCountBean.getRemainingTimes() <= 0) {
                            noteBean.setSubTitle(smsSerivceError);
                            noteBean.setServiceError(true);
                        }
                    }
                }
                mView.showChooseList(operateBeans);
                // The owner number is asked for only after the list has been shown.
                mModel.getSendMobilesNumber();
                break;
            case WHAT_CALL_THIRD_PART_URL:
                Result callBackUrlResult = (Result) msg.obj;
                // Concatenating with "" turns a null obj into the text "null", which is why that
                // string is rejected next.
                String callBackUrl = callBackUrlResult.obj + "";
                if (!TextUtils.isEmpty(callBackUrl) && !TextUtils.equals(callBackUrl, "null")) {
                    mUrl = callBackUrl;
                }
                break;
            case WHAT_VOICE_USER_SUC:
                Result voiceResult = (Result) msg.obj;
                VoiceUserBean voiceUserBean = (VoiceUserBean) voiceResult.obj;
                mView.showVoiceUser(voiceUserBean);
                break;
            case WHAT_SMS_THIRD_PART_URL:
                Result smsCallBackUrlResult = (Result) msg.obj;
                String smsCallBackUrl = smsCallBackUrlResult.obj + "";
                if (!TextUtils.isEmpty(smsCallBackUrl) && !TextUtils.equals(smsCallBackUrl, "null")) {
                    mSmsUrl = smsCallBackUrl;
                }
                break;
            case WHAT_SMS_USER_SUC:
                Result userResult = (Result) msg.obj;
                UserBean userBean = (UserBean) userResult.obj;
                mView.showSmsUser(userBean);
                break;
            case WHAT_VOICE_USER_FAIL:
                Result error = (Result) msg.obj;
                break;
            case WHAT_OPERATOR_TIMER_COUNT_SUC:
                Result timerCountResult = (Result) msg.obj;
                // Kept for the error checks in the option list and in phoneNotice.
                mTimesCountBean = (MobileTimesCountBean) timerCountResult.getObj();
                mView.showTimesCountData(mTimesCountBean);
                break;
            case WHAT_OPERATOR_SMS_TIMER_COUNT_SUC:
                Result smsTimesCountData = (Result) msg.obj;
                mSmsTimesCountBean = (MobileTimesCountBean) smsTimesCountData.getObj();
                mView.showSmsTimesCountData(mSmsTimesCountBean);
                break;
            case WHAT_OPERATOR_SMS_NUMBER_SUC:
                Result mobileNumber = (Result) msg.obj;
                // Stored so noteNotice can use it as the SMS task's entity id.
                ownerNumber = (String) mobileNumber.getObj();
                mView.updateSmsNumber((String) mobileNumber.getObj());
                break;
            default:
                break;
        }
        // Every case falls through to the base handler, and its result is what this method
        // returns.
        return super.handleMessage(msg);
    }

    @Override
    public void onEvent(PhoneBuyResultModel model) {
        if (model.isSuc()) {
            mModel.getMobileTimesCount();
            mModel.getSmsTimesCount();
        }
    }

    public boolean isChooseSms() {
        return isChooseSms;
    }

    public boolean isChoosePhone() {
        return isChoosePhone;
    }

    /**
     * Builds the voice task through createDpTask with a one-entry property map, then clears the
     * executor property and entity id; expired display info is attached only when an error text
     * exists and a quota bean is present with remaining at most zero.
     */
    public SceneTask phoneNotice() {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("-1", "-1");
        SceneTask sceneTask = FusionWrapManager.getInstance().createDpTask("", properties);
        sceneTask.setExecutorProperty(null);
        sceneTask.setEntityId("");
        if (!TextUtils.isEmpty(phoneSerivceError)) {
            if (mTimesCountBean != null && mTimesCountBean.getRemainingTimes() <= 0) {
                List<String> displayInfos = new ArrayList<>();
                displayInfos.add(phoneSerivceError);
                Map<String, List<String>> displayInfons = new HashMap<>();
                displayInfons.put("voice_package_has_expired", displayInfos);
                sceneTask.setActionDisplayNew(displayInfons);
            }
        }
        sceneTask.setEntityName(mContext.getString(R.string.scene_phone_notice));
        sceneTask.setActionExecutor("mobileVoiceSend");
        return sceneTask;
    }

    /**
     * A plain task with only a name and executor, with no entity id and no properties.
     */
    public SceneTask pushMessage() {
        SceneTask sceneTask = new SceneTask();
        sceneTask.setEntityName(mContext.getString(R.string.scene_push_message_phone));
        sceneTask.setActionExecutor("appPushTrigger");
        return sceneTask;
    }

    /**
     * Same shape as phoneNotice, but the entity id is ownerNumber and the expiry key is
     * "package_has_expired".
     */
    public SceneTask noteNotice() {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("-1", "-1");
        SceneTask sceneTask = FusionWrapManager.getInstance().createDpTask("", properties);
        sceneTask.setExecutorProperty(null);
        sceneTask.setEntityId(ownerNumber);
        if (!TextUtils.isEmpty(smsSerivceError)) {
            if (mSmsTimesCountBean != null && mSmsTimesCountBean.getRemainingTimes() <= 0) {
                List<String> displayInfos = new ArrayList<>();
                displayInfos.add(smsSerivceError);
                Map<String, List<String>> displayInfons = new HashMap<>();
                displayInfons.put("package_has_expired", displayInfos);
                sceneTask.setActionDisplayNew(displayInfons);
            }
        }
        sceneTask.setEntityName(mContext.getString(R.string.scene_note_notice));
        sceneTask.setActionExecutor("smsSend");
        return sceneTask;
    }

    /**
     * Maps each chosen row to a task: "phone" gives a voice task, "sms" and "smsSend" each give an
     * SMS task, and any other key such as "push" gives a push task; choosing push and smsSend
     * yields [push, SMS], and choosing both SMS rows yields two SMS tasks.
     */
    public void saveOperators(List<OperateBean> list) {
        List<SceneTask> sceneTasks = new ArrayList<>();
        for (OperateBean bean : list) {
            if (bean.isChoose()) {
                if (TextUtils.equals("phone", (String) bean.getKey())) {
                    sceneTasks.add(phoneNotice());
                } else if (TextUtils.equals("sms", (String) bean.getKey())) {
                    sceneTasks.add(noteNotice());
                } else if (TextUtils.equals("smsSend", (String) bean.getKey())) {
                    sceneTasks.add(noteNotice());
                } else {
                    sceneTasks.add(pushMessage());
                }
            }
        }
        // With nothing chosen the user is warned by a toast and the screen stays open.
        if (sceneTasks.isEmpty()) {
            TYToast.showIcon(mContext, mContext.getString(R.string.ty_scene_please_select_notice_way), ToastIcon.ATTENTION);
            return;
        }
        // An empty or absent callback key saves into the scene being edited; otherwise the tasks
        // go back through the route service.
        String keyCallback = mContext.getIntent().getStringExtra("keyCallback");
        if (TextUtils.isEmpty(keyCallback)) {
            internalCallback(sceneTasks);
        } else {
            routeCallback(sceneTasks);
        }
    }

    private void internalCallback(List<SceneTask> sceneTasks) {
        // Writes all tasks for this scene in one update, then notifies listeners and asks earlier
        // screens to close before launching.
        SceneDataModelManager.getInstance().multiTaskUpdate(mSceneId, sceneTasks, 1);
        SceneEventSender.updateSceneTask(-1, false);
        SceneEventSender.closeBeforeActivity();
        ActivityLauncher.launch(mContext);
    }

    private void routeCallback(List<SceneTask> sceneTasks) {
        // Tasks are passed back as a JSON string with the original intent; when no route service
        // is found nothing is delivered, yet the launch still happens.
        AbsSceneRouteService sceneRouteService = MicroContext.findServiceByInterface(AbsSceneRouteService.class.getName());
        if (sceneRouteService != null) {
            sceneRouteService.callbackSuccess(mContext.getIntent(), JSON.toJSONString(sceneTasks));
        }
        ActivityLauncher.launch(mContext);
    }
}
