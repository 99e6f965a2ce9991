/*
 * Edits one condition's value with whichever widgets ConditionOperateListPresenter asks for. Enum
 * values get a rebuilt list of OperateBean rows, numbers an operator picker plus a number picker,
 * and weather a city row with a locate button. The presenter drives the view and reads the choice
 * back through getChoose and getOperater when Save calls saveOperationData. Number rows are stored
 * as picker indexes and turned into values through mMin and mStep.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.tuya.smart.scene.action.view.IOperateListView;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.condition.presenter.ConditionOperateListPresenter;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;

/**
 * The value of one condition: a weather kind or a device's data point. Enum values are a list to pick
 * from, numbers an operator and a value; weather conditions also show their city (tap to change).
 */
public class ConditionOperateListActivity extends BaseActivity2 implements IOperateListView {
    public ConditionOperateListPresenter mPresenter;
    public LinearLayout mList;
    public NumberPicker mPicker;
    public NumberPicker mOperatorPicker;
    public TextView mTvCity;
    public View mSave;
    public View mBtnLocate;
    /** The home has no location yet: the city row offers to set it. */
    public boolean mNoHomePosition;
    public List<OperateBean> mItems = new ArrayList<>();
    public OperateBean mChosen;
    public int mMin;
    public int mStep = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_condition_operate);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        mList = findViewById(R.id.ll_list);
        mPicker = findViewById(R.id.np_value);
        mOperatorPicker = findViewById(R.id.np_operator);
        mTvCity = findViewById(R.id.tv_city);
        mSave = findViewById(R.id.btn_list_next);
        mBtnLocate = findViewById(R.id.btn_locate);
        // The listeners are attached before the presenter exists; they only read mPresenter when
        // tapped, by which time the constructor below has run.
        mBtnLocate.setOnClickListener(v -> mPresenter.getLocation());
        mTvCity.setOnClickListener(v -> {
            // mNoHomePosition is set by showGotoSetFamilyPosition and cleared by
            // setLocationCityName, so the tap follows whichever of the two ran last.
            if (mNoHomePosition) {
                mPresenter.setFamilyPosition();
            } else {
                mPresenter.gotoSelectLocation();
            }
        });
        mSave.setOnClickListener(v -> {
            mPresenter.saveOperationData();
            // The page closes only when the presenter has set isSendModify; otherwise it stays
            // open with the user's choices intact.
            if (mPresenter.isSendModify) {
                finish();
            }
        });
        mPresenter = new ConditionOperateListPresenter(this, this);
        // initView runs only when the presenter's constructor has set mData; otherwise the pickers
        // and list stay as laid out.
        if (mPresenter.mData != null) {
            mPresenter.initView();
        }
    }

    @Override
    public String getPageName() {
        return "ConditionOperateListActivity";
    }

    /** A weather condition is not saved while no city is shown. */
    public boolean isCityEmpty() {
        return TextUtils.isEmpty(getLocationCityName());
    }

    @Override
    public void showDpChanged() {
    }

    @Override
    public void showHumidityTip() {
    }

    @Override
    public void setBarTitle(String title) {
        setTitle(title);
    }

    @Override
    public void hideFinishMenu() {
        mSave.setVisibility(View.GONE);
    }

    @Override
    public void showChooseList(List<OperateBean> list) {
        mItems = list;
        adapterNotify();
    }

    /**
     * The rows are rebuilt from mItems each time, with the chosen item shown through the selected
     * state. A tap clears every choice first, so only one row is chosen, then stores it in
     * mChosen, lets the presenter react and redraws.
     */
    @Override
    public void adapterNotify() {
        mList.removeAllViews();
        for (final OperateBean item : mItems) {
            TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.scene_item_voice_brocast, mList, false);
            String sub = item.getSubTitle();
            row.setText(TextUtils.isEmpty(sub) ? item.getTitle() : item.getTitle() + "  " + sub);
            row.setSelected(item.isChoose());
            row.setOnClickListener(v -> {
                clearChoose();
                item.setChoose(true);
                mChosen = item;
                mPresenter.onValueItemClick(item);
                adapterNotify();
            });
            mList.addView(row);
        }
    }

    @Override
    public void clearChoose() {
        for (OperateBean item : mItems) {
            item.setChoose(false);
        }
    }

    @Override
    public void setOperaBean(OperateBean bean) {
        // Marks the item whose key equals the given bean's key and copies its subtitle onto it;
        // items with a null key never match. Other choices are left as they are, and the rows show
        // the change only on the next adapterNotify.
        for (OperateBean item : mItems) {
            if (item.getKey() != null && item.getKey().equals(bean.getKey())) {
                item.setChoose(true);
                item.setSubTitle(bean.getSubTitle());
                mChosen = item;
            }
        }
    }

    @Override
    public void showNumPicker(int max, int min, int step, int scale) {
        mMin = min;
        // A step below 1 is treated as 1, so the index arithmetic never divides by zero. E.g. min
        // 0, max 100, step 5 gives rows 0 to 20, and with scale 1 row 3 shows 1.5.
        mStep = Math.max(step, 1);
        mPicker.setVisibility(View.VISIBLE);
        // each row shows the value it saves (min + row * step), with the schema's scale
        ConditionValueOperatorActivity.rows(mPicker, (max - min) / mStep, i -> java.math.BigDecimal.valueOf(min + (long) i * mStep, scale).toPlainString());
    }

    @Override
    public void setNumPikerDefaultValue(int value) {
        // Maps a stored value to its row: with min 10 and step 5, the value 27 lands on row 3,
        // which saves back as 25, since the division drops the remainder.
        mPicker.setValue((value - mMin) / mStep);
    }

    @Override
    public void showOperateList(List<String> operators) {
        String[] names = new String[operators.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = SceneUtil.getChoosedOperator(operators.get(i));
        }
        mOperatorPicker.setVisibility(View.VISIBLE);
        // Old labels are cleared before the range changes, so the picker never reads a shorter
        // previous label array against the new maximum.
        mOperatorPicker.setDisplayedValues(null);
        mOperatorPicker.setMinValue(0);
        mOperatorPicker.setMaxValue(names.length - 1);
        mOperatorPicker.setDisplayedValues(names);
    }

    @Override
    public void setOperatePickerDefaultValue(int position) {
        mOperatorPicker.setValue(position);
    }

    @Override
    public int getOperater() {
        return mOperatorPicker.getValue();
    }

    @Override
    public Object getChoose(boolean isValue) {
        if (isValue) {
            // The number comes back as min + row * step, e.g. min 10, step 5 and row 3 give 25.
            // For lists the result is the key of the first chosen row, or null when none is
            // chosen.
            return mMin + mPicker.getValue() * mStep;
        }
        for (OperateBean item : mItems) {
            if (item.isChoose()) {
                return item.getKey();
            }
        }
        return null;
    }

    @Override
    public void showLocation() {
        mTvCity.setVisibility(View.VISIBLE);
        mBtnLocate.setVisibility(View.VISIBLE);
    }

    @Override
    public void showGotoSetFamilyPosition() {
        mTvCity.setVisibility(View.VISIBLE);
        mTvCity.setHint(R.string.scene_set_home_location);
        mNoHomePosition = true;
    }

    @Override
    public void setLocationCityName(String city) {
        mTvCity.setText(city);
        mNoHomePosition = false;
    }

    @Override
    public String getLocationCityName() {
        return mTvCity.getText().toString();
    }

    @Override
    public void showCurrentLocation() {
        mTvCity.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDurationView() {
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
