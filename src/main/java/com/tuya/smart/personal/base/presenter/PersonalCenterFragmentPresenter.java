/*
 * Drives the personal center screen. The constructor creates a PersonalCenterModel that shares
 * this presenter's mHandler, binds itself to the view, and subscribes to family changes and the
 * SDK event bus. Model results come back as messages to handleMessage, which mostly rebuilds the
 * menu through getMenuList or updates loading, third-service and phone views. Menu taps are
 * resolved against the list cached by the last getMenuList call. Temporary users are sent to the
 * complete-user-info flow instead of some destinations. onDestroy undoes the registrations and
 * destroys the model.
 */
package com.tuya.smart.personal.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.loginapi.LoginUserService;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver2;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.RouterConstants;
import com.tuya.smart.personal.base.model.IPersonalCenterModel;
import com.tuya.smart.personal.base.model.PersonalCenterModel;
import com.tuya.smart.personal.ui.base.bean.SingleServiceBean;
import com.tuya.smart.personal.ui.base.contract.PersonCenterControllerContract;
import com.tuya.smart.personal.ui.base.event.FragmentRefreshModel;
import com.tuya.smart.personal.ui.base.event.PersonalRefreshRedDotModel;
import com.tuya.smart.personal.ui.base.event.PersonalUpdateMenuListEvent;
import com.tuya.smart.personal.ui.base.event.PersonalUpdateMenuListEventModel;
import com.tuya.smart.personal.ui.base.event.TabRedVisibleModel;
import com.tuya.smart.personal.utils.StatUtils;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.event.PersonalInfoEvent;

import java.util.ArrayList;
import java.util.List;

import unnamed.PersonalInfoChangedEvent;
import unnamed.EventTracker;

public class PersonalCenterFragmentPresenter extends BasePresenter implements PersonalInfoEvent, PersonalUpdateMenuListEvent, PersonCenterControllerContract.Presenter {

    public final PersonCenterControllerContract.View mView;
    public final IPersonalCenterModel mModel;
    public final Context mContext;
    /**
     * Null when no family service is found; the constructor and onDestroy both check before using
     * it.
     */
    public AbsFamilyService mAbsFamilyService;

    /**
     * Set only by getMenuList. updateMenuList edits its entries in place, and onMenuItemClick
     * indexes into it, so taps do nothing until a list has been loaded.
     */
    public ArrayList<MenuBean> mMenuBeanVLists;


    public PersonalCenterFragmentPresenter(Context context, PersonCenterControllerContract.View view) {
        mContext = context;
        mView = view;
        // The model gets this presenter's handler, which is how its results arrive in
        // handleMessage.
        mModel = new PersonalCenterModel(mContext, mHandler);
        mView.setPresenter(this);
        mAbsFamilyService = (AbsFamilyService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
        if (null != mAbsFamilyService) {
            mAbsFamilyService.registerFamilyShiftObserver(observer);
        }
        // Paired with the unregister in onDestroy; without it, the onEvent methods below never
        // run.
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void changeAuthorizeStatus(long adAccountNo, boolean authorizeStatus) {
        mModel.changeAuthorizeStatus(adAccountNo, authorizeStatus);
    }

    @Override
    public ArrayList<MenuBean> getAfterClickMenuList() {
        return mMenuBeanVLists;
    }

    @Override
    public ArrayList<MenuBean> getMenuList() {
        // Each call replaces the cached list and pushes it to the view, so click positions match
        // the rows shown.
        mMenuBeanVLists = mModel.getPersonalCenterMenuList();
        mView.updateViewWithAdapter(mMenuBeanVLists);
        return mMenuBeanVLists;

    }

    @Override
    public void getThirdService() {
        // The loading view is hidden again only by the WHAT_GET_THIRD_SERVICE_SUCCESS or
        // WHAT_GET_THIRD_SERVICE_ERROR message.
        mView.showLoading();
        mModel.getThirdService();
    }

    @Override
    public boolean getThirdServiceFlag() {
        return mModel.getThirdServiceFlag();
    }

    @Override
    public List<SingleServiceBean> getThirdServiceList() {
        return mModel.getThirdServiceList();
    }

    @Override
    public void go2ThirdServiceActivity() {

        if (isTemporaryUser()) {
            gotoCompleteUserInfoViewController();
            return;
        }

        UrlRouter.execute(mContext,RouterConstants.getUri("more_service"));
    }

    @Override
    public void gotoExitActivity() {

        // If no login service is registered, nothing happens.
        LoginUserService loginUserService = MicroContext.getServiceManager().findServiceByInterface(LoginUserService.class.getName());
        if(null!=loginUserService){
            loginUserService.gotoLogoutTemporaryUser(mContext);
        }
    }

    @Override
    public void gotoPersonalInfoActivity() {
        if (isTemporaryUser()) {
            gotoCompleteUserInfoViewController();
            return;
        }
        UrlRouter.execute(mContext, RouterConstants.getUri("personal_info"));
        StatUtils.event("4ZQYrYdB3lxXsCuPYWpyg");
    }

    @Override
    public void gotoSettingActivity() {
        // The cast assumes mContext is an Activity; any other Context throws ClassCastException.
        RouterConstants.goSetting((Activity) mContext);
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Every message's obj is cast to Result; each case reads it as the type its code implies.
        switch (msg.what) {
            case PersonalCenterModel.WHAT_GET_COMMON_CONFIG_SUCCESS:
                String faqUrl = (String) (((Result) msg.obj).getObj());
                updateMenuList(faqUrl);
                break;
            case PersonalCenterModel.WHAT_GET_MORE_SERVICE_SUCCESS:
                getMenuList();
                break;
            case PersonalCenterModel.WHAT_GET_MORE_SERVICE_FAILED:
                getMenuList();
                break;
            case PersonalCenterModel.WHAT_REFRESH_TAB://授权获取状态
                // The result object is unboxed to boolean. The red-dot state goes out on the event
                // bus before the menu is rebuilt.
                boolean authorizeStatus = (boolean) (((Result) msg.obj).getObj());
                TabRedVisibleModel tabRedVisibleModel = new TabRedVisibleModel(authorizeStatus);
                TuyaSdk.getEventBus().post(tabRedVisibleModel);
                getMenuList();
                break;
            case PersonalCenterModel.WHAT_REFRESH_LIST:
                getMenuList();
                break;
            case PersonalCenterModel.WHAT_GET_THIRD_SERVICE_SUCCESS:
                mView.hideLoading();
                String serviceLabel = (String) (((Result) msg.obj).getObj());
                mView.updateThirdService(serviceLabel);
                break;
            case PersonalCenterModel.WHAT_GET_THIRD_SERVICE_ERROR:
                mView.hideLoading();
                NetworkErrorHandler.showErrorTip(mContext, ((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                break;
            case PersonalCenterModel.WHAT_GET_CUSTOMER_PHONE_SUCCESS://客服热线
                String phoneStr = (String) (((Result) msg.obj).getObj());
                mView.setCustomerPhone(phoneStr);
                break;
            case PersonalCenterModel.WHAT_CHANGE_AUTHORIZE_STATUS_FAIL:
                NetworkErrorHandler.showErrorTip(mContext, ((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                break;
            case PersonalCenterModel.WHAT_UPDATE_PERSONAL_INFO_LIST:
                getMenuList();
                break;
        }
        // The superclass handler runs for every message, handled or not, and its value is what is
        // returned.
        return super.handleMessage(msg);
    }

    @Override
    public boolean isTemporaryUser() {

        // Without a login service, the user counts as non-temporary.
        LoginUserService loginUserService = MicroContext.getServiceManager().findServiceByInterface(LoginUserService.class.getName());
        if(null!=loginUserService){
            return loginUserService.isTemporaryUser();
        }
        return false;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes from the bus and the family service before destroying the model, so no late
        // callback reaches a destroyed model through this presenter.
        TuyaSdk.getEventBus().unregister(this);
        if (null != mAbsFamilyService) {
            mAbsFamilyService.unRegisterFamilyShiftObserver(observer);
        }
        mModel.onDestroy();
    }

    @Override
    public void onMenuItemClick(int pos) {
        // pos must be below the list size; with 5 items, pos 5 is ignored.
        if (null != mMenuBeanVLists && mMenuBeanVLists.size() > pos) {
            MenuBean bean = mMenuBeanVLists.get(pos);
            // Null entries and dividers ignore taps.
            if (null == bean || bean.isDivider()) {
                return;
            }
            // Temporary users tapping "help" or "moreService" are redirected before any tracking
            // or navigation happens.
            if (!TextUtils.isEmpty(bean.getTag())) {//帮助与反馈需要特殊处理
                String tag = bean.getTag();
                switch (tag) {
                    case "help":
                    case "moreService":
                        if (isTemporaryUser()) {
                            gotoCompleteUserInfoViewController();
                            return;
                        }
                        break;
                }
            }

            String statClickPointEvent = bean.getEventName();
            if (!TextUtils.isEmpty(statClickPointEvent)) {
                // Names with the "event_" prefix go to EventTracker, and all others go to StatUtils.
                if (statClickPointEvent.startsWith("event_")) {
                    EventTracker.event(mContext, statClickPointEvent);
                } else {
                    StatUtils.event(statClickPointEvent);
                }
            }

            // Clears the flag on the in-memory bean only; the view is not refreshed here.
            if (bean.isNeedShowRedDot()) {
                bean.setNeedShowRedDot(false);
            }

            String destinationClassPath = bean.getUri();
            String iconName = bean.getIcon();
            // For the verify item, the stored URI is replaced by the bind route when the user has
            // no mobile number, and by the change route otherwise.
            if (!TextUtils.isEmpty(iconName) && iconName.equals("personal_me_verify")) {
                //已经绑定或修改手机号
                if (TextUtils.isEmpty(TuyaHomeSdk.getUserInstance().getUser().getMobile())) {
                    destinationClassPath=RouterConstants.getUri("bind_cellphone");
                } else {
                    destinationClassPath=RouterConstants.getUri("bind_cellphone_change");
                }
            }

            // Items left with an empty URI are still tracked but not opened.
            if (!TextUtils.isEmpty(destinationClassPath)) {
                Bundle bundle = new Bundle();
                if ("moreService".equals(bean.getTag())) {
                    // Only the "moreService" item gets this extra; every other item gets an empty
                    // Bundle.
                    bundle.putInt("extra_service_type", 2);
                }
                UrlRouter.execute(mContext, destinationClassPath, bundle);
            }
        }
    }

    @Override
    public void queryAuthorizeStatus(long adAccountNo) {
        mModel.queryAuthorizeStatus(adAccountNo);
    }

    @Override
    public void refreshRedDot() {
        mModel.updateRedDot();
    }

    @Override
    public void requestThirdIntegration() {
        mModel.requestThirdIntegration();
    }

    /**
     * Copies the nickname and user name from the model into the view.
     */
    public void setPersonalInfo() {
        mView.setNickName(mModel.getNickName());
        mView.setUserName(mModel.getUserName());
    }

    @Override
    public void setThirdServiceFlag(boolean thirdServiceFlag) {
        mModel.setThirdServiceFlag(thirdServiceFlag);
    }

    @Override
    public void updateCommonConfig() {
        mModel.updateCommonConfig();
    }

    /**
     * 更新帮助与反馈链接
     */
    @Override
    public void updateMenuList(String url) {
        // Matches entries by their title against the localized feedback_faq string and points both
        // the data target and the URI at url. The view is refreshed even if no title matches, but
        // an empty or unloaded list is skipped.
        if (null != mMenuBeanVLists && mMenuBeanVLists.size() > 0) {
            for (MenuBean bean : mMenuBeanVLists) {
                if (TextUtils.equals(bean.getTitle(), MicroContext.getApplication().getString(R.string.feedback_faq))) {
                    bean.getData().setTarget(url);
                    bean.setUri(url);
                }
            }
            mView.updateViewWithAdapter(mMenuBeanVLists);
        }

    }

    @Override
    public void userInfoUpdate() {
        mModel.userInfoUpdate();
    }

    /**
     * Personal info changes, fragment refreshes and menu update events all rebuild the menu from
     * the model.
     */
    public void onEvent(PersonalInfoChangedEvent event) {
        getMenuList();
    }

    public void onEvent(FragmentRefreshModel event) {
        getMenuList();
    }

    @Override
    public void onEvent(PersonalUpdateMenuListEventModel model) {
        getMenuList();
    }

    /**
     * Red-dot refresh events are passed straight to the model.
     */
    public void onEvent(PersonalRefreshRedDotModel model) {
        mModel.updateRedDot();
    }

    private void gotoCompleteUserInfoViewController() {
        // No-op when no login service is registered.
        LoginUserService loginUserService = MicroContext.getServiceManager().findServiceByInterface(LoginUserService.class.getName());
        if(null!=loginUserService){
            loginUserService.gotoCompleteUserInfoViewController(mContext);
        }

    }

    /**
     * Only the available-families callback reacts, by telling the view; the other family callbacks
     * do nothing.
     */
    public OnFamilyChangeExObserver2 observer = new OnFamilyChangeExObserver2() {
        @Override
        public void onNotifyAvailableFamiliesChanged(List<FusionHomeBean> familySimpleBeens, FusionHomeBean selectedFamily) {
            mView.onFamilyChange();
        }

        @Override
        public void onNotifyNoneFamily(boolean isNoFamily) {

        }

        @Override
        public void onCurrentFamilyNameChanged(String name) {

        }

        @Override
        public void onCurrentFamilyRemoved(long homeId, String name, boolean isCurrentHome) {

        }

        @Override
        public void onFamilyShift(long homeId, String familyName) {

        }

        @Override
        public void onNotifyNoneFamily() {

        }
    };


}
