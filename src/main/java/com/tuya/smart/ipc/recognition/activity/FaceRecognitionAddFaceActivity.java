/*
 * Shows the new faces one page at a time in a pager, with a progress line, an index/sum counter
 * and two buttons that mark the current face as known or stranger. The presenter loads the list
 * and calls initViewPager back, which hands it the pager and the progress line to fill.
 * scrollToNext moves on to the next face and closes the page after the last one.
 */
package com.tuya.smart.ipc.recognition.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.camera.uiview.view.ProgressLine;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.recognition.presenter.FaceAddPresenter;
import com.tuya.smart.ipc.recognition.view.IFaceAddView;
import com.tuya.smart.ipc.recognition.widget.AddFaceItemViewPager;
import com.tuya.smart.utils.ToastUtil;

import unnamed.BaseActivity2;

/**
 * The new faces the home's cameras saw, one at a time: each is confirmed as known or refused; the
 * page closes after the last one.
 */
public class FaceRecognitionAddFaceActivity extends BaseActivity2 implements IFaceAddView {

    public FaceAddPresenter mPresenter;
    public AddFaceItemViewPager mPager;
    public ProgressLine mProgress;
    public TextView mCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mCount = new TextView(this);
        mProgress = new ProgressLine(this);
        mPager = new AddFaceItemViewPager(this);
        Button agree = new Button(this);
        agree.setId(R.id.camera_face_agree);
        agree.setText(R.string.ipc_ai_fr_known);
        Button refuse = new Button(this);
        refuse.setId(R.id.camera_face_refuse);
        refuse.setText(R.string.ipc_ai_fr_stranger);
        root.addView(mCount);
        // The progress line fills the width at 8 pixels high; the pager below it is 400 pixels
        // high.
        root.addView(mProgress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8));
        root.addView(mPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        root.addView(agree);
        root.addView(refuse);
        setContentView(root);
        initToolbar();
        setTitle(getString(R.string.ipc_ai_fr_new_faces));
        setDisplayHomeAsUpEnabled();
        mPresenter = new FaceAddPresenter(this, this);
        // Both buttons answer for the current face: true means known, false means stranger.
        agree.setOnClickListener(v -> mPresenter.agreeOrRefuseAdd(true));
        refuse.setOnClickListener(v -> mPresenter.agreeOrRefuseAdd(false));
        // Loading starts here; the pager is filled only when initViewPager is called back.
        mPresenter.initList();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void initViewPager() {
        mPresenter.initViewPager(mPager, mProgress);
    }

    @Override
    public void scrollToNext() {
        // With 3 faces and the pager on index 2, next is 3, which is not below the count of 3, so
        // the page finishes. It also finishes when there is no adapter.
        int next = mPager.getCurrentItem() + 1;
        if (mPager.getAdapter() == null || next >= mPager.getAdapter().getCount()) {
            finish();
            return;
        }
        mPager.setCurrentItem(next);
    }

    @Override
    public void setStringCount(int sum, int index) {
        // Written as index/sum, so index 2 of 5 shows 2/5.
        mCount.setText(index + "/" + sum);
    }

    @Override
    public void showError() {
        // An error shows only a short network error toast, and the page stays open.
        ToastUtil.shortToast(this, R.string.network_error);
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
