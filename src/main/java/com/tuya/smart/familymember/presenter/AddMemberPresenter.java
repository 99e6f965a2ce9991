/*
 * Drives the add-member screen: it gathers account, name, role, country and selected rights from
 * the view, sends add, check and save requests to AddMemberModel, and turns the model's handler
 * messages back into view callbacks. The constructor reads home id, family name and the rn flag
 * from the launching intent. It also fills in the login country, starts an asynchronous lookup of
 * the current user's role, and reads community and space info from the fusion home cache. That
 * lookup sets editorRole, which onSettingRights needs before it opens the rights dialog. Results
 * from the pickers it launches return through onActivityResult.
 */
package com.tuya.smart.familymember.presenter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.fusion.sdk.bean.FusionMemberBean;
import com.tuya.iotfusion.fusion.sdk.callback.IFusionGetMemberListCallback;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.family.base.bean.MemberBean;
import com.tuya.smart.family.base.event.AddMemberEventModel;
import com.tuya.smart.family.base.utils.FamilyEventUtils;
import com.tuya.smart.family.host.R;
import com.tuya.smart.familymember.activity.BaseRightSettingActivity;
import com.tuya.smart.familymember.model.IAddMemberModel;
import com.tuya.smart.familymember.model.IRightSettingModel;
import com.tuya.smart.familymember.model.impl.AddMemberModel;
import com.tuya.smart.familymember.view.IAddMemberView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;
import com.tuya.smart.login.country.api.bean.CountryData;
import com.tuya.smart.login.country.api.service.LoginCountryService;
import com.tuya.smart.login_country.activity.CountryListActivity;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.PageTracker;

public class AddMemberPresenter extends RightSettingPresenter {

    public static final String TAG = "AddMemberPresenter";

    /**
     * Set from a successful add message; it stays null until then, or if that result carried no
     * bean.
     */
    public MemberBean memberBean;

    /**
     * Form state written by the view through the setters and read by generateMemberBean;
     * memberRole stays 0 until onRoleSelected runs.
     */
    public String memberName = "";
    public String mAccount = "";
    public String mRealName = "";
    public int memberRole = 0;

    public Context mContext;

    public IAddMemberModel mModel;

    public String[] footImages = new String[]{"family_arrow", "family_add_themed"};

    public IAddMemberView mView;

    public String mCountryName;

    public String mCountryCode;

    /**
     * Scene rule ids and rooms picked in the rights pickers, stored by onActivityResult; both stay
     * null until a picker returns RESULT_OK.
     */
    public List<String> selectedRuleIds = null;

    public List<RoomAuthBean> selectedRooms = null;

    public long homeId = 0;

    public String familyName = "";

    /**
     * Role of the signed-in user in this home, filled asynchronously by queryMemberInfo. It stays
     * null until that query succeeds with a matching member, and while it is null onSettingRights
     * opens no dialog.
     */
    public Integer editorRole;

    public boolean isCommunity = false;

    public boolean isRN;

    public FusionHomeBean fusionHomeBean;

    public String spaceName;
    public String spaceId;

    public AddMemberPresenter(Context context, IAddMemberView view, Intent intent) {
        super(context, view);
        // Fields are set before the helper calls below because initCountryInfo calls
        // mView.setCountry and queryMemberInfo reads homeId; a missing homeId extra yields 0.
        mContext = context;
        mView = view;
        homeId = intent.getLongExtra("homeId", 0);
        familyName = intent.getStringExtra("familyName");
        isRN = intent.getBooleanExtra("rn", false);
        mModel = new AddMemberModel(context, mHandler);
        initCountryInfo();
        queryMemberInfo();

        // Space and community values keep their defaults, null and false, when the fusion cache
        // has no bean for this home.
        fusionHomeBean = FusionSdk.getDataInstance().getHomeBean(homeId);
        if(fusionHomeBean!=null){
            spaceId=fusionHomeBean.getSpaceId();
            spaceName=fusionHomeBean.getSpaceName();
            isCommunity=fusionHomeBean.isCommunity();
        }
    }

    /**
     * Returns the uid stored under the copUid extra, or null for a null user, missing extras or a
     * non-String value.
     */
    private String getIotUid(User user) {
        if (null == user) return null;
        Map<String, Object> buz = user.getExtras();
        if (null != buz) {
            Object copUid = buz.get("copUid");
            if (copUid instanceof String) {
                return (String) copUid;
            }
        }
        return null;
    }

    /**
     * Seeds the country from the login country service with the initial flag set to true. If the
     * service isn't registered, the country fields stay null and generateMemberBean falls back to
     * 86.
     */
    private void initCountryInfo() {
        LoginCountryService service = (LoginCountryService) MicroContext.getServiceManager().findServiceByInterface(LoginCountryService.class.getName());
        if (service != null) {
            CountryData countryData = service.getCountryData(mContext);
            mCountryName = countryData.getCountryName();
            mCountryCode = countryData.getCountryCode();
            mView.setCountry(mCountryName, mCountryCode, true);
        }
    }

    private void queryMemberInfo() {
        FusionSdk.getMemberInstance().queryMemberList(getHomeId(), new IFusionGetMemberListCallback() {
            @Override
            public void onSuccess(List<FusionMemberBean> fusionMemberBeans) {

                User user = TuyaHomeSdk.getUserInstance().getUser();
                String iotUid = getIotUid(user);

                // The loop does not stop at the first match, so if several members share the uid,
                // the last one's role is kept. Errors are ignored, which leaves editorRole null.
                for (FusionMemberBean fusionMemberBean : fusionMemberBeans) {
                    if (TextUtils.equals(iotUid, fusionMemberBean.getUid())) {
                        editorRole = fusionMemberBean.getRole();
                    }
                }

            }

            @Override
            public void onError(String code, String error) {
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message, whether or not it is handled here, is also passed to the superclass
        // handler afterwards.
        switch (msg.what) {
            case 3:
                Result errorResult = (Result) msg.obj;
                mView.addMemberFail(errorResult.getError(), errorResult.getErrorCode());
                break;
            case 4:
                Result successResult = (Result) msg.obj;
                memberBean = (MemberBean) successResult.getObj();
                mView.addMemberSuc(memberBean);

                // The event bus post and the family event go out only when the success result
                // carried a bean; the view is notified either way, possibly with null.
                if (memberBean != null) {
                    TuyaSdk.getEventBus().post(new AddMemberEventModel(memberBean.getHomeId()));
                    FamilyEventUtils.sendAddMemberEvent(memberBean.getHomeId(),
                            memberBean.getMemberName(),
                            memberBean.getRole(),
                            memberBean.getMemberId(),
                            memberBean.getHeadUrl(), memberBean.getAccount());
                }
                break;
            case 5:
                Result originResult = (Result) msg.obj;
                // This local shadows the familyName field, so the name received here goes only to
                // the view and getFamilyName still returns the intent value.
                String familyName = (String) originResult.getObj();
                mView.onGetFamilyName(familyName);
                break;
            case 7:
                Result checkFailedResult = (Result) msg.obj;
                mView.onCheckFailed(checkFailedResult.getError());
                break;
            case 8:
                Result checkSucResult = (Result) msg.obj;
                String mobileNumber = (String) checkSucResult.getObj();
                mView.onCheckSuccess(mobileNumber);
                break;
            case 9:
                Result savedFailedResult = (Result) msg.obj;
                mView.onSaveFailed(savedFailedResult.getError());
                break;
            case 10:
                Result savedSucResult = (Result) msg.obj;
                Boolean saveSucResult = (Boolean) savedSucResult.getObj();
                mView.onSaveSuccess(saveSucResult);
                break;
        }
        return super.handleMessage(msg);
    }


    public boolean isCommunity() {
        return isCommunity;
    }

    public boolean isRN() {
        return isRN;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Scene and room selections are stored before and apart from the switch; a non-OK result
        // leaves the previous selection in place.
        if (requestCode == BaseRightSettingActivity.REQ_GET_SCENES
                && Activity.RESULT_OK == resultCode) {
            selectedRuleIds = data.getStringArrayListExtra("extra_args_scene_auth_ids");
        } else if (requestCode == BaseRightSettingActivity.REQ_GET_ROOMS
                && Activity.RESULT_OK == resultCode) {
            selectedRooms = data.getParcelableArrayListExtra("extra_args_auth_rooms");
        }
        switch (requestCode) {
            // country picker
            case 1:
                // Request code 1 is the one selectCountry uses; the new country is pushed to the
                // view with the initial flag set to false.
                if (Activity.RESULT_OK == resultCode) {
                    mCountryName = data.getStringExtra("COUNTRY_NAME");
                    mCountryCode = data.getStringExtra("PHONE_CODE");
                    mView.setCountry(mCountryName, mCountryCode, false);
                }
                break;
            // device rights
            case BaseRightSettingActivity.REQ_GET_DEVICES:
                if (Activity.RESULT_OK == resultCode) {
                    // Device selections are not stored in this presenter; the list goes straight
                    // to the view.
                    ArrayList list = (ArrayList) data.getSerializableExtra("extra_args_auth_devices");
                    mView.onDeviceSelected(list);
                }
                break;
            // contact picker
            case 2001:
                // The picked contact's id is read from the first row, then every phone row for
                // that id is scanned. Each non-empty number triggers a separate updateAccount
                // call, in row order.
                if (resultCode == Activity.RESULT_OK) {
                    ContentResolver resolver = mContext.getContentResolver();
                    Uri uri = data.getData();
                    if (uri != null) {
                        Cursor contactCursor = resolver.query(uri, null, null, null, null);
                        contactCursor.moveToFirst();
                        String contactId = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts._ID));
                        contactCursor.close();
                        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{contactId}, null);
                        while (phoneCursor.moveToNext()) {
                            String account = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            if (!TextUtils.isEmpty(account)) {
                                mView.updateAccount(account);
                            }
                        }
                        phoneCursor.close();
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IRightSettingModel getModel() {
        return mModel;
    }

    /**
     * Only the role is kept, for use by generateMemberBean and the rights dialog.
     */
    public void onRoleSelected(int role, List<String> selectedRuleIds, List<RoomAuthBean> selectedRooms) {
        this.memberRole = role;
    }

    public void onSettingRights() {

        // Nothing opens without an account, and the dialog also waits for editorRole from
        // queryMemberInfo. The last argument is always true here because the empty case has
        // already returned.
        if (TextUtils.isEmpty(mAccount)) {
            return;
        }
        if (editorRole != null) {
            showRightSettingDialog(mContext, getHomeId(), 0L, editorRole, memberRole, !TextUtils.isEmpty(mAccount));
        }
    }

    public void requestFamilyName(long homeId) {
        mModel.requestFamilyName(homeId);
    }

    public String getAccount() {
        return mAccount;
    }

    public void setAccount(String account) {

        this.mAccount = account;

        // The role picker is shown at full opacity once an account exists and dimmed to 0.4 when
        // the account is null or empty.
        if (!TextUtils.isEmpty(mAccount)) {
            if (mView != null) {
                mView.onPickRoleViewAlpha(1.0f);
            }
        } else {
            if (mView != null) {
                mView.onPickRoleViewAlpha(0.4f);
            }
        }
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }


    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public int getMemberRole() {
        return memberRole;
    }

    public MemberBean getMemberBean() {
        return memberBean;
    }

    public MemberBean generateMemberBean() {
        MemberBean memberBean = new MemberBean();
        // The country code defaults to 86 when none was set: a null mCountryCode gives 86, while a
        // picked code such as 1 is used as is.
        String countryCode = "86";
        if (!TextUtils.isEmpty(mCountryCode)) {
            countryCode = mCountryCode;
        }
        memberBean.setMemberName(memberName);
        memberBean.setHomeId(getHomeId());
        memberBean.setCountryCode(countryCode);
        memberBean.setAccount(mAccount);
        memberBean.setRole(memberRole);
        memberBean.setHeadUrl("");

        return memberBean;
    }

    public String getmRealName() {
        return mRealName;
    }

    public void setRealName(String mRealName) {
        this.mRealName = mRealName;
    }

    public void checkPhoneNumber(String account) {
        mModel.checkPhoneNumber(account);
    }

    public void addMember(MemberBean memberBean, List<RoomAuthBean> selectedRooms, List<String> selectedRuleIds) {
        // custom role (-1) requires an account
        if (memberBean.getRole() == -1
                && TextUtils.isEmpty(memberBean.getAccount())) {
            // The check fails locally with a localized message and an empty error code, and the
            // model is never called.
            mView.addMemberFail(mContext.getString(R.string.family_custom_member_account_empty), "");
            return;
        }
        mModel.addMember(memberBean, selectedRooms, selectedRuleIds);
    }

    public void selectCountry() {
        // Request code 1 ties this launch to the country branch of onActivityResult; mContext must
        // be an Activity for the cast below.
        PageTracker.trackPage(mContext, "login_country");
        Intent intent = new Intent(mContext, CountryListActivity.class);
        ((Activity) mContext).startActivityForResult(intent, 1);
    }

    public void saveMember(String memberName, String account, int role, String countryCode, String realName, int channelVirtual, String headPic) {
        // Parameters pass through unchanged in this order, memberName before account.
        mModel.saveMember(memberName, account, role, countryCode, realName, channelVirtual, headPic);
    }

}
