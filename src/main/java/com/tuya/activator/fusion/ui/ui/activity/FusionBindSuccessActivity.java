/*
 * Shows the devices that were just bound and lets the user rename each one, assign it to a room,
 * mark it as a common device, and then finish. The device list arrives through a static field that
 * actionStart sets before it starts the activity. initDate hands that list to the presenter and to
 * the adapter. The presenter owns the room assignments and reports back through onUpdateRoomList,
 * onUpdateDevList and finishConfigDevsToRoom. The adapter's click callbacks route rename, room and
 * common-device actions back into the presenter.
 */
package com.tuya.activator.fusion.ui.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.activator.fusion.ui.R;
import com.tuya.activator.fusion.ui.ui.adapter.FusionBindSuccessAdapter;
import com.tuya.activator.fusion.ui.ui.bean.DeviceBaseBean;
import com.tuya.activator.fusion.ui.ui.bean.RoomBaseBean;
import com.tuya.activator.fusion.ui.ui.contract.view.BindSuccessContract;
import com.tuya.activator.fusion.ui.ui.presenter.FusionBindSuccessPresenter;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.api.fusion.FusionDevRespBean;
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.global.model.ISuccessCallback;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.BaseActivity2;
import unnamed.ClickTracker;
import unnamed.CommonDeviceEvent;
import unnamed.SpaceItemDecoration;

/**
 * @function: 配网+调用云端配网成功的页面
 */
public class FusionBindSuccessActivity extends BaseActivity2 implements BindSuccessContract.View {

  public Context mContext;
  public static final String TAG = "FusionBindSuccessActivity";

  public RecyclerView rvContent;
  public TextView     tvComplete;


  public FusionBindSuccessAdapter mAdapter;
  /**
   * Static, so it carries the list from actionStart into the new instance and keeps it until the
   * next actionStart overwrites it. If it is null or empty when the activity is created, the
   * device list is not set up.
   */
  public static List<FusionDevRespBean> devRespBeanList;
  public FusionBindSuccessPresenter          mPresenter;
  public AbsFamilyService                    mAbsFamilyService;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mContext = this;
    setContentView(R.layout.activator_fusion_activity_bind_success);

    // initViews must run first, because initDate attaches the adapter to rvContent.
    initViews();
    initDate();
  }

  public static void actionStart(Activity activity, List<FusionDevRespBean> devBeanList) {
    devRespBeanList = devBeanList;
    Intent intent = new Intent(activity, FusionBindSuccessActivity.class);
    activity.startActivity(intent);
  }

  private void initDate() {
    // On this early return mPresenter and mAdapter stay null. The complete button then takes its
    // else branch, which refreshes room data and closes the page.
    if (devRespBeanList == null || devRespBeanList.isEmpty()) {
      return;
    }
    mPresenter = new FusionBindSuccessPresenter(this, this, devRespBeanList);
    // The adapter starts with an empty room list. Rooms are filled in later through
    // onUpdateRoomList or onUpdateDevList.
    mAdapter = new FusionBindSuccessAdapter(this, devRespBeanList, new ArrayList<>());
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    rvContent.setLayoutManager(linearLayoutManager);
    rvContent.addItemDecoration(new SpaceItemDecoration(17));
    rvContent.setAdapter(mAdapter);
    // Called after the adapter is attached, because the presenter's view callbacks write into
    // mAdapter.
    mPresenter.setDeviceList();
    mAbsFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());

    mAdapter.setmOnItemClickListener(new FusionBindSuccessAdapter.OnItemRenameOnClickLisenter() {
      @Override
      public void onItemClick(TextView view, FusionDevRespBean bean) {
        showRenameDialog(bean.getDevId(), bean.getName(), new ISuccessCallback() {
          @Override
          public void onSuccess(Object o) {
            // The rename result's toString becomes the bean's new name. The list is then fully
            // redrawn instead of just the one row.
            bean.setName(o.toString());
            mAdapter.notifyDataSetChanged();
          }
        });
      }
    });

    mAdapter.setmOnConfigRoomClickListener(new FusionBindSuccessAdapter.OnConfigRoomOnClickLisenter() {
      @Override public void onItemConfigRoomClick(DeviceBaseBean deviceBaseBean) {
        if (mPresenter != null) {
          mPresenter.updateRoomData(deviceBaseBean);
        }
      }
    });

    mAdapter.setGotoFeedBackListener(new FusionBindSuccessAdapter.GotoFeedBackListener() {
      @Override public void gotoFeedBack(String content, String category) {

      }
    });
    mAdapter.setCommonDeviceListener(new FusionBindSuccessAdapter.OnCommonDeviceListener() {
      @Override
      public void setCommonDevice(boolean isOpen, String devId) {
        //调用添加或者删除常用设备的接口
        ProgressUtils.showLoadingViewFullPage(mContext);
        // The full-page loader shown before this request is hidden on both failure and success.
        // The request uses the current home id from FusionSdk. On success a CommonDeviceEvent
        // carrying true is posted on the event bus.
        mPresenter.setCommonDevice(isOpen, devId, FusionSdk.getHomeManagerInstance().getIotCurrentHomeId(), new Business.ResultListener<Boolean>() {
          @Override public void onFailure(BusinessResponse bizResponse, Boolean o, String errorMessage) {
            ProgressUtils.hideLoadingViewFullPage();
            ToastUtil.shortToast(mContext, R.string.ty_network_error);
          }

          @Override public void onSuccess(BusinessResponse bizResponse, Boolean o, String errorMessage) {
            ProgressUtils.hideLoadingViewFullPage();
            TuyaSdk.getEventBus().post(new CommonDeviceEvent(true));
          }
        });
      }
    });

  }


  private void initViews() {
    rvContent = findViewById(R.id.rvContent);
    tvComplete = findViewById(R.id.tvComplete);

    tvComplete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // When the presenter holds room assignments, it pushes them and is expected to call
        // finishConfigDevsToRoom. Otherwise room data is refreshed and the page closes at once.
        // The click is tracked on either path.
        if (mPresenter != null && !mPresenter.isRoomMapEmpty()) {
          mPresenter.updateDeviceToRoom();
        } else {
          TuyaDeviceActivatorImpl.getInstance().refreshRoomData();
          finish();
        }
        ClickTracker.trackClick(v);
      }
    });
  }


  /**
   * 弹出修改设备名称弹窗
   */
  private void showRenameDialog(final String devId, final String name, final ISuccessCallback callback) {
    FamilyDialogUtils.simpleInputDialog(this, getString(R.string.rename), "", name, getString(R.string.ty_cancel), getString(R.string.save), new FamilyDialogUtils.InputDialogListener() {
      @Override
      public boolean onConfirm(String content) {
        // A null or empty name shows a toast and returns false instead of renaming. A non-empty
        // name starts the rename, and the new name comes back through the callback.
        if (content != null && !content.isEmpty()) {
          mPresenter.renameTitle(devId, content, callback);
          return true;
        }
        ToastUtil.shortToast(mContext, R.string.device_name_is_null);
        return false;
      }

      @Override
      public void onCancel() {

      }
    });
  }


  /**
   * 刷新房间数据并关闭页面
   */
  @Override
  public void finishConfigDevsToRoom() {
    // Ends the page the same way as the complete button's direct path: refresh room data, then
    // finish.
    TuyaDeviceActivatorImpl.getInstance().refreshRoomData();
    finish();
  }

  @Override public void showButtonLoading(boolean isShow) {

  }

  @Override
  public void onUpdateRoomList(@NotNull List<? extends RoomBaseBean> roomList) {
    // The wildcard list is cast because the adapter takes a concrete List<RoomBaseBean>. The cast
    // is unchecked.
    mAdapter.updateRoomData((List<RoomBaseBean>) roomList);
    mAdapter.notifyDataSetChanged();
  }

  @Override
  public void onUpdateDevList(@NotNull List<? extends RoomBaseBean> roomBaseBeans,@NotNull List<? extends FusionDevRespBean> devRespBeans) {
    // An empty device list leaves the adapter untouched, including its rooms.
    if (devRespBeans.isEmpty()) {
      return;
    }
    mAdapter.updateRoomData((List<RoomBaseBean>) roomBaseBeans);
    mAdapter.setData((List<FusionDevRespBean>) devRespBeans);
    mAdapter.notifyDataSetChanged();
  }

  @Override public void actionFinish() {

  }

  @Override
  public String getPageName() {
    return TAG;
  }
}
