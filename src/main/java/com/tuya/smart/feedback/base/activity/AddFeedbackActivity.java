/*
 * Screen for writing a feedback message and an optional contact. The send button hands control to
 * AddFeedbackPresenter, which reads the two fields back through getFeedbackMessage and
 * getFeedbackContact. onDestroy passes teardown on to the presenter.
 */
package com.tuya.smart.feedback.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tuya.smart.feedback.R;
import com.tuya.smart.feedback.base.model.IAddFeedbackView;
import com.tuya.smart.feedback.base.presenter.AddFeedbackPresenter;

import unnamed.BaseActivity2;

/** Write a feedback (up to 300 characters) with an optional contact, and send it. */
public class AddFeedbackActivity extends BaseActivity2 implements IAddFeedbackView {

    private AddFeedbackPresenter mPresenter;
    private EditText mEtMessage;
    private EditText mEtContact;

    @Override
    public String getPageName() {
        return "AddFeedbackActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity_add);
        setTitle(getString(R.string.menu_title_feed_back));
        setDisplayHomeAsUpEnabled();
        mEtMessage = findViewById(R.id.feedback_et_message);
        mEtContact = findViewById(R.id.feedback_et_contact);
        mPresenter = new AddFeedbackPresenter(this, this);
        findViewById(R.id.feedback_btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only starts the presenter; the text is read through the getters, not
                // passed as arguments.
                mPresenter.sendFeedbackMessage();
            }
        });
    }

    @Override
    public String getFeedbackMessage() {
        // The text is trimmed, so input made only of spaces comes back as an empty string.
        return mEtMessage.getText().toString().trim();
    }

    @Override
    public String getFeedbackContact() {
        return mEtContact.getText().toString().trim();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is told after the activity's own teardown has run.
        mPresenter.onDestroy();
    }
}
