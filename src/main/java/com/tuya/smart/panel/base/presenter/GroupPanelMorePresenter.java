/*
 * Drives the settings ("more") screen of a device group. It builds the row delegates for the list,
 * routes row clicks and switch toggles to the matching group actions, and reports results back
 * through the handler messages and view it inherits. Group details are looked up by mGroupId in
 * the home SDK's data cache each time they are needed. The group instance made in the constructor
 * carries a listener that reloads the menu when group info changes, and onDestroy releases it.
 * Rename, dismiss, leaving a shared group and loading share origin all finish in async callbacks
 * that post MSG_* codes to mHandler.
 */
package com.tuya.smart.panel.base.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.bean.FusionGroupBean;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.base.activity.ConfigPositionActivity;
import com.tuya.smart.panel.base.activity.DevBaseInfoActivity;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.base.utils.LoginUtil;
import com.tuya.smart.panel.base.utils.PanelLogRecorder;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.panel.base.view.IDevInfoView;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.panel.base.view.plug.header.HeaderUIDelegate;
import com.tuya.smart.panel.base.view.plug.horizontalList.HorizontalUIDelegate;
import com.tuya.smart.panel.usecase.panelmore.bean.RemoveEnum;
import com.tuya.smart.panel.usecase.panelmore.bean.ShareInfoBean;
import com.tuya.smart.panel.usecase.panelmore.business.PanelShareBusiness;
import com.tuya.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag;
import com.tuya.smart.panel.usecase.panelmore.data.source.BasePanelMoreSource;
import com.tuya.smart.panel.usecase.panelmore.interactor.repository.ModifyGroupInfoInteractor;
import com.tuya.smart.panel.usecase.panelmore.manager.PanelMoreUseCaseManager;
import com.tuya.smart.panel.usecase.panelmore.service.PanelMoreItemClickService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.plug.empty.EmptyBean;
import com.tuya.smart.uispec.list.plug.empty.EmptyDelegate;
import com.tuya.smart.uispec.list.plug.empty.EmptyViewHolder;
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.tuya.smart.uispec.list.plug.text.TextBean;
import com.tuya.smart.uispec.list.plug.text.button.ButtonTextBean;
import com.tuya.smart.uispec.list.plug.text.button.ButtonTextUIDelegate;
import com.tuya.smart.uispec.list.plug.text.button.ButtonTextViewHolder;
import com.tuya.smart.uispec.list.plug.text.clickable.ClickableTextUIDelegate;
import com.tuya.smart.uispec.list.plug.text.subheading.SubHeadingDelegate;
import com.tuya.smart.uispec.list.plug.text.subheading.SubHeadingTextBean;
import com.tuya.smart.uispec.list.plug.text.subheading.SubHeadingViewHolder;
import com.tuya.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean;
import com.tuya.smart.uispec.list.plug.text.subtitle.SubTitleClickableUIDelegate;
import com.tuya.smart.uispec.list.plug.text.subtitle.SubTitleViewHolder;
import com.tuya.smart.uispec.list.plug.text.switchbt.OnSwitchListener;
import com.tuya.smart.uispec.list.plug.text.switchbt.SwitchTextBean;
import com.tuya.smart.uispec.list.plug.text.switchbt.SwitchTextUIDelegate;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.global.model.ISuccessCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import unnamed.MessageBuilder;
import unnamed.ToastMessages;
import unnamed.GroupAnalyticsTracker;
import unnamed.CommonDeviceEvent;
import unnamed.DpStatisticsManager;

/**
 * Implements both list listener interfaces so generateDelegateList can pass this to every
 * clickable or switchable delegate. Clicks then come back to onItemClick and toggles to
 * onSwitchChanged.
 */
public class GroupPanelMorePresenter extends PanelMorePresenter implements OnTextItemClickListener, OnSwitchListener {

    public static final int CHOOSE_FROM_CAMERA = 1;
    public static final int CHOOSE_FROM_LOCAL = 2;
    /**
     * Equals the numeric API level of Build.VERSION_CODES.N; the URI helper below compares against
     * the framework constant itself.
     */
    public static final int NOUGAT_VERSION = 24;
    public static final int READ_EXTERNAL_CODE = 3;
    public static final int READ_EXTERNAL_CODE_OPEN_CAMAER = 5;
    public static final int READ_EXTERNAL_CODE_CROP_IMAGE = 6;
    public Uri imageUri;
    public static final String GROUP_TYPE = "Group";
    /**
     * Set in the constructor before registerListener dereferences it, and destroyed in onDestroy,
     * so it lives exactly as long as the presenter.
     */
    public ITuyaGroup mTuyaGroup;
    public IDevInfoView mIDevInfoView;

    public static final int SQUARE = 200;
    /**
     * Alias of SQUARE, so both are 200.
     */
    public static final int IMAGE_SIZE = SQUARE;
    public String tempFileName = "img";
    public ModifyGroupInfoInteractor mModifyGroupInfoInteractor;

    public GroupPanelMorePresenter(Context context, Intent intent, IPanelMoreView iPanelMoreView) {
        super(context, intent, iPanelMoreView);
        // Runs after the superclass constructor because it needs mGroupId. The listener is
        // registered at once, so info updates are seen from construction on until onDestroy.
        mTuyaGroup = TuyaHomeSdk.newGroupInstance(mGroupId);
        registerListener();
    }

    /**
     * Starts from a plain file URI and swaps it for a FileProvider content URI only on API 24 or
     * higher and only when an external cache dir exists. On those versions, handing a file URI to
     * another app throws FileUriExposedException. The authority is the package name plus
     * ".fileprovider" (package "a.b" gives "a.b.fileprovider"), which must match the provider
     * declared in the manifest.
     */
    private Uri getCaptureImageOutputUri(Context context, File file) {
        Uri outputFileUri = Uri.fromFile(file);
        if (context.getExternalCacheDir() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                outputFileUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", file);
            }
        }
        return outputFileUri;
    }

    /**
     * Sends both the device id and the group id, plus the group flag, so the info screen treats
     * the target as a group. The name extra is added only when the cache holds the group. The cast
     * below requires mContext to be an Activity.
     */
    private void gotoGroupBaseInfoActivity() {
        Intent intent = new Intent(mContext, DevBaseInfoActivity.class);
        intent.putExtra("intent_devid", getDevId());
        intent.putExtra(EXTRA_PANEL_GROUP_ID, mGroupId);
        intent.putExtra(EXTRA_IS_GROUP, true);
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        if (groupBean != null) {
            intent.putExtra(EXTRA_PANEL_NAME, groupBean.getName());
        }

        ((Activity) mContext).startActivity(intent);
    }

    /**
     * Cancel does nothing; only confirm starts leaving the shared group.
     */
    private void showUnBindShareGroupDialog(final long groupId) {
        FamilyDialogUtils.showDefaultConfirmAndCancelDialog((Activity) mContext, R.string.ty_simple_confirm_title, R.string.device_confirm_removeshare, new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                unBindShareGroup(groupId);
            }

            @Override
            public void onCancelClick() {
            }
        });

    }

    /**
     * Leaves a group shared to this user. SelfRemove is posted before the request, so it fires
     * whether or not removal succeeds. The name is read first from the fusion cache, so the
     * analytics report can still include it after the group is gone.
     */
    private void unBindShareGroup(final long shareGroupId) {
        TuyaSmartSdk.getEventBus().post(new SelfRemove());
        final FusionGroupBean group = FusionSdk.getDataInstance().getGroupBean(mGroupId);
        final String groupName = group == null ? null : group.getName();
        PanelShareBusiness mPanelShareBusiness = new PanelShareBusiness();
        mPanelShareBusiness.removeShareGroup(shareGroupId, new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Object businessObject, String errorCode) {
                // The tip shows the localized "fail" text plus the errorCode argument. The report
                // below instead joins the response's code and message with a colon, e.g. code "E1"
                // and message "denied" give "E1:denied".
                NetworkErrorHandler.showErrorTip(mContext, bizResponse.getErrorCode(), mContext.getString(R.string.fail) + " " + errorCode);
                DpStatisticsManager.reportAppEvent(mGroupId + "", groupName, false, bizResponse.getErrorCode() + ":" + bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Object arg1,
                                  String arg2) {
                // Order on success: notify group services of the dissolve, ask the handler to
                // close the panel, then report success with an empty detail.
                DeviceServiceManager.onGroupDissolved(mGroupId);
                mHandler.sendEmptyMessage(MSG_EXIT_PANEL);
                DpStatisticsManager.reportAppEvent(mGroupId + "", groupName, true, "");
            }
        });
    }

    //Edit group info
    public void editGroup() {
        // Returns silently when the group or its product is missing from the cache. Otherwise it
        // routes to one of two edit screens, chosen by isStandard, each getting the group id under
        // "extra_group_id".
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        if (groupBean == null) {
            return;
        }
        String productId = groupBean.getProductId();
        if (TuyaHomeSdk.getDataInstance().getProductBean(productId) == null) {
            return;
        }
        if (groupBean.isStandard()) {
            Bundle bundle = new Bundle();
            bundle.putLong("extra_group_id", mGroupId);
            UrlRouter.execute(UrlRouter.makeBuilder(mContext, "edit_wifi_standard_group").putExtras(bundle));
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("extra_group_id", mGroupId);
            UrlRouter.execute(UrlRouter.makeBuilder(mContext, "edit_general_group").putExtras(bundle));
        }
    }

    @Nullable
    @Override
    public List<BaseUIDelegate<?, ?>> generateDelegateList() {
        // The delegates are added in a fixed order. Every clickable delegate gets this as
        // listener. The anonymous holder listeners only restyle views as rows are bound.
        List<BaseUIDelegate<?, ?>> list = new ArrayList<>();
        ClickableTextUIDelegate clickableTextUIDelegate = new ClickableTextUIDelegate(mContext);
        clickableTextUIDelegate.setOnTextItemClickListener(this);
        list.add(clickableTextUIDelegate);

        SwitchTextUIDelegate switchTextUIDelegate = new SwitchTextUIDelegate(mContext);
        switchTextUIDelegate.setOnSwitchListener(this);
        list.add(switchTextUIDelegate);

        SubTitleClickableUIDelegate subTitleClickableUIDelegate = new SubTitleClickableUIDelegate(mContext);
        subTitleClickableUIDelegate.setOnTextItemClickListener(this);
        subTitleClickableUIDelegate.setHolderViewListener(new BaseUIDelegate.HolderViewListener<SubTitleViewHolder,SubTitleClickableBean>() {
            @Override
            public void onGetHolder(SubTitleViewHolder holder, SubTitleClickableBean bean) {
                // Only for the row tagged TAG_DEV_FROM, all compound drawables on the subtitle are
                // cleared, so that row shows text only. A null bean or tag skips the check.
                if (null != bean)
                    if (bean.getTag() != null && bean.getTag().equals(PanelMoreConfigTag.Companion.getTAG_DEV_FROM()))
                        holder.getSubTitle().setCompoundDrawables(null, null, null, null);
            }
        });
        list.add(subTitleClickableUIDelegate);

        HeaderUIDelegate headerBean = new HeaderUIDelegate(mContext);
        headerBean.setOnTextItemClickListener(this);
        list.add(headerBean);

        BaseUIDelegate<SubHeadingTextBean,SubHeadingViewHolder>subHeadingDelegate = new SubHeadingDelegate(mContext);
        subHeadingDelegate.setHolderViewListener(new BaseUIDelegate.HolderViewListener<SubHeadingViewHolder, SubHeadingTextBean>() {
            @Override
            public void onGetHolder(SubHeadingViewHolder holder, SubHeadingTextBean bean) {
                holder.itemView.setBackgroundColor(TyTheme.INSTANCE.getB1());
            }
        });
        list.add(subHeadingDelegate);

        // Built with mDevId, not the group id.
        HorizontalUIDelegate horizontalBannerDelegate = new HorizontalUIDelegate(mContext, mDevId);
        list.add(horizontalBannerDelegate);

        ButtonTextUIDelegate buttonTextDelegate = new ButtonTextUIDelegate(mContext);
        buttonTextDelegate.setOnTextItemClickListener(this);
        buttonTextDelegate.setHolderViewListener(new BaseUIDelegate.HolderViewListener<ButtonTextViewHolder,ButtonTextBean>(){
            @Override
            public void onGetHolder(ButtonTextViewHolder holder, ButtonTextBean bean) {
                View itemView = holder.itemView;
                // Recolours only when the row's item view is itself a TextView; other layouts keep
                // their default colour.
                if (itemView instanceof TextView) {
                    ((TextView) itemView).setTextColor(TyTheme.INSTANCE.getM2());
                }
            }
        });
        list.add(buttonTextDelegate);

        BaseUIDelegate<EmptyBean,EmptyViewHolder> emptyDelegate = new EmptyDelegate(mContext);
        emptyDelegate.setHolderViewListener(new BaseUIDelegate.HolderViewListener<EmptyViewHolder, EmptyBean>() {
            @Override
            public void onGetHolder(EmptyViewHolder holder, EmptyBean bean) {
                holder.itemView.setBackgroundColor(TyTheme.INSTANCE.getB1());
            }
        });
        list.add(emptyDelegate);

        return list;
    }

    /**
     * Returns null when the cache has no group for mGroupId; callers must allow for that.
     */
    public GroupBean getGroupInfo() {
        return TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
    }

    /**
     * Asks for the origin of a shared group. On error, MSG_REFRESH_SHARE_GROUP_INFO is still sent
     * before the error tip, so the view refreshes without data. On success, the ShareInfoBean is
     * wrapped in a Result and sent as MSG_GETSHARE_GROUP_FROM.
     */
    public void getShareGroupFrom() {
        mPanelMoreUseCaseManager.getShareGroupFromInfo(mGroupId, new ITuyaResultCallback<ShareInfoBean>() {
            @Override
            public void onError(String s, String s1) {
                mHandler.sendEmptyMessage(MSG_REFRESH_SHARE_GROUP_INFO);
                NetworkErrorHandler.showErrorTip(mContext, s, s1);
            }

            @Override
            public void onSuccess(ShareInfoBean result) {
                Result result1 = new Result(result);
                Message msg = MessageBuilder.getMessage(MSG_GETSHARE_GROUP_FROM, result1);
                mHandler.sendMessage(msg);
            }
        });

    }

    /**
     * Request code 1006 must stay in step with the check in onActivityResult, which reloads data
     * after a position change.
     */
    public void gotoConfigGroupPosition() {
        Intent intent = new Intent(mContext, ConfigPositionActivity.class);
        intent.putExtra("intent_action_groupid", mGroupId);
        intent.putExtra("intent_action_roomid", currentRoomId);
        ((Activity) mContext).startActivityForResult(intent, 1006);
    }

    /**
     * Guests are sent to the guest info page instead of sharing. NOT_FINISH_BEFORE_ACTIVITY set to
     * true is passed to the share editor with the group id and mode "group".
     */
    public void gotoGroupShareUserActivity(){
        if (LoginUtil.isGuest()) {
            LoginUtil.gotoGuestInfo(mContext);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("intent_groupid", mGroupId);
        bundle.putString("intent_mode", "group");
        bundle.putBoolean(NOT_FINISH_BEFORE_ACTIVITY, true);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "group_share_edit").putExtras(bundle));
    }

    @Override
    public void initData() {
        // The superclass load runs first, then room info. Share origin is fetched only for groups
        // marked as shared, so owned groups skip that request.
        super.initData();
        getRoomBaseInfo();
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        if (groupBean != null && groupBean.isShare()) {
            getShareGroupFrom();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the position picker (request 1006) triggers updateData.
        // Every other result is ignored here and not passed to the superclass.
        if (resultCode == Activity.RESULT_OK && requestCode == 1006) {
            updateData();
        }
    }

    @Override
    public void onSwitchChanged(final SwitchTextBean switchTextBean) {
        String tag = switchTextBean.getTag();
        // While mIsEnableInit is set, the first toggle callback is consumed and the flag cleared,
        // so only later toggles reach the server.
        if (mIsEnableInit) {
            mIsEnableInit = false;
            return;
        }
        if (tag.equals(PanelMoreConfigTag.Companion.getTAG_SHOW_HOME())) {
            // The static flag in BasePanelMoreSource gates whether the home-display switch may
            // send updates at all.
            if (!BasePanelMoreSource.isUpdateSwitch) {
                return;
            }
            AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
            // Falls back to home id 0 when no family service is registered.
            long homeId = 0;
            if (familyService != null) {
                homeId = familyService.getIotCurrentHomeId();
            }

            // Sends the toggled state for the fusion group id mapped from mDevId, with the
            // COMMON_DEVICE_AT_HOME switch type and the literal 2 as passed.
            mPanelMoreUseCaseManager.updateCommonDeviceState(FusionSdk.getFusionGroupCacheManager().getFusionGroupId(mDevId), homeId, switchTextBean.isOpen(), PanelMoreUseCaseManager.SwitchType.COMMON_DEVICE_AT_HOME, 2,
                    new ITuyaResultCallback<Boolean>() {
                @Override
                public void onError(String s, String s1) {
                    // Puts the switch back to the opposite of the requested state: a failed
                    // turn-on (isOpen true) calls setChecked(false). Then it shows the error and
                    // hides the loading view.
                    switchTextBean.getmButton().setChecked(!switchTextBean.isOpen());
                    NetworkErrorHandler.showErrorTip(mContext, s, mContext.getString(R.string.ty_activator_status_change_failure));
                    ProgressUtils.hideLoadingViewFullPage();
                }

                @Override
                public void onSuccess(Boolean result) {
                    // The loading view is hidden on every success, but CommonDeviceEvent is posted
                    // only when the result is non-null.
                    ProgressUtils.hideLoadingViewFullPage();
                    if(null != result){
                        TuyaSdk.getEventBus().post(new CommonDeviceEvent(true));
                    }
                }
            });

        }
    }

    public void registerListener() {
        // Of the four callbacks, only onGroupInfoUpdate acts; DP changes and removal are not
        // handled here.
        mTuyaGroup.registerGroupListener(new IGroupListener() {
            @Override
            public void onDpUpdate(long groupId, String dpCodes) {

            }

            @Override
            public void onDpCodeUpdate(long groupId, Map<String, Object> dpCodes) {

            }

            @Override
            public void onGroupRemoved(long groupId) {

            }

            @Override
            public void onGroupInfoUpdate(long groupId) {
                // Looks up the group id from the callback, not mGroupId. It refreshes room info
                // and reloads menu rows with the new name and the current currentRoomName.
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                if (groupBean != null) {
                    getRoomBaseInfo();
                    loadMenuData(groupBean.getName(), currentRoomName);
                }
            }
        });
    }

    @SuppressLint("JavaChineseString")
    @Deprecated
    public void renameTitle(final String titleName, final ISuccessCallback callback) {
        // Only the error tip runs on failure, and the callback is not called. On success the
        // callback gets the new name first, then analytics, group services, toast and handler all
        // learn of it.
        FusionSdk.newGroupInstance(mGroupId).renameGroup(titleName, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                NetworkErrorHandler.showErrorTip(mContext, errorCode, mContext.getString(R.string.fail) + " " + errorMsg);
            }

            @Override
            public void onSuccess() {
                if (null != callback) callback.onSuccess(titleName);
                GroupAnalyticsTracker.groupNameEdit();
                DeviceServiceManager.onGroupNameChanged(mGroupId, titleName);
                ToastUtil.shortToast(mContext, mContext.getString(R.string.success));

                // The new name travels as result.obj in MSG_TITLE_CHANGE_SUCC so the handler can
                // update the title.
                Result result = new Result();
                result.obj = titleName;
                Message msg = MessageBuilder.getMessage(MSG_TITLE_CHANGE_SUCC, result);

                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Overwrites mPanelName with the cached group name and uses it to prefill the dialog;
     * getGroupInfo must not be null here.
     */
    public void showRenameDialog(final ISuccessCallback successCallback) {
        mPanelName = this.getGroupInfo().getName();
        FamilyDialogUtils.showInputNotEmptyDialog((Activity) mContext, mContext.getString(R.string.rename), "", "", mPanelName, mContext.getString(R.string.save), mContext.getString(R.string.cancel), new FamilyDialogUtils.SaveListener() {
            @Override
            public boolean onConfirm(String name) {
                // A name that is blank after trimming ("   ") posts a toast message and returns
                // false. Any other input returns true after renameTitle is called with the
                // untrimmed text, so " Lamp " is sent as typed.
                if (name.trim().isEmpty()) {
                    mHandler.sendMessage(MessageBuilder.getMessage(MSG_TOASTE, ToastMessages.device_name_is_null));
                    return false;
                } else {
                    renameTitle(name, successCallback);
                    return true;
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    public void showUnBindDialog() {
        // The name is captured before dismissing, so both outcome reports below can still include
        // it; it is null when the group is not cached.
        final GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        String groupName = groupBean == null ? null : groupBean.getName();
        FamilyDialogUtils.showDefaultConfirmAndCancelDialog((Activity) mContext, R.string.ty_simple_confirm_title, R.string.group_dismiss_dialog_title, new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                // SelfRemove is posted on confirm, before the dismiss result is known.
                TuyaSmartSdk.getEventBus().post(new SelfRemove());
                FusionSdk.newGroupInstance(mGroupId).dismissGroup(new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        NetworkErrorHandler.showErrorTip(mContext, errorCode, mContext.getString(R.string.fail) + " " + errorMessage);
                        DpStatisticsManager.reportAppEvent(mGroupId + "", groupName, false, errorCode + ":" + errorMessage);
                    }

                    @Override
                    public void onSuccess() {
                        // The order matches leaving a shared group: toast, notify group services,
                        // close the panel through the handler, then report success.
                        ToastUtil.showToast(mContext, mContext.getString(R.string.group_dismiss_success));
                        DeviceServiceManager.onGroupDissolved(mGroupId);
                        mHandler.sendEmptyMessage(MSG_EXIT_PANEL);
                        DpStatisticsManager.reportAppEvent(mGroupId + "", groupName, true, "");
                    }
                });
            }

            @Override
            public void onCancelClick() {
            }
        });
    }


    @Override
    public void onItemClick(TextBean textBean) {
        int id = textBean.getId();
        if (id == R.id.action_edit_group) {
            if (isAdmin) {
                editGroup();
            }
        } else if (id == R.id.action_group_dismiss) {
            showUnBindDialog();
        } else if (id == R.id.action_unconnect) {
            // The row tag picks the action: group removal opens the dismiss dialog, share removal
            // opens the leave dialog, and any other tag does nothing.
            if (RemoveEnum.to(textBean.getTag()) == RemoveEnum.REMOVE_GROUP)
                showUnBindDialog();
            else if (RemoveEnum.to(textBean.getTag()) == RemoveEnum.REMOVE_SHARE)
                showUnBindShareGroupDialog(mGroupId);
        } else if (id == R.id.action_group_rename) {
            if (!isAdmin) {
                mView.showToast(mContext.getString(R.string.xhzj_edit_name_no_permission_tips));
                return;
            }
            showRenameDialog(null);
        }else if (id == R.id.rl_panel_edit_device_rl) {
            if (!isAdmin) {
                mView.showToast(mContext.getString(R.string.xhzj_edit_name_no_permission_tips));
                return;
            }
            // Log code 16 is recorded before the rename dialog; the feedback branch records code
            // 1.
            PanelLogRecorder.getInstance().handleLog(16,null);
            showRenameDialog(null);
        }
        else if (id == R.id.action_feedback) {
            if (LoginUtil.isGuest()) {
                LoginUtil.gotoGuestInfo(mContext);
                return;
            }
            PanelLogRecorder.getInstance().handleLog(1,null);
            PanelUtils.gotoFeedbackActivity2(mContext, getDevId(), mPanelName);
        } else if (id == R.id.action_group_position) {
            if (isAdmin) {
                gotoConfigGroupPosition();
            }
        } else if (id == R.id.xhzj_group_position) {
            if (isAdmin) {
                // Unlike action_group_position, this row refreshes room info before opening the
                // position picker.
                getRoomBaseInfo();
                gotoConfigGroupPosition();
            }
        } else if (id == R.id.action_share) {
            gotoGroupShareUserActivity();
        } else if (id == R.id.action_smart_and_auto) {
            // Opens the manual and smart scenes route, passing mGroupId as the groupId query
            // parameter.
            UrlRouter.execute(mContext, "syteNo://devManualAndSmart?groupId=" + mGroupId);
        } else if (id == R.id.action_add_shortcut) {
            // Shortcut items need no handling here
        } else if (textBean.getId() == R.id.action_goto_web) {
            // Needs a bundle with a non-empty "url"; the web page opens with a single space as its
            // title.
            if (textBean.getBundle() == null) return;
            String url = textBean.getBundle().getString("url");
            if (TextUtils.isEmpty(url)) return;
            UrlRouter.execute(UrlRouter.makeBuilder(mContext, "tuyaweb").putString("Uri", url).putString("Title", " "));
        } else {
            // Ids not matched above go to PanelMoreItemClickService when one is registered, along
            // with the group bean and admin flag. Without that service the click is dropped.
            PanelMoreItemClickService clickService = (PanelMoreItemClickService) MicroServiceManager.getInstance()
                    .findServiceByInterface(PanelMoreItemClickService.class.getName());
            if (clickService != null) {
                clickService.groupClickItem(mContext, textBean.getId(), textBean, getGroupInfo(), isAdmin);
            }
        }
    }

    @Override
    public void onItemClick(int resId) {
        // Only forwards to the superclass.
        super.onItemClick(resId);
    }

    @Override
    public void onDestroy() {
        // Superclass teardown runs first, then the group instance made in the constructor is
        // destroyed.
        super.onDestroy();
        mTuyaGroup.onDestroy();
    }


}
