/*
 * Backs the family settings screens: each public method starts one request through the fusion SDK,
 * the family service looked up from MicroServiceManager, or FamilyBusiness, and reports the
 * outcome through BaseModel's resultSuccess or resultError, tagged with one of the WHAT_
 * constants. Home, room, device and member data from the SDK is copied into FamilyBean, TRoomBean,
 * DeviceInRoomBean and MemberBean before it is posted. Methods that depend on absFamilyService
 * return without posting anything when no such service is registered. getSpecialDeviceList and
 * removeHome go through mFamilyBusiness, which onDestroy releases.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.api.home.FusionInviteMessageBean;
import com.tuya.iotfusion.api.home.MemberWrapperBean;
import com.tuya.iotfusion.fusion.sdk.bean.FusionMemberBean;
import com.tuya.iotfusion.fusion.sdk.callback.IFusionGetMemberListCallback;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.callback.IFusionGetHomeListCallback;
import com.tuya.iotfusion.sdk.callback.IFusionHomeResultCallback;
import com.tuya.iotfusion.sdk.homelib.bean.IFusionHomeDelDetailListener;
import com.tuya.iotfusion.sdk.homelib.presenter.FusionHomeManager;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.family.FamilyManagerService;
import com.tuya.smart.family.FamilyInstance;
import com.tuya.smart.family.api.AbsFamilyBusinessService;
import com.tuya.smart.family.base.bean.MemberBean;
import com.tuya.smart.family.base.utils.FamilyEventUtils;
import com.tuya.smart.family.bean.BizParentTypeEnum;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.SpecialDeviceBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.business.FamilyBusiness;
import com.tuya.smart.family.model.IFamilySettingModel;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FamilySettingModel extends BaseModel implements IFamilySettingModel {
    public static final String TAG = "FamilySettingModel";
    /**
     * Public counter that each getMembers call replaces with a fresh instance starting at zero.
     */
    public AtomicInteger mResponseAtom = new AtomicInteger(0);

    /**
     * Message codes handed to resultSuccess and resultError; the receiver tells outcomes apart
     * only by these values, so they must stay distinct within this model. WHAT_REMOVE_FAMILY_* is
     * shared by removeFamily and removeHome, and WHAT_UPDATE_MEMBER_ROLE_* by transferOwner and
     * updateMemberBean.
     */
    public static final int WHAT_ROOM_COUNT = 1;
    public static final int WHAT_MEMBERS = 2;
    public static final int WHAT_MEMBERS_FAIL = 3;
    public static final int WHAT_REMOVE_FAMILY_SUC = 4;
    public static final int WHAT_REMOVE_FAMILY_FAIL = 5;
    public static final int WHAT_LEAVE_FAMILY_SUC = 6;
    public static final int WHAT_LEAVE_FAMILY_FAIL = 7;
    public static final int WHAT_UPDATE_FAMILY_SUC = 8;
    public static final int WHAT_UPDATE_FAMILY_FAIL = 9;
    public static final int WHAT_UPDATE_MEMBER_ROLE_FAIL = 16;
    public static final int WHAT_UPDATE_MEMBER_ROLE_SUC = 17;
    public static final int WHAT_REMOVE_MEMBER_SUC = 18;
    public static final int WHAT_GET_INVITE_MSG_FAIL = 68;
    public static final int WHAT_GET_INVITE_MSG_SUC = 34;
    public static final int WHAT_GET_SPECIAL_DEVICE_LIST_SUC = 544;
    public static final int WHAT_GET_SPECIAL_DEVICE_LIST_FAIL = 1088;
    public static final int WHAT_GET_FAMILY_DATA = 136;
    public static final int WHAT_GET_FAMILY_DATA_FAILED = 272;
    /**
     * Looked up once when the model is built and may be null when no implementation is registered.
     * That is why the methods that use it check for null first; removeHome's instanceof test is
     * also false for null.
     */
    public final AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
    public FamilyBusiness mFamilyBusiness;

    /**
     * context and handler go to BaseModel, which delivers every result posted by this class.
     */
    public FamilySettingModel(Context context, SafeHandler handler) {
        super(context, handler);
        mFamilyBusiness = new FamilyBusiness();
    }


    /**
     * Builds one TRoomBean per RoomBean, in input order. Within each room, groups and then devices
     * become DeviceInRoomBean entries, which are then sorted by display order. Every entry is also
     * appended, unsorted, to rootDeviceBeans, an out-parameter that must be a mutable list. The
     * bean list itself is iterated directly, so it must not be null. Example: a room holding group
     * g with order 5 and device d with order 2 gets ids [d, g], while rootDeviceBeans receives g
     * and then d.
     */
    private List<TRoomBean> transferTRoomBean(List<RoomBean> bean, List<DeviceInRoomBean> rootDeviceBeans) {
        List<TRoomBean> tRoomBeans = new ArrayList<>();
        for (RoomBean roomBean : bean) {
            TRoomBean tRoomBean = new TRoomBean();
            // The background is copied only when present, so TRoomBean otherwise keeps its own
            // default.
            if (roomBean.getBackground() != null) {
                tRoomBean.setBackground(roomBean.getBackground());
            }
            List<GroupBean> groupBeans = roomBean.getGroupList();
            List<DeviceBean> deviceBeans = roomBean.getDeviceList();
            List<DeviceInRoomBean> deviceInRoomBeans = new ArrayList<>();
            // 分组
            if (groupBeans != null && !groupBeans.isEmpty()) {
                for (GroupBean bean1 : groupBeans) {
                    DeviceInRoomBean deviceInRoomBean = new DeviceInRoomBean();
                    // Group ids are numeric and are turned into strings so that groups and devices
                    // share one id field; the type set below tells them apart.
                    deviceInRoomBean.setId(String.valueOf(bean1.getId()));
                    deviceInRoomBean.setName(bean1.getName());
                    deviceInRoomBean.setRoomName(roomBean.getName());
                    deviceInRoomBean.setType(BizParentTypeEnum.GROUP.getType());
                    deviceInRoomBean.setIconUrl(bean1.getIconUrl());
                    deviceInRoomBean.setDisplayOrder(bean1.getDisplayOrder());
                    deviceInRoomBeans.add(deviceInRoomBean);
                    // The same instance goes into both lists, so a later change to an entry shows
                    // up in both.
                    rootDeviceBeans.add(deviceInRoomBean);
                }
            }
            // 设备
            if (deviceBeans != null && !deviceBeans.isEmpty()) {
                for (DeviceBean bean1 : deviceBeans) {
                    DeviceInRoomBean deviceInRoomBean = new DeviceInRoomBean();
                    deviceInRoomBean.setId(bean1.getDevId());
                    deviceInRoomBean.setName(bean1.getName());
                    deviceInRoomBean.setRoomName(roomBean.getName());
                    deviceInRoomBean.setType(BizParentTypeEnum.DEVICE.getType());
                    deviceInRoomBean.setIconUrl(bean1.getIconUrl());
                    deviceInRoomBean.setDisplayOrder(bean1.getDisplayOrder());
                    deviceInRoomBeans.add(deviceInRoomBean);
                    rootDeviceBeans.add(deviceInRoomBean);
                }
            }
            // Ascending display order: comparing order 2 with order 5 gives -3, so the order-2
            // entry comes first. Collections.sort is stable, so entries with equal order keep the
            // groups-before-devices sequence in which they were added.
            Collections.sort(deviceInRoomBeans, new Comparator<DeviceInRoomBean>() {
                @Override
                public int compare(DeviceInRoomBean lhs, DeviceInRoomBean rhs) {
                    return lhs.getDisplayOrder() - rhs.getDisplayOrder();
                }
            });
            // ids receives the full sorted entry objects, not bare id strings.
            tRoomBean.setIds(deviceInRoomBeans);
            tRoomBean.setName(roomBean.getName());
            tRoomBean.setRoomId(roomBean.getRoomId());
            tRoomBeans.add(tRoomBean);
        }
        return tRoomBeans;
    }

    @Override
    public FamilyBean getDefaultFamilyBean() {
        if (absFamilyService == null) {
            return null;
        }
        FusionHomeBean fusionHomeBean = FusionSdk.newFusionHomeInstance(absFamilyService.getCurrentHomeId()).getHomeBean();
        FamilyBean familyBean = new FamilyBean();
        familyBean.setHomeId(absFamilyService.getCurrentHomeId());
        if (fusionHomeBean != null) {
            List<DeviceInRoomBean> rootDevices = new ArrayList<>();
            // Rooms carry their sorted group and device entries here, unlike getFamilyBean, where
            // rooms hold only an id and a name.
            familyBean.setRooms(transferTRoomBean(fusionHomeBean.getRooms(), rootDevices));
            familyBean.setLat(fusionHomeBean.getLat());
            familyBean.setLon(fusionHomeBean.getLon());
            familyBean.setAddress(fusionHomeBean.getGeoName());
            familyBean.setFamilyName(fusionHomeBean.getName());
            // homeId is overwritten with the id the home bean itself reports.
            familyBean.setHomeId(fusionHomeBean.getHomeId());
            familyBean.setSpaceId(fusionHomeBean.getSpaceId());
            familyBean.setSpaceName(fusionHomeBean.getSpaceName());
            familyBean.setProjectName(fusionHomeBean.getProjectName());
            familyBean.setCommunity(fusionHomeBean.isCommunity());
        }
        return familyBean;
    }

    @Override
    public void getFamilyBean() {
        ProgressUtil.showLoading(mContext, "");
        FusionSdk.getHomeManagerInstance().queryHomeList(new IFusionGetHomeListCallback() {
            @Override
            public void onError(String errorCode, String error) {
                ProgressUtil.hideLoading();
                resultError(WHAT_GET_FAMILY_DATA_FAILED, errorCode, error);
            }

            @Override
            public void onSuccess(List<FusionHomeBean> list) {
                ProgressUtil.hideLoading();
                List<FamilyBean> familyBeans = new ArrayList<>();
                for (FusionHomeBean bean : list) {
                    FamilyBean familyBean = new FamilyBean();
                    familyBean.setFamilyName(bean.getName());
                    familyBean.setAddress(bean.getGeoName());
                    familyBean.setHomeId(bean.getHomeId());
                    familyBean.setLat(bean.getLat());
                    familyBean.setLon(bean.getLon());
                    familyBean.setInviteName(bean.getInviteName());
                    familyBean.setFamilyStatus(bean.getHomeStatus());
                    List<RoomBean> rooms = bean.getRooms();
                    // A missing room list is treated as empty, so every posted family has a
                    // non-null rooms list.
                    if (null == rooms) {
                        rooms = new ArrayList<>();
                    }
                    List<TRoomBean> roomBeans = new ArrayList<>();
                    for (RoomBean room : rooms) {
                        TRoomBean tRoomBean = new TRoomBean();
                        tRoomBean.setRoomId(room.getRoomId());
                        tRoomBean.setName(room.getName());
                        roomBeans.add(tRoomBean);
                    }
                    familyBean.setRooms(roomBeans);
                    familyBeans.add(familyBean);
                }
                resultSuccess(WHAT_GET_FAMILY_DATA, familyBeans);
            }
        });

    }

    @Override
    public void getHomeBean(long homeId) {
        // The detail is fetched only when newFusionHomeInstance(homeId) reports no home bean;
        // neither callback posts a message to the handler.
        if (FusionSdk.newFusionHomeInstance(homeId).getHomeBean() == null) {
            FusionSdk.newFusionHomeInstance(homeId).getHomeDetail(new IFusionHomeResultCallback() {
                @Override
                public void onSuccess(FusionHomeBean fusionHomeBean) {
                    fusionHomeBean.toString();
                }

                @Override
                public void onError(String errorCode, String error) {
                }
            });
        }

    }

    @Override
    public void getInviteMessage(long homeId) {
        // The SDK's invite message bean is posted as it is, with no conversion.
        FusionSdk.getMemberInstance().getInvitationMessage(homeId, new ITuyaDataCallback<FusionInviteMessageBean>() {
            @Override
            public void onError(String errorCode, String error) {
                resultError(WHAT_GET_INVITE_MSG_FAIL, errorCode, error);
            }

            @Override
            public void onSuccess(FusionInviteMessageBean fusionInviteMessageBean) {
                resultSuccess(WHAT_GET_INVITE_MSG_SUC, fusionInviteMessageBean);
            }
        });
    }

    @Override
    public void getMembers(long homeId, long mHomeId) {
        mResponseAtom = new AtomicInteger(0);
        long fusionHomeId = mHomeId;
        String homeIdStatus = "getMembers homeId== " + homeId;
        homeIdStatus = "FusionHomeManager.getInstance().getIotHomeIdByTuyaId(homeId)== " + FusionHomeManager.getInstance().getIotHomeIdByTuyaId(homeId);
        if (fusionHomeId == -1 || fusionHomeId == 0) {
            FusionSdk.getMemberInstance().queryMemberList(homeId, new IFusionGetMemberListCallback() {
                @Override
                public void onError(String errorCode, String error) {
                    resultError(WHAT_MEMBERS_FAIL, errorCode, error);
                }

                @Override
                public void onSuccess(List<FusionMemberBean> list) {
                    List<MemberBean> memberBeans = new ArrayList<>();
                    for (FusionMemberBean bean : list) {
                        // Members whose status is 3 are left out of the posted list; the string in
                        // this branch labels that status as refused.
                        if (bean.getMemberStatus() == 3) {
                            String filterMemberStatusRefuse = "update Member data member account=" + bean.getAccount() + " is refuseStatus so filter";
                        } else {
                            MemberBean memberBean = new MemberBean();
                            memberBean.setMemberName(bean.getNickName());
                            memberBean.setAccount(bean.getAccount());
                            memberBean.setAdmin(bean.isAdmin());
                            memberBean.setHomeId(bean.getHomeId());
                            memberBean.setMemberId(bean.getMemberId());
                            memberBean.setHeadUrl(bean.getHeadPic());
                            memberBean.setUid(bean.getUid());
                            memberBean.setMemberStatus(bean.getMemberStatus());
                            memberBean.setRole(bean.getRole());
                            memberBean.setInvitationCode(bean.getInvitationCode());
                            memberBean.setInvitationId(bean.getInvitationId());
                            memberBean.setValidTime(bean.getValidTime());
                            memberBean.setInviteType(bean.getInviteType());
                            memberBean.setRealName(bean.getRealName());
                            memberBeans.add(memberBean);
                        }
                    }
                    resultSuccess(WHAT_MEMBERS, memberBeans);
                }
            });
        } else {
            // Same mapping and filtering as the other branch, so any change to the member
            // conversion must be made in both callbacks.
            FusionSdk.getMemberInstance().queryMemberListByFusionHomeId(fusionHomeId, new IFusionGetMemberListCallback() {
                @Override
                public void onError(String errorCode, String error) {
                    resultError(WHAT_MEMBERS_FAIL, errorCode, error);
                }

                @Override
                public void onSuccess(List<FusionMemberBean> list) {
                    List<MemberBean> memberBeans = new ArrayList<>();
                    for (FusionMemberBean bean : list) {
                        if (bean.getMemberStatus() == 3) {
                            String filterMemberStatusRefuse = "update Member data member account=" + bean.getAccount() + " is refuseStatus so filter";
                        } else {
                            MemberBean memberBean = new MemberBean();
                            memberBean.setMemberName(bean.getNickName());
                            memberBean.setAccount(bean.getAccount());
                            memberBean.setAdmin(bean.isAdmin());
                            memberBean.setHomeId(bean.getHomeId());
                            memberBean.setMemberId(bean.getMemberId());
                            memberBean.setHeadUrl(bean.getHeadPic());
                            memberBean.setUid(bean.getUid());
                            memberBean.setMemberStatus(bean.getMemberStatus());
                            memberBean.setRole(bean.getRole());
                            memberBean.setInvitationCode(bean.getInvitationCode());
                            memberBean.setInvitationId(bean.getInvitationId());
                            memberBean.setValidTime(bean.getValidTime());
                            memberBean.setInviteType(bean.getInviteType());
                            memberBean.setRealName(bean.getRealName());
                            memberBeans.add(memberBean);
                        }
                    }
                    resultSuccess(WHAT_MEMBERS, memberBeans);
                }
            });
        }
    }

    @Override
    public void getRoomCount() {
        // Posts the fixed value 6 under WHAT_ROOM_COUNT without making any request.
        resultSuccess(WHAT_ROOM_COUNT, 6);
    }

    @Override
    public void getSpecialDeviceList(long tuyaHomeId) {
        ProgressUtil.showLoading(mContext, "");
        mFamilyBusiness.getSpecialDeviceList(String.valueOf(tuyaHomeId), new Business.ResultListener<ArrayList<SpecialDeviceBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<SpecialDeviceBean> answerConfigBean, String errorMessage) {
                ProgressUtil.hideLoading();
                resultError(WHAT_GET_SPECIAL_DEVICE_LIST_FAIL, businessResponse.errorCode, businessResponse.errorMsg);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<SpecialDeviceBean> answerConfigBean, String errorMessage) {
                ProgressUtil.hideLoading();
                resultSuccess(WHAT_GET_SPECIAL_DEVICE_LIST_SUC, answerConfigBean);
            }
        });
    }

    @Override
    public void leaveFamily(final long homeId, final long memberId) {
        if (absFamilyService == null) {
            return;
        }
        absFamilyService.leaveHome(homeId, memberId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_LEAVE_FAMILY_FAIL, errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_LEAVE_FAMILY_SUC, null);
                AbsFamilyBusinessService microService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
                if (microService != null) {
                    microService.sendLeaveFamilyEvent(homeId);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (mFamilyBusiness != null) {
            mFamilyBusiness.onDestroy();
        }
    }

    @Override
    public void removeFamily(final long homeId) {
        if (absFamilyService == null) {
            return;
        }
        absFamilyService.dismissHome(homeId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_REMOVE_FAMILY_FAIL, errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_REMOVE_FAMILY_SUC, null);
            }
        });
    }

    @Override
    public void removeHome(final long homeId) {
        if (absFamilyService instanceof FamilyManagerService) {
            mFamilyBusiness.removeHome(String.valueOf(homeId), new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    resultError(WHAT_REMOVE_FAMILY_FAIL, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    IFusionHomeDelDetailListener iFusionHomeDelDetailListener = FamilyInstance.getInstance().getInviteListener();
                    if (iFusionHomeDelDetailListener != null) {
                        iFusionHomeDelDetailListener.onHomeRemovedDetail(homeId, true, true, "");
                    }
                    resultSuccess(WHAT_REMOVE_FAMILY_SUC, null);
                }
            });
        }

    }

    @Override
    public void removeMember(final long homeId, final long memberId) {
        if (absFamilyService == null) {
            return;
        }
        String removeMember = "removeMember is called homeId=" + homeId + " memberId=" + memberId;
        absFamilyService.removeMember(homeId, memberId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_LEAVE_FAMILY_FAIL, errorCode, errorMessage);
                FamilyEventUtils.sendRemoveMemberEvent(false, memberId);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_REMOVE_MEMBER_SUC, null);
                FamilyEventUtils.sendRemoveMemberEvent(true, memberId);
            }
        });
    }


    @Override
    public void transferOwner(final MemberBean memberBean) {
        MemberWrapperBean wrapperBean = new MemberWrapperBean.Builder()
                .setMemberId(memberBean.getMemberId())
                .setHomeId(memberBean.getHomeId())
                .setAdmin(memberBean.isAdmin())
                .setRole(memberBean.getRole())
                .build();
        FusionSdk.getMemberInstance().transferOwner(wrapperBean, new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                resultError(WHAT_UPDATE_MEMBER_ROLE_FAIL, errorCode, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_UPDATE_MEMBER_ROLE_SUC, memberBean);
            }
        });
    }

    @Override
    public void updateFamilyName(final FamilyBean familyBean) {
        FusionSdk.newFusionHomeInstance(familyBean.getHomeId())
                .updateHome(familyBean.getFamilyName(), familyBean.getLon(), familyBean.getLat(), familyBean.getAddress(), new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resultError(WHAT_UPDATE_FAMILY_FAIL, errorCode, errorMessage);
                    }

                    @Override
                    public void onSuccess() {
                        resultSuccess(WHAT_UPDATE_FAMILY_SUC, new Object());
                    }
                });
    }

    @Override
    public void updateMemberBean(final MemberBean memberBean) {
        MemberWrapperBean wrapperBean = new MemberWrapperBean.Builder()
                .setMemberId(memberBean.getMemberId())
                .setHomeId(memberBean.getHomeId())
                .setAdmin(memberBean.isAdmin())
                .setRole(memberBean.getRole())
                .build();
        FusionSdk.getMemberInstance().updateMember(wrapperBean, new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                resultError(WHAT_UPDATE_MEMBER_ROLE_FAIL, errorCode, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_UPDATE_MEMBER_ROLE_SUC, memberBean);
            }
        });
    }
}
