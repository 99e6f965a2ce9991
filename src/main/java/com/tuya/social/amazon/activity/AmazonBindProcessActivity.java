/*
 * onCreate and onNewIntent both route through handle, so an intent delivered to the running screen
 * is dispatched again the same way. A known type extra is checked first. Without one, four flow
 * objects are built for this intent and only the first whose conditionMatch holds runs access.
 * When none match, the screen shows the not-linked state. showState is the single place that
 * updates the state line and the link button, and the bindResult callbacks end there too.
 */
package com.tuya.social.amazon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.social.amazon.bean.BindAccountResult;
import com.tuya.social.amazon.business.AmazonBusiness;
import com.tuya.social.amazon.constant.Constants;
import com.tuya.social.amazon.model.AlexaUrlCache;
import com.tuya.social.amazon.triple.AlexaAuthAfterLoginFlow;
import com.tuya.social.amazon.triple.AlexaAuthWithAppLinksFlow;
import com.tuya.social.amazon.triple.AlexaErrorWithAppLinksFlow;
import com.tuya.social.amazon.triple.AlexaRedirectWithAppLinksFlow;
import com.tuya.social.amazon.triple.IFlow;
import com.tuya.test.service.amazon_login.R;

import unnamed.BaseActivity2;

/**
 * Alexa account linking. Opened from the personal page (type goto_link / bind_status_true) it shows
 * the state and the way to link; opened by an Alexa app link it runs the matching flow (authorise,
 * come back after login, redirect with a code, error); with a code (type bind_result) it links the
 * account in the cloud and shows the result.
 */
public class AmazonBindProcessActivity extends BaseActivity2 {

    /**
     * One request helper per screen, released in onDestroy.
     */
    private final AmazonBusiness mBusiness = new AmazonBusiness();

    @Override
    public String getPageName() {
        return "AmazonBindProcessActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social_activity_amazon_bind);
        String title = getIntent().getStringExtra("title");
        // A missing or empty title extra falls back to the social_alexa string.
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.social_alexa) : title);
        setDisplayHomeAsUpEnabled();
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see this one, not the intent
        // that first created the screen.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        String type = intent.getStringExtra(Constants.KEY_TYPE);
        if (Constants.TYPE_BIND_STATUS_TRUE.equals(type)) {
            showState(getString(R.string.social_alexa_linked, nonNull(intent.getStringExtra("skill"))), false);
        } else if (Constants.TYPE_GOTO_LINK.equals(type)) {
            showState(getString(R.string.social_alexa_not_linked), true);
        } else if (Constants.TYPE_BIND_RESULT.equals(type)) {
            bindResult(intent);
        } else {
            // Order matters: if more than one condition holds for the same intent, only the
            // earliest flow in this array runs.
            IFlow[] flows = {new AlexaAuthWithAppLinksFlow(this, intent), new AlexaAuthAfterLoginFlow(this, intent),
                    new AlexaRedirectWithAppLinksFlow(this, intent), new AlexaErrorWithAppLinksFlow(this, intent)};
            for (IFlow flow : flows) {
                if (flow.conditionMatch()) {
                    flow.access();
                    return;
                }
            }
            // Reached when the intent matches no type and no flow, for example a plain launch with
            // no extras.
            showState(getString(R.string.social_alexa_not_linked), true);
        }
    }

    private void bindResult(Intent intent) {
        String error = intent.getStringExtra(Constants.KEY_ERROR);
        String code = intent.getStringExtra(Constants.Alexa.REDIRECT_PARAMETER_KEY_CODE);
        // An error extra wins even when a code is present: failure is shown and the cloud is not
        // called. A missing code with no error is also a failure, and the description extra (empty
        // if absent) is shown.
        if (!TextUtils.isEmpty(error) || TextUtils.isEmpty(code)) {
            showState(getString(R.string.social_alexa_failed, nonNull(intent.getStringExtra(Constants.KEY_ERROR_DESC))), true);
            return;
        }
        // The loading indicator is shown before the request, and both callbacks hide it first.
        showLoading();
        mBusiness.bindAlexaAccount(code, new Business.ResultListener<BindAccountResult>() {
            @Override
            public void onFailure(BusinessResponse response, BindAccountResult result, String apiName) {
                hideLoading();
                // On failure the user sees both a tip and the failed state with the server's
                // message, and the link button stays available to retry.
                NetworkErrorHandler.showErrorTip(AmazonBindProcessActivity.this, response.getErrorCode(), response.getErrorMsg());
                showState(getString(R.string.social_alexa_failed, nonNull(response.getErrorMsg())), true);
            }

            @Override
            public void onSuccess(BusinessResponse response, BindAccountResult result, String apiName) {
                hideLoading();
                // A null result still counts as linked, with an empty skill name in the message.
                showState(getString(R.string.social_alexa_linked, result == null ? "" : nonNull(result.getSkillName())), false);
            }
        });
    }

    /** The state line, and the link button when the account is not linked (opens the linking page). */
    private void showState(String state, boolean canLink) {
        ((TextView) findViewById(R.id.social_tv_alexa_state)).setText(state);
        // Both the visibility and the listener are reset on every call, so the last showState
        // decides what the button does.
        View link = findViewById(R.id.social_btn_alexa_link);
        link.setVisibility(canLink ? View.VISIBLE : View.GONE);
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read from the cache at click time, not when the state is shown; if
                // nothing is cached, the tap does nothing.
                String url = AlexaUrlCache.getAlexaUrl();
                if (!TextUtils.isEmpty(url)) {
                    UrlRouter.execute(AmazonBindProcessActivity.this, url);
                }
            }
        });
    }

    /**
     * Keeps string format arguments from being null, which the formatter would print as the word
     * "null".
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the helper is released only as the screen is finally torn
        // down.
        mBusiness.onDestroy();
    }
}
