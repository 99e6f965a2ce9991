/*
 * Builds the editor page once in onCreate. It finds the views, lets the subclass create the
 * presenter, and decides from the page type and condition list whether the scene is manual. It
 * then wires each control to a presenter call. Most ISceneEditView callbacks come back from the
 * presenter to refresh rows, show or hide loading, or hand it stored values such as the cover and
 * scene type. Condition and action rows are rebuilt from the presenter's model lists: on edit
 * pages after the preload finishes, on add pages straight away. hasClickOnce blocks repeat saves
 * until a rejection callback clears it.
 */
package com.tuya.smart.scene.edit.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.manager.SceneConditionManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.edit.presenter.BaseScenePresenter;
import com.tuya.smart.scene.edit.view.ISceneEditView;
import com.tuya.smart.scene.precondition.api.PreconditionService;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.BaseActivity2;

/**
 * The scene editor: name, cover, conditions (with "any"/"all"), actions, effective period, pinning, save
 * and delete. The subclass picks the presenter (create or edit) and the page type.
 */
public abstract class BaseSceneActivity extends BaseActivity2 implements ISceneEditView {
    /** Action kinds offered by the "add action" list, in the list's order. */
    public static final String[] ACTION_EXECUTORS = {"dpIssue", "ruleEnable", "delay", "appPushTrigger", "speech"};
    /** Condition kinds offered by the "add condition" list: timer, weather, a device's data point. */
    public static final int[] CONDITION_TYPES = {6, 3, 1};

    public BaseScenePresenter mPresenter;

    public EditText mEtName;
    public View mCoverView;
    public LinearLayout mConditionSection;
    public LinearLayout mConditionList;
    public LinearLayout mActionList;
    public TextView mTvConditionType;
    public TextView mTvAddCondition;
    public TextView mTvEffectivePeriod;
    public TextView mTvLocalTips;
    public Switch mSwTop;
    public Button mBtnSave;
    public Button mBtnDelete;

    public String mCoverColor;
    public String mCoverIcon;
    public String mBgUrl;
    /**
     * Starts at 1 and changes only through updateSceneType.
     */
    public int mSceneType = 1;
    public int mSuperSceneState;
    /**
     * Set on the first save tap and cleared by setHasClickOnce, showEditNameDialog and
     * showNumLimitView, so a second tap does nothing until the presenter reports back.
     */
    public boolean hasClickOnce;
    public boolean isRecommend;
    /**
     * Holds the last value from updateConditionType: 2 shows match-all, and any other value shows
     * match-any.
     */
    public int mConditionType;

    public abstract void initPresenter();

    /** The page kind: 0 add tap-to-run, 1 add automation, 2 edit tap-to-run, 3 edit automation, 4 add home scene, 5 edit home scene. */
    public abstract int getType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_scene_edit);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        mEtName = findViewById(R.id.et_scene_name);
        mCoverView = findViewById(R.id.v_cover);
        mConditionSection = findViewById(R.id.ll_condition_section);
        mConditionList = findViewById(R.id.ll_conditions);
        mActionList = findViewById(R.id.ll_actions);
        mTvConditionType = findViewById(R.id.tv_condition_type);
        mTvAddCondition = findViewById(R.id.tv_add_condition);
        mTvEffectivePeriod = findViewById(R.id.tv_effective_period);
        mTvLocalTips = findViewById(R.id.tv_local_tips);
        mSwTop = findViewById(R.id.sw_top);
        mBtnSave = findViewById(R.id.btn_save);
        mBtnDelete = findViewById(R.id.btn_delete);
        // Must run before the next line, which reads mPresenter and its model.
        initPresenter();
        // Add tap-to-run pages (type 0) are always manual, and edit pages are manual when their
        // condition list says so. Other add pages never set the flag here.
        if (getType() == 0 || (isEditPage() && SceneConditionManager.getInstance().isManual(mPresenter.mModel.getConditionMenuList()))) {
            mPresenter.setMaunalCondition(true);
        }
        // the effective period page comes from the precondition service, when the app has one
        if (mPresenter.isMaunalCondition() || MicroServiceManager.getInstance().findServiceByInterface(PreconditionService.class.getName()) == null) {
            mTvEffectivePeriod.setVisibility(View.GONE);
        }
        if (mPresenter.isMaunalCondition()) {
            mConditionSection.setVisibility(View.GONE);
        }
        // Delete is offered only on edit pages whose scene already has an id.
        mBtnDelete.setVisibility(isEditPage() && !TextUtils.isEmpty(mPresenter.getSceneBean().getId()) ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_cover).setOnClickListener(v -> nextCover());
        mTvAddCondition.setOnClickListener(v -> chooseCondition());
        // Toggles from the last shown type: 2 asks for 1, and anything else, including the initial
        // 0, asks for 2.
        mTvConditionType.setOnClickListener(v -> mPresenter.setConditionType(mConditionType == 2 ? 1 : 2));
        findViewById(R.id.tv_add_action).setOnClickListener(v -> chooseAction());
        mTvEffectivePeriod.setOnClickListener(v -> mPresenter.chooseEffectivePeriod());
        mSwTop.setOnCheckedChangeListener((button, checked) -> mPresenter.setStickTop(checked));
        mBtnSave.setOnClickListener(v -> save());
        mBtnDelete.setOnClickListener(v -> FamilyDialogUtils.showConfirmAndCancelDialog(this,
                getString(R.string.scene_edit_delete_confirm), "", new FamilyDialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirmClick() {
                        mPresenter.delete();
                    }
                }));
        // initView runs before the lists fill. Edit pages wait for preloadSceneDataSuccess to draw
        // rows, while add pages draw them from the model at once.
        mPresenter.initView();
        if (isEditPage()) {
            mPresenter.preloadSceneData();
        } else {
            updateTaskList(mPresenter.mModel.getTaskMenuList());
            updateConditionList(mPresenter.mModel.getConditionMenuList());
        }
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    public void save() {
        if (hasClickOnce) {
            return;
        }
        // The flag is set before saving, so a tap during the request is ignored.
        hasClickOnce = true;
        mPresenter.saveScene();
    }

    /** The next of the home's cover pictures. */
    public void nextCover() {
        List<String> covers = mPresenter.mDefaultBg;
        if (covers == null || covers.isEmpty()) {
            return;
        }
        // indexOf gives -1 when the current icon is not in the list, so the first cover is taken;
        // with three covers, index 2 wraps to 0.
        int next = (covers.indexOf(mCoverIcon) + 1) % covers.size();
        mCoverIcon = covers.get(next);
        mPresenter.sceneUpdate();
    }

    public void chooseCondition() {
        String[] names = {getString(R.string.timer), getString(R.string.scene_create_weather), getString(R.string.scene_create_device)};
        FamilyDialogUtils.showBottomChooseDialog(this, names, new FamilyDialogUtils.SingleChooseListener() {
            @Override
            public void onChoose(int position) {
                // position indexes CONDITION_TYPES, so the names above must keep its order: timer
                // 6, weather 3, device 1.
                mPresenter.addSceneCondition(CONDITION_TYPES[position]);
            }

            @Override
            public void onCancelClick() {
            }
        });
    }

    public void chooseAction() {
        String[] names = {getString(R.string.scene_action_device), getString(R.string.scene_action_scene),
                getString(R.string.scene_delay), getString(R.string.scene_send_notice), getString(R.string.scene_action_voice)};
        // Voice comes last in both arrays, so dropping the last name hides it while positions 0 to
        // 3 still map to the same executors.
        int count = mPresenter.isShowVoiceBroadcast() ? names.length : names.length - 1;
        String[] shown = new String[count];
        System.arraycopy(names, 0, shown, 0, count);
        FamilyDialogUtils.showBottomChooseDialog(this, shown, new FamilyDialogUtils.SingleChooseListener() {
            @Override
            public void onChoose(int position) {
                mPresenter.addSceneTask(ACTION_EXECUTORS[position]);
            }

            @Override
            public void onCancelClick() {
            }
        });
    }

    private View row(String title, String subtitle, View.OnClickListener open, View.OnClickListener remove) {
        // The row is inflated without a parent for the caller to add, and a null title or subtitle
        // shows as empty text.
        View row = LayoutInflater.from(this).inflate(R.layout.scene_item_edit_row, null);
        ((TextView) row.findViewById(R.id.tv_row_title)).setText(title == null ? "" : title);
        ((TextView) row.findViewById(R.id.tv_row_subtitle)).setText(subtitle == null ? "" : subtitle);
        row.setOnClickListener(open);
        row.findViewById(R.id.tv_row_delete).setOnClickListener(remove);
        return row;
    }

    private String taskText(SceneTask task) {
        StringBuilder text = new StringBuilder();
        // Joins each display entry's words with spaces and the entries with ", ": ["Switch","On"]
        // and ["Brightness","50%"] give "Switch On, Brightness 50%".
        Map<String, List<String>> display = task.getActionDisplayNew();
        if (display != null) {
            for (List<String> values : display.values()) {
                text.append(text.length() == 0 ? "" : ", ").append(TextUtils.join(" ", values));
            }
        } else {
            text.append(SceneUtil.taskNameRule(this, task));
        }
        return text.toString();
    }

    @Override
    public void updateConditionList(List<SceneCondition> conditions) {
        // Clears first so a refresh replaces the rows; a null list leaves the section empty.
        mConditionList.removeAllViews();
        if (conditions == null) {
            return;
        }
        for (int i = 0; i < conditions.size(); i++) {
            final SceneCondition condition = conditions.get(i);
            final int position = i;
            // Entity type 99 gets no row, but i still counts it, so edit and delete receive the
            // condition's index in the full list. In [timer, type 99, device], the device row
            // passes 2.
            if (condition.getEntityType() == 99) {
                continue;
            }
            mConditionList.addView(row(condition.getEntityName(), condition.getExprDisplay(),
                    v -> mPresenter.editCondition(condition, position),
                    v -> mPresenter.deleteCondition(condition, position)));
        }
    }

    @Override
    public void updateTaskList(List<SceneTask> tasks) {
        mActionList.removeAllViews();
        if (tasks == null) {
            return;
        }
        for (int i = 0; i < tasks.size(); i++) {
            final SceneTask task = tasks.get(i);
            final int position = i;
            // Row i edits and deletes task i of the given list.
            mActionList.addView(row(task.getEntityName(), taskText(task),
                    v -> mPresenter.editTask(task, position, position, false),
                    v -> mPresenter.deleteTask(task, position)));
        }
    }

    @Override
    public void updateConditionType(int type) {
        mConditionType = type;
        // Type 2 shows the match-all label; any other type shows match-any.
        mTvConditionType.setText(type == 2 ? R.string.scene_edit_match_all : R.string.scene_edit_match_any);
    }

    @Override
    public void updateEffectivePeriod() {
        // Marked as selected only when the scene has at least one precondition; null counts as
        // none.
        mTvEffectivePeriod.setSelected(mPresenter.getSceneBean().getPreConditions() != null
                && !mPresenter.getSceneBean().getPreConditions().isEmpty());
    }

    @Override
    public void checkSceneDeleteRep() {
        // This and deleteAllActionZigbeeSidGid both go on to the model delete, and the map
        // argument is not read.
        mPresenter.modelDelete();
    }

    @Override
    public void deleteAllActionZigbeeSidGid(Map map) {
        mPresenter.modelDelete();
    }

    @Override
    public void displaySceneImage(String coverColor, String coverIcon, String background) {
        // Stored for the presenter to read back through getCoverColor, getCoverIcon and getBgUrl;
        // nextCover also replaces mCoverIcon.
        mCoverColor = coverColor;
        mCoverIcon = coverIcon;
        mBgUrl = background;
    }

    @Override
    public String getBgUrl() {
        return mBgUrl;
    }

    @Override
    public String getCoverColor() {
        return mCoverColor;
    }

    @Override
    public String getCoverIcon() {
        return mCoverIcon;
    }

    @Override
    public String getSceneName() {
        // Returned exactly as typed, spaces included.
        return mEtName.getText().toString();
    }

    @Override
    public int getSceneType() {
        return mSceneType;
    }

    @Override
    public int getSuperSceneState() {
        return mSuperSceneState;
    }

    @Override
    public boolean getSwitchTop() {
        return mSwTop.isChecked();
    }

    @Override
    public void hideLoadingDialog() {
        // These hide callbacks end the loading that showZigbeeValidateView and
        // showDeleteZigbeeValidateView start.
        hideLoading();
    }

    @Override
    public void hideZigbeeView(Map map) {
        hideLoading();
    }

    @Override
    public void hideZigbeeViewDelete(Map map) {
        hideLoading();
    }

    @Override
    public void hideZigbeeViewDeleteFail() {
        hideLoading();
    }

    @Override
    public void hideZigeeCondition() {
        mConditionSection.setVisibility(View.GONE);
    }

    @Override
    public boolean isEditPage() {
        // Types 2, 3 and 5 are the edit kinds listed at getType.
        return getType() == 2 || getType() == 3 || getType() == 5;
    }

    @Override
    public void isRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    @Override
    public void isTop(boolean top) {
        // A change made here also fires the listener set in onCreate, so setStickTop runs too.
        mSwTop.setChecked(top);
    }

    @Override
    public void needShowUpdateTips(boolean show) {
        // Only ever shows the tips; false leaves their current visibility as it is.
        if (show) {
            mTvLocalTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void preloadSceneDataFailed(String error) {
        ToastUtil.shortToast(this, error);
    }

    @Override
    public void preloadSceneDataSuccess() {
        // Runs the same refresh that add pages run in onCreate, once the edited scene's data has
        // loaded.
        updateTaskList(mPresenter.mModel.getTaskMenuList());
        updateConditionList(mPresenter.mModel.getConditionMenuList());
    }

    @Override
    public void setHasClickOnce(boolean clicked) {
        hasClickOnce = clicked;
    }

    @Override
    public void setNumberAdapter(String numbers) {
    }

    @Override
    public void setSuperSceneSwitch(boolean on) {
        // Stored as 1 or 0 for getSuperSceneState.
        mSuperSceneState = on ? 1 : 0;
    }

    @Override
    public void showAttentionToast(String text) {
        ToastUtil.shortToast(this, text);
    }

    @Override
    public void showBottomSave() {
        mBtnSave.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDeleteZigbeeValidateView() {
        showLoading();
    }

    @Override
    public void showEditNameDialog(boolean manual) {
        // Clears the click guard so the user can save again after correcting the name the error
        // points at.
        hasClickOnce = false;
        mEtName.setError(getString(R.string.scene_edit_name_hint));
        mEtName.requestFocus();
    }

    @Override
    public void showEnableDialog(final String sceneId) {
        FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.scene_edit_enable_title), "",
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Enabling is requested first; confirm and cancel then both leave through
                        // backAndUpdateSceneList with the same arguments.
                        mPresenter.enableSmart(sceneId);
                        mPresenter.backAndUpdateSceneList(null, 1);
                    }

                    @Override
                    public void onCancelClick() {
                        mPresenter.backAndUpdateSceneList(null, 1);
                    }
                });
    }

    @Override
    public void showLocalSceneTips() {
        mTvLocalTips.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNumLimitView(boolean manual) {
        // Clears the click guard as well, so a later save tap is accepted.
        hasClickOnce = false;
        ToastUtil.shortToast(this, getString(R.string.scene_edit_limit));
    }

    @Override
    public void showSceneName(String name) {
        mEtName.setText(name);
    }

    @Override
    public void showZigbeeValidateView() {
        showLoading();
    }

    @Override
    public void updateSceneType(int type) {
        mSceneType = type;
    }

    @Override
    public void visibilitySuperScene(int visibility) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is null only if initPresenter never set it.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
