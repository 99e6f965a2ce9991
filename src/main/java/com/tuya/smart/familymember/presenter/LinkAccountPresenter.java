/*
 * Presenter for linking an account to a home member. It reads homeId and memberId from the
 * launching Activity's intent, keeps the chosen country, and sends link, family-name and
 * editor-info requests to a LinkAccountModel. Replies arrive in handleMessage as code 0 for link
 * failure, 1 for link success, 2 for the family name and 4 for editor info. Every message is then
 * passed to RightSettingPresenter for the room and scene codes. The country comes from
 * initCountryInfo or from a pick delivered to onActivityResult; without either, onLinkAccount uses
 * the code 86.
 */
package com.tuya.smart.familymember.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.family.host.R;
import com.tuya.smart.familymember.model.ILinkAccountModel;
import com.tuya.smart.familymember.model.IRightSettingModel;
import com.tuya.smart.familymember.model.impl.LinkAccountModel;
import com.tuya.smart.familymember.view.ILinkAccountView;
import com.tuya.iotfusion.fusion.sdk.bean.FusionMemberBean;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;
import com.tuya.smart.login.country.api.bean.CountryData;
import com.tuya.smart.login.country.api.service.LoginCountryService;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

public class LinkAccountPresenter extends RightSettingPresenter {
    public ILinkAccountModel mModel;
    public Context mContext;
    /**
     * Null until initCountryInfo finds the country service or a country pick returns;
     * onLinkAccount falls back to 86 when the code is empty.
     */
    public String mCountryName,mCountryCode;
    public ILinkAccountView mView;
    public long homeId,memberId;
    public LinkAccountPresenter(Activity context, ILinkAccountView  view) {
        super(context, view);
        this.mContext = context;
        Intent intent = context.getIntent();
        // Both ids default to -1 when the extra is missing; queryMemberInfo treats -1 as no home.
        this.homeId = intent.getLongExtra("homeId", -1);
        this.memberId = intent.getLongExtra("memberId", -1);
        mModel = new LinkAccountModel(mContext,mHandler);
        this.mView = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what)
        {
            case 0:
                Result result = (Result) msg.obj;
                mView.linkAccountFail(result.error,result.errorCode);
                break;
            case 1:
                result = (Result) msg.obj;
                mView.linkAccountSuc((String) result.obj);
                break;
            case 2:
                result = (Result) msg.obj;
                mView.onGetFamilyName((String)result.obj);
                break;
            case 4:
                result = (Result) msg.obj;
                FusionMemberBean bean = (FusionMemberBean)result.obj;
                mView.onGetEditorInfo(bean);
                break;

        }
        return super.handleMessage(msg);
    }

    @Override
    public IRightSettingModel getModel() {
        return mModel;
    }
    public void initCountryInfo() {
        LoginCountryService countryService = (LoginCountryService)MicroContext.getServiceManager().findServiceByInterface(LoginCountryService.class.getName());
        // If the service is absent, the country fields keep their old values and the view is not
        // told.
        if (countryService !=null){
            CountryData countryData = countryService.getCountryData(mContext);
            mCountryName = countryData.getCountryName();
            mCountryCode = countryData.getCountryCode();
            // Passes true here, while onActivityResult passes false for a country picked by the
            // user.
            mView.setCountry(mCountryName, mCountryCode, true);
        }
    }
    public void onActivityResult(int requestCode, final int resultCode, final Intent intent) {
        switch (requestCode) {
            // Only request code 1 with RESULT_OK is used; a cancelled pick leaves the previous
            // country in place.
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    mCountryName = intent.getStringExtra("COUNTRY_NAME");
                    mCountryCode = intent.getStringExtra("PHONE_CODE");
                    mView.setCountry(mCountryName, mCountryCode, false);
                }
                break;
        }
    }

    public void onLinkAccount(String account,int power,List<RoomAuthBean> selectedRooms,List<String> selectedScenes)
    {
        // A null or empty account stops here with a toast, and no request is sent.
        if (TextUtils.isEmpty(account)) {
            ToastUtil.shortToast(mContext, mContext.getString(R.string.account_not_empty));
            return;
        }
        String countryCode = "86";
        // Example: with mCountryCode null or "", countryCode stays "86"; after picking "44", "44"
        // is sent.
        countryCode = TextUtils.isEmpty(mCountryCode) ? countryCode : mCountryCode;
        if (power==-1&&TextUtils.isEmpty(account)){
            mView.linkAccountFail(mContext.getString(R.string.family_custom_member_account_empty),"");
        }else {
            // The reply comes back as code 1 with a String on success, or code 0 with an error and
            // error code on failure.
            mModel.linkAccount(homeId,memberId,countryCode,account,power,selectedRooms,selectedScenes);
        }
    }
    public void queryMemberInfo(){
        // A missing homeId extra (-1) means no editor-info request, and so no code 4 message.
        if (homeId!=-1){
            mModel.queryEditorInfo(homeId);
        }
    }
    public void requestFamilyName(long memberId){
        mModel.requestFamilyName(memberId);
    }
}
