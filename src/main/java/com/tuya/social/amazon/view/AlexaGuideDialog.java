/*
 * Shows a guide dialog that offers to link the app with Alexa. Every constructor stores the
 * context and creates an AmazonBusiness, which is torn down again in dismiss. Pressing the set
 * button asks the server for third-party integration entries. An entry keyed ECHO_SUPPORT supplies
 * a URL, sometimes extended with client, language and home query parameters, which is handed to
 * AmazonManager for binding before the dialog closes. The close icon just dismisses, and onCreate
 * picks light or dark artwork from the theme.
 */
package com.tuya.social.amazon.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuya.social.amazon.AmazonManager;
import com.tuya.social.amazon.bean.ThirdIntegrationBean;
import com.tuya.social.amazon.business.AmazonBusiness;
import com.tuya.test.service.amazon_login.R;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.AppEnvironment;
import unnamed.ClickTracker;

public class AlexaGuideDialog extends Dialog implements View.OnClickListener {
    public ImageView ivClose;
    public LoadingButton btnSet;
    /**
     * Kept so the bind step can cast it to an Activity, so the button path works only when the
     * dialog was built with an Activity context.
     */
    public Context context;
    public AmazonBusiness business;

    public AlexaGuideDialog(Context context) {
        super(context);
        init(context);
    }

    public AlexaGuideDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public AlexaGuideDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * Shared by all three constructors, so the context and the business object exist before any
     * click or dismiss can reach them.
     */
    private void init(Context context){
        this.context = context;
        business = new AmazonBusiness();
    }

    @Override
    public void dismiss() {
        // Closing through the close icon, a failed request or a started bind all end up here, so
        // the business object is released however the dialog closes.
        super.dismiss();
        if (business != null){
            business.onDestroy();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.tuya.test.service.amazon_login.R.id.btn_set) {
            // The request is asynchronous, so the dialog stays open until one of the callbacks
            // below dismisses it.
            business.requestThirdIntegration(new Business.ResultListener<ArrayList<ThirdIntegrationBean>>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, ArrayList<ThirdIntegrationBean> thirdIntegrationBeans, String s) {
                    dismiss();
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, ArrayList<ThirdIntegrationBean> thirdIntegrationBeans, String s) {
                    // Entries with other keys are ignored, and if no entry carries ECHO_SUPPORT
                    // the dialog stays open after a successful response.
                    for (ThirdIntegrationBean t : thirdIntegrationBeans) {
                        String key = t.getAttributeKey();
                        if ("ECHO_SUPPORT".equals(key)) {
                            String url = t.getUrl();
                            Uri.Builder builder = Uri.parse(url).buildUpon();
                            // Extra query parameters are added only when the entry asks for them;
                            // otherwise the URL is passed on as parsed.
                            if (t.isIsNeedDeal()){
                                AbsFamilyService service = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
                                // Stays 0 when no family service is registered, so homeId=0 is
                                // sent in that case.
                                long homeId = 0;
                                if (service != null){
                                    homeId = service.getCurrentHomeId();
                                }
                                // For English and home 5, a base URL with no query becomes
                                // base?clientId=…&lang=en&homeId=5, each value encoded by
                                // appendQueryParameter.
                                builder.appendQueryParameter("clientId", AppEnvironment.clientId)
                                        .appendQueryParameter("lang", Locale.getDefault().getLanguage())
                                        .appendQueryParameter("homeId", String.valueOf(homeId));
                            }
                            String newUrl = builder.build().toString();
                            // The cast needs an Activity context; the entry's remark travels with
                            // the built URL into the bind call.
                            AmazonManager.getAmazonManagerInstance().alexaBind((Activity) context, newUrl, t.getRemark());
                            dismiss();
                        }
                    }
                }
            });

        } else if (id == com.tuya.test.service.amazon_login.R.id.iv_close) {
            dismiss();
        }
        // Runs after either branch, so every click, including the close icon, is tracked without
        // waiting for the request to finish.
        ClickTracker.trackClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the window do not close it, leaving the close icon, the button flow or
        // an explicit cancel as the ways out.
        setCanceledOnTouchOutside(false);
        setContentView(com.tuya.test.service.amazon_login.R.layout.dialog_alexa_guide);
        ivClose = findViewById(com.tuya.test.service.amazon_login.R.id.iv_close);
        ivClose.setOnClickListener(this);
        btnSet = findViewById(com.tuya.test.service.amazon_login.R.id.btn_set);
        btnSet.setOnClickListener(this);
        ImageView imageView = findViewById(com.tuya.test.service.amazon_login.R.id.imageView);
        // The b4 theme colour decides the artwork: when it is dark, the dark icon and dark close
        // image are used; otherwise the light ones are.
        if (TyTheme.INSTANCE.isDarkColor(getContext().getResources().getColor(com.tuya.test.service.amazon_login.R.color.ty_theme_color_b4))){
            imageView.setImageResource(com.tuya.test.service.amazon_login.R.drawable.social_alexa_icon_dark);
            ivClose.setImageResource(com.tuya.test.service.amazon_login.R.drawable.social_alexa_guide_close_dark);
        }else {
            imageView.setImageResource(com.tuya.test.service.amazon_login.R.drawable.social_alexa_icon);
            ivClose.setImageResource(com.tuya.test.service.amazon_login.R.drawable.social_alexa_guide_close);
        }
    }

}
