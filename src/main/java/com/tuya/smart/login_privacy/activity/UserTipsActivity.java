package com.tuya.smart.login_privacy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tuya.smart.login.R;
import com.tuya.smart.login_privacy.business.NoticeBusiness;

import unnamed.BaseActivity2;

/**
 * A changed notice (privacy policy, user agreement) with its text; the button accepts it, which
 * the cloud records so that it is not shown again.
 */
public class UserTipsActivity extends BaseActivity2 implements View.OnClickListener {

    public static final String TAG = "UserTipsActivity";

    public NoticeBusiness mBusiness;
    public long mNoticeId;
    public boolean mAccepted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_privacy_activity_user_tips);
        Intent intent = getIntent();
        mNoticeId = intent.getLongExtra("notice id", 0);
        ((TextView) findViewById(R.id.tv_title)).setText(intent.getStringExtra("notice title"));
        ((TextView) findViewById(R.id.tv_content)).setText(intent.getStringExtra("Uri"));
        Button button = (Button) findViewById(R.id.btn_confirm);
        String buttonText = intent.getStringExtra("notice button text");
        button.setText(TextUtils.isEmpty(buttonText) ? getString(R.string.ty_confirm) : buttonText);
        button.setOnClickListener(this);
        mBusiness = new NoticeBusiness();
    }

    public String getPageName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        mAccepted = true;
        mBusiness.confirmNotice(mNoticeId);
        finish();
    }

    /** The notice has to be accepted: back does not close it. */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
