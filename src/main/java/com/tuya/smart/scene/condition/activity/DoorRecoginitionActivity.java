/*
 * Shows the home's members as check boxes and, on the next button, passes the checked ones to
 * DoorRecoginitionPresenter.save before closing the page. The presenter is built in onCreate from
 * this activity and its intent. It loads the members and calls back showMembers, which rebuilds
 * the boxes. A box and its member share one index in mChecks and mMembers.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.condition.presenter.DoorRecoginitionPresenter;
import com.tuya.smart.scene.condition.view.IDoorRecoginitionView;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;

/**
 * "A member arrives home": the members of the home whose unlocking of the chosen door lock starts the
 * automation; at least one must be chosen.
 */
public class DoorRecoginitionActivity extends BaseActivity2 implements IDoorRecoginitionView {
    public DoorRecoginitionPresenter mPresenter;
    public LinearLayout mList;
    /**
     * Runs parallel to mMembers: box i stands for member i, so showMembers always rebuilds both
     * lists together.
     */
    public final List<CheckBox> mChecks = new ArrayList<>();
    public List<MemberBean> mMembers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_simple_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.scene_family_member_go_home);
        mList = findViewById(R.id.ll_list);
        mPresenter = new DoorRecoginitionPresenter(this, this);
        findViewById(R.id.btn_list_next).setOnClickListener(v -> {
            List<MemberBean> chosen = new ArrayList<>();
            // Collects members by index; with members [A, B, C] and boxes 0 and 2 checked, chosen
            // is [A, C].
            for (int i = 0; i < mChecks.size(); i++) {
                if (mChecks.get(i).isChecked()) {
                    chosen.add(mMembers.get(i));
                }
            }
            // An empty choice shows a tip and keeps the page open, so nothing is saved.
            if (chosen.isEmpty()) {
                ToastUtil.shortToast(this, getString(R.string.scene_door_choose_member));
                return;
            }
            mPresenter.save(chosen);
            finish();
        });
        // Members load only after the listener is set. Until showMembers runs, both lists are
        // empty, so a tap only shows the tip.
        mPresenter.getMembers();
    }

    @Override
    public String getPageName() {
        return "DoorRecoginitionActivity";
    }

    @Override
    public void showMembers(List<MemberBean> members) {
        mMembers = members;
        mChecks.clear();
        mList.removeAllViews();
        for (MemberBean member : members) {
            CheckBox row = new CheckBox(this);
            row.setText(member.getNickName());
            mChecks.add(row);
            mList.addView(row);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
