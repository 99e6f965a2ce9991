/*
 * Keeps the day picker's selection as a seven-character mask of '0' and '1' in mOption, one
 * character per entry of sWeekDay, and flips one character each time a row is clicked. The
 * constructor reads the screen type from the launching intent and fills the row labels. initOption
 * must run before updateAdapter or onItemClick, since mOption starts out null. back hands the
 * current mask to the caller as the activity result. When the type equals TYPE_EFFECTIVE_PERIOD,
 * the last selected day cannot be cleared.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.condition.adapter.TimerOptionAdapter;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;
import com.tuya.smart.uispecs.component.toast.TYToast;
import com.tuya.smart.uispecs.component.toast.core.ToastIcon;

import java.util.ArrayList;

public class ConditionTimerOptionPresenter extends BasePresenter {
    /**
     * String resource ids from Sunday to Saturday, so mask index 0 is Sunday and index 6 is
     * Saturday.
     */
    public static final int[] sWeekDay = {
            R.string.sunday,
            R.string.monday,
            R.string.tuesday,
            R.string.wednesday,
            R.string.thursday,
            R.string.friday,
            R.string.saturday
    };
    public ArrayList<Integer> mOptionItem;
    public String mOption;
    public int TYPE_EFFECTIVE_PERIOD = 1;//生效周期
    public int mType;
    public Activity mActivity;

    public ConditionTimerOptionPresenter(Activity activity) {
        this.mActivity = activity;
        // Defaults to 0 when the extra is absent, which is not TYPE_EFFECTIVE_PERIOD (1), so both
        // the last-day guard and tipNeedHide stay off.
        this.mType = mActivity.getIntent().getIntExtra("extra_type_effective_period", 0);
        initData();
    }

    private void initData() {
        mOptionItem = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            mOptionItem.add(sWeekDay[i]);
        }
    }

    /**
     * Counts the '1' characters and is true only for exactly one selected day.
     */
    private boolean isOnlyOneChoose(String option) {
        int selectedCount = 0;
        for (int i = 0; i < option.length(); i++) {
            if (option.charAt(i) == '1') {
                selectedCount++;
            }
        }
        return selectedCount == 1;
    }

    /**
     * Only sets the result; it does not finish the activity.
     */
    public void back() {
        Intent intent = new Intent();
        intent.putExtra("extra_choose_day", mOption);
        mActivity.setResult(Activity.RESULT_OK, intent);
    }

    public void initOption(String option) {
        this.mOption = option;
    }

    public void updateAdapter(TimerOptionAdapter adapter) {
        adapter.setOptionList(mOptionItem, mOption);
        adapter.notifyDataSetChanged();
    }

    public boolean tipNeedHide() {
        return (mType == TYPE_EFFECTIVE_PERIOD);
    }

    /**
     * 统计key的次数
     */
    public static int getKeyTime(String all, String key) {
        // Non-overlapping count: each search resumes after the end of the previous match, so
        // "1010001" with key "1" gives 3.
        int timeFromIndex = 0, numberOfOccurrences = 0;
        while (true) {
            int indexOfKey = all.indexOf(key, timeFromIndex);
            if (indexOfKey != -1) {
                timeFromIndex = indexOfKey + key.length();
                numberOfOccurrences += 1;
            } else {
                return numberOfOccurrences;
            }
        }

    }

    public void onItemClick(View clickView, int position) {
        // The row's checkbox is stored as the row view's tag.
        CheckBoxWithAnim checkBox = (CheckBoxWithAnim) clickView.getTag();
        checkBox.setClickable(false);
        char isSelect = mOption.charAt(position);

        //若为生效周期，只剩一个选中时，不允许取消
        if (mType == TYPE_EFFECTIVE_PERIOD && isSelect == '1' && getKeyTime(mOption, "1") == 1) {
            TYToast.showIcon(mActivity, mActivity.getString(R.string.scene_no_repeat_selected), ToastIcon.ATTENTION);
            return;
        }

        if (isSelect == '1') {
            checkBox.setChecked(false, true);
        } else {
            checkBox.setChecked(true, true);
        }
        // Rebuilds the mask with one character flipped, e.g. "0100000" at position 1 becomes "0" +
        // '0' + "00000" = "0000000".
        String preString = mOption.substring(0, position);
        String backString = "";
        if (position < 7) {
            backString = mOption.substring(position + 1, 7);
        }
        mOption = preString + (isSelect == '1' ? '0' : '1') + backString;
    }
}
