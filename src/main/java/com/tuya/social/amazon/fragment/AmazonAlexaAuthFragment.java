/*
 * newInstance stores the seven request values as fragment arguments. A tap on authorise reads them
 * back, adds the current user's uid and passes everything to the presenter. The presenter answers
 * through the IAmazonAlexaAuthView callbacks. On success the returned URI is kept, opened if some
 * app can handle it, and the host activity finishes either way. On error a tip is shown and the
 * user stays on the screen to try again.
 */
package com.tuya.social.amazon.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.social.amazon.presenter.AmazonAlexaAuthPresenter;
import com.tuya.social.amazon.view.IAmazonAlexaAuthView;
import com.tuya.test.service.amazon_login.R;

/**
 * Asks the user to let Alexa use the account (opened by the Alexa app's link). Agreeing asks the
 * cloud for the address Alexa continues at and opens it.
 */
public class AmazonAlexaAuthFragment extends Fragment implements IAmazonAlexaAuthView {

    /**
     * Created in onCreateView and destroyed in onDestroyView, so it exists only while the fragment
     * has a view.
     */
    private AmazonAlexaAuthPresenter mPresenter;
    /**
     * Null until the first successful authorisation; the host can read it through
     * getLastResponseUri.
     */
    private String mLastResponseUri;

    /**
     * Fragment arguments are restored when the fragment is re-created, so these values survive a
     * configuration change; any of them may be null.
     */
    public static AmazonAlexaAuthFragment newInstance(String clientId, String responseType, String state, String scope,
                                                      String redirectUri, String skillType, String ext) {
        AmazonAlexaAuthFragment fragment = new AmazonAlexaAuthFragment();
        Bundle args = new Bundle();
        args.putString("clientId", clientId);
        args.putString("responseType", responseType);
        args.putString("state", state);
        args.putString("scope", scope);
        args.putString("redirectUri", redirectUri);
        args.putString("skillType", skillType);
        args.putString("ext", ext);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.social_fragment_alexa_auth, container, false);
        mPresenter = new AmazonAlexaAuthPresenter(getContext(), this);
        view.findViewById(R.id.social_btn_authorize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle a = getArguments();
                // With no logged-in user the uid sent is an empty string rather than null.
                String uid = TuyaHomeSdk.getUserInstance().getUser() == null ? "" : TuyaHomeSdk.getUserInstance().getUser().getUid();
                // The argument order here differs from newInstance (redirectUri comes before
                // state, responseType after it) and must follow the presenter's parameter order.
                mPresenter.authAmazonAlexa(a.getString("clientId"), a.getString("redirectUri"), a.getString("state"),
                        a.getString("responseType"), a.getString("scope"), a.getString("skillType"), uid, a.getString("ext"));
            }
        });
        return view;
    }

    public String getLastResponseUri() {
        return mLastResponseUri;
    }

    @Override
    public void onAmazonAlexaAuthSuc(String responseUri) {
        mLastResponseUri = responseUri;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(responseUri));
        // resolveActivity checks that some app handles the URI, so startActivity is not called
        // when nothing can open it.
        if (getActivity() != null && intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
        // The activity finishes whether or not the URI was opened; getActivity is null once the
        // fragment is detached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onAmazonAlexaAuthErr(String errorCode, String errorMsg) {
        // No navigation happens, so the user remains on this screen and can tap authorise again.
        NetworkErrorHandler.showErrorTip(getContext(), errorCode, errorMsg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released here to match its creation in onCreateView.
        mPresenter.onDestroy();
    }
}
