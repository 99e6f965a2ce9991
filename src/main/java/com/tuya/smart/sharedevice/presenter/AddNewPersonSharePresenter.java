/*
 * Drives the screen for sharing with a new person by phone number. It reads the mobile from the
 * view and the dialing code from phoneCode, checks the mobile, and passes the request to a
 * SharedModel built with this presenter's handler. The model's outcomes come back to
 * handleMessage, which closes the screen on success or shows a dialog on error. getCountry should
 * run before any add call so that phoneCode is set. Picking a contact (request 1001) and picking a
 * country (request 1002) complete in onActivityResult, which the hosting activity has to forward.
 */
package com.tuya.smart.sharedevice.presenter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.sharedevice.R;
import com.tuya.smart.sharedevice.message.ShareRefreshMessage;
import com.tuya.smart.sharedevice.model.SharedModel;
import com.tuya.smart.sharedevice.utils.DeviceInfoUtil;
import com.tuya.smart.sharedevice.view.IAddNewPersonShareView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.bean.location.LocationBean;

import java.util.ArrayList;

import unnamed.ActivityLauncher;
import unnamed.KeyValueCache;
import unnamed.LocationRequester;
import unnamed.StatsTracker;
import unnamed.ToastMessages;

public class AddNewPersonSharePresenter extends BasePresenter {
    public static final String TAG = "AddNewPersonSharePresenter";
    public final IAddNewPersonShareView mView;
    public final Activity mActivity;
    public String countryName;
    public String phoneCode;
    public SharedModel mSharedModel;
    public AddNewPersonSharePresenter(Activity activity, IAddNewPersonShareView view) {
        mActivity = activity;
        mView = view;
        // The model posts its outcomes to this mHandler, which is how they reach handleMessage
        // below.
        mSharedModel = new SharedModel(activity, mHandler);
    }

    /**
     * get contact
     */
    public void gotoPickContact() {
        // Request code 1001 must match the branch in onActivityResult that reads the picked
        // contact.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        ActivityLauncher.startActivityForResult(mActivity, intent, 1001, 0, false);
    }

    /**
     * Shares the given devices in one request with providePassword false. When verify rejects the
     * mobile, nothing is sent and a toast is shown instead.
     */
    public void addShare(ArrayList<String> devs) {
        String mobile = mView.getMobile();
        String countryCode = phoneCode;
        long gId = DeviceInfoUtil.getInstance().getHomeId();
        if (verify(mobile)) {
            mSharedModel.addUserShare(gId, countryCode, mobile, devs, false);
        }
    }

    /**
     * Batched variant: the model splits devsIdList into groups of 23 and adds gwid to each group.
     */
    public void addDevsToMember(ArrayList<String> devsIdList, String gwid) {
        String mobile = mView.getMobile();
        String countryCode = phoneCode;
        long gId = DeviceInfoUtil.getInstance().getHomeId();
        if (verify(mobile)) {
            mSharedModel.addDevsToMember(gId, countryCode, mobile, devsIdList, gwid);
        }
    }

    public void addGroupToMember(long groupId) {
        String mobile = mView.getMobile();
        String countryCode = phoneCode;
        long gId = DeviceInfoUtil.getInstance().getHomeId();
        if (verify(mobile)) {
            mSharedModel.addGroupToMember(gId, countryCode,mobile, groupId);
        }
    }

    /**
     * Mirrors SharedModel's what codes. These must stay equal to those constants for the cases
     * below to match.
     */
    private static final int WHAT_ADD_USER_SHARE_SUCCESS = 41;
    private static final int WHAT_USER_DIFFIENT_COUNTRY = -31;
    private static final int WHAT_SHARE_DEV_TO_USER_SUCCESS = 53;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_ADD_USER_SHARE_SUCCESS:
                // A plain device share closes this screen and posts ShareRefreshMessage on the SDK
                // event bus. Batched and group shares (code 53) only finish the screen, without
                // that event.
                StatsTracker.closeBeforeActivity();
                mActivity.finish();
                TuyaSmartSdk.getEventBus().post(new ShareRefreshMessage());
                break;
            case WHAT_SHARE_DEV_TO_USER_SUCCESS:
                mActivity.finish();
                break;
            case WHAT_USER_DIFFIENT_COUNTRY:
                Result countryResult = (Result) msg.obj;
                // The model's payload is "account&id". Index 0 is named in the help message, and
                // index 1 (a device or group id) is sent as hdId.
                final String []differentCountryInfo = ((String) countryResult.obj).split("&");
                FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, "", countryResult.error,
                        mActivity.getString(R.string.contact),
                        mActivity.getString(R.string.got_it),
                        new BooleanConfirmAndCancelListener() {
                            @Override
                            public boolean onConfirm(Object o) {
                                Bundle bundle = new Bundle();
                                bundle.putString("hdMsg", String.format(mActivity.getString(R.string.not_share_device_to_user), differentCountryInfo[0]));
                                bundle.putInt("hdType", 2);
                                bundle.putString("key", "categorie");
                                bundle.putString("hdId", differentCountryInfo[1]);
                                UrlBuilder urlBuilder = new UrlBuilder(mActivity, "helpCenter");
                                urlBuilder.putExtras(bundle);
                                UrlRouter.execute(urlBuilder);
                                return true;
                            }

                            @Override
                            public boolean onCancel(Object o) {
                                return true;
                            }
                        });
                break;
            // -30 is SharedModel.WHAT_ERROR. The dialog shows the error text, and its confirm does
            // nothing.
            case -30:
                Result errorResult = (Result) msg.obj;
                FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, "", errorResult.error, new FamilyDialogUtils.ConfirmListener(){
                    @Override
                    public void onConfirmClick() {
                    }
                });
                break;
        }
        // Every message, handled or not, is also passed on to the base presenter.
        return super.handleMessage(msg);
    }

    /**
     * Rejects null, empty or all-space input with a toast. No other format check happens here.
     */
    private boolean verify(String mobile) {
        if (TextUtils.isEmpty(mobile) || CommonUtil.isStringAllSpace(mobile)) {
            ToastUtil.showToast(mActivity, ToastMessages.username_phone_is_null);
            return false;
        }
        return true;
    }

    public void selectCountry() {
        Bundle bundle = new Bundle();
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "country_list", bundle, 1002));
    }

    /**
     * Sources are tried in order: the cached countryName and phoneCode when both are set, then the
     * device location, then a fixed China (86) or USA (1) default.
     */
    public void getCountry() {
        // If there is country history, select it.
        countryName = KeyValueCache.get("countryName");
        phoneCode = KeyValueCache.get("phoneCode");
        if (TextUtils.isEmpty(countryName) || TextUtils.isEmpty(phoneCode)) {
            //request location
            LocationBean locationBean = LocationRequester.getInstance(mActivity).getLocation();
            // The location is used only when it has a country code and its language matches the
            // app's language. For example, an empty country code on a device where
            // CommonUtil.isChina is true gives phoneCode "86".
            if (TextUtils.isEmpty(locationBean.getCountryCode()) || !TextUtils.equals(locationBean.getLang(), TyCommonUtil.getLang(mActivity))) {
                if (CommonUtil.isChina(mActivity)) {
                    phoneCode = "86";
                    countryName = mActivity.getString(ToastMessages.login_China);
                } else {
                    phoneCode = "1";
                    countryName = mActivity.getString(ToastMessages.login_USA);
                }
            } else {
                phoneCode = locationBean.getPhoneCode();
                countryName = locationBean.getCountryName();
            }
        }
        mView.setCountry(countryName, phoneCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For a picked contact, this reads the contact's _ID from the returned URI, then queries
        // the phone table for rows with that CONTACT_ID.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                ContentResolver reContentResolverol = mActivity.getContentResolver();
                Uri contactData = data.getData();
                if (contactData != null) {
                    Cursor cursor = reContentResolverol.query(contactData, null, null, null, null);
                    if (cursor == null) {
                        return;
                    }
                    cursor.moveToFirst();
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    cursor.close();
                    Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                            null,
                            null);
                    if (phone == null) {
                        return;
                    }
                    // Every non-empty number is written to the view in turn, so when a contact has
                    // several numbers the last one is what remains.
                    while (phone.moveToNext()) {
                        String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        if (!TextUtils.isEmpty(usernumber)) {
                            updateShareMember(usernumber);
                        }
                    }
                    phone.close();
                }
            }
        } else if (requestCode == 1002) {
            // A country-list result replaces both name and code in memory and in the view. This
            // branch does not write them to KeyValueCache.
            if (resultCode == Activity.RESULT_OK) {
                countryName = data.getStringExtra("COUNTRY_NAME");
                phoneCode = data.getStringExtra("PHONE_CODE");
                mView.setCountry(countryName, phoneCode);
            }
        }
    }

    /**
     * Removes spaces, every "+86" and hyphens, so "+86 138-0000-1111" becomes "13800001111". Other
     * international prefixes such as "+1" are kept.
     */
    private void updateShareMember(String usernumber) {
        String result = usernumber.replace(" ", "");
        result = result.replace("+86", "");
        result = result.replace("-", "");
        mView.setMobile(result);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSharedModel.onDestroy();
    }
}
