/*
 * Lets the user edit a speech text, pick a preset from a list, and save it. onCreate runs initView
 * before initData, so the EditText and adapter exist before the presenter can call back with
 * showSpeechText or showContentText. Input passes through two InputFilters and a TextWatcher that
 * enforces the length limit. Saving hands the non-empty text to the presenter.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.action.adapter.VoiceBroadcastAdapter;
import com.tuya.smart.scene.action.presenter.VoiceBroadcastPresenter;
import com.tuya.smart.scene.action.utils.EmojiExcludeFilter;
import com.tuya.smart.scene.action.utils.NewlineFilter;
import com.tuya.smart.scene.action.view.IVoiceBroadcastView;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

import unnamed.BaseActivity2;
import unnamed.ClickTracker;

public class VoiceBroadcastActivity extends BaseActivity2 implements View.OnClickListener, IVoiceBroadcastView, VoiceBroadcastAdapter.SpeechTextChooseListener {

    public EditText mSpeechEt;
    public VoiceBroadcastPresenter mPresenter;
    public VoiceBroadcastAdapter mAdapter;
    /**
     * The watcher trims as soon as the length reaches this value, so the field holds at most 100
     * characters.
     */
    public int wordLimitNum = 101;//最多可输入字数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_voice_broadcast);
        initView();
        initData();
    }

    private void initData() {
        mPresenter = new VoiceBroadcastPresenter(this, this);
        mPresenter.querySpeechText();
    }

    private void initView() {
        findViewById(R.id.fl_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        mSpeechEt = (EditText) findViewById(R.id.et_content);
        // Filters run on typed input and also on setText, so text from chooseSpeechText and
        // showContentText is filtered too.
        InputFilter[] filters = {new EmojiExcludeFilter(), new NewlineFilter()};
        mSpeechEt.setFilters(filters);
        mSpeechEt.addTextChangedListener(textWatcher);

        RecyclerView rcv = (RecyclerView) findViewById(R.id.rcv_speech);
        mAdapter = new VoiceBroadcastAdapter();
        mAdapter.setSpeechTextChooseListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rcv.setLayoutManager(linearLayoutManager);
        // Fixed size lets the RecyclerView skip re-measuring itself when adapter contents change.
        rcv.setHasFixedSize(true);
        rcv.setAdapter(mAdapter);
    }

    @Override
    public void chooseSpeechText(String text) {
        // Replaces the whole field, and the TextWatcher then applies the length limit to the new
        // text.
        mSpeechEt.setText(text);
    }

    @Override
    public void showLoading() {
        ProgressUtil.showLoading(this, "");
    }

    @Override
    public void hideLoading() {
        ProgressUtil.hideLoading();
    }

    @Override
    public String getPageName() {
        return "VoiceBroadcastActivity";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_back) {
            finish();
        } else if (v.getId() == R.id.tv_save) {
            String content = mSpeechEt.getText().toString();
            // Empty text shows a hint and skips saving. The click is tracked before the early
            // return, so each path tracks exactly once.
            if (TextUtils.isEmpty(content)) {
                ToastUtil.shortToast(this,R.string.scene_broadcast_content_input_hint);
                ClickTracker.trackClick(v);
                return;
            }
            // The presenter is created in initData during onCreate, so it is non-null by the time
            // a click can arrive.
            mPresenter.saveOperators(content);
        }
        ClickTracker.trackClick(v);
    }

    @Override
    public void showSpeechText(List<String> data) {
        mAdapter.setData(data);
    }


    @Override
    public void showContentText(String content) {
        mSpeechEt.setText(content);
    }

    public TextWatcher textWatcher = new TextWatcher() {
        CharSequence enterWords;
        int selectionStart;
        int selectionEnd;
        int enteredWords;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Holds the same Editable that afterTextChanged receives, so both lengths agree.
            enterWords = s;
        }

        @Override
        public void afterTextChanged(Editable s) {

            enteredWords = wordLimitNum - s.length();
            selectionStart = mSpeechEt.getSelectionStart();
            selectionEnd = mSpeechEt.getSelectionEnd();

            // For example, typing a 101st character with the cursor at 101 reaches the limit.
            if (enterWords.length() >= wordLimitNum) {

                // Deletes from one before the cursor to the selection end, which removes the
                // character just typed. In the example this removes range [100,101), leaving 100
                // characters.
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionStart - 1;

                // setText fires the watcher again, but the length is now below the limit, so it
                // does not recurse further. The cursor is then restored to 100.
                mSpeechEt.setText(s);
                mSpeechEt.setSelection(tempSelection);
            }

        }
    };


}
