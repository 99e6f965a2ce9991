/*
 * Shows a top-right popup with three tabs and a room list, for choosing a room of the current
 * home. Each tab carries its number as a view tag and passes taps to the listener supplied by the
 * caller. onCreate loads the home from the fusion data layer, or else from a memory cache. It puts
 * a synthetic all-devices room in front if the room list does not already start with one, then
 * hands the fusion rooms to the adapter. When a room row is picked, the dialog closes and passes
 * the position on through TabChangeListener.
 */
package com.tuya.smart.homepage.device.list.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.patch.AbsFamilyServiceDeviceBizPropListDecorator;
import com.tuya.smart.device.ui.R;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.homepage.device.list.adapter.RoomDeviceManagerAdapter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.DensityUtil;
import com.selvelio.xhzj.optimize.ZhCacheManager;

import java.util.ArrayList;
import java.util.List;

public class RoomDeviceManagerDialog extends Dialog implements RoomDeviceManagerAdapter.RoomDeviceItemClickListener {

    public final String TAG = "RoomDeviceManagerDialog";
    public Context mContext;
    public View.OnClickListener mOnClickListener;
    public RecyclerView mRecyclerView;

    public LinearLayout llDevManager;
    public LinearLayout llRoomManager;
    public LinearLayout llBackupManager;

    public ProgressBar mProgressBar;

    /**
     * Receives the position of the picked room row from click(); it must be set before a row is
     * tapped.
     */
    public TabChangeListener mTabChangeListener;

    public RoomDeviceManagerDialog(Context context, View.OnClickListener onClickListener, TabChangeListener tabChangeListener) {
        super(context);
        mContext = context;
        mOnClickListener = onClickListener;
        mTabChangeListener = tabChangeListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage_dialog_room_device_manager);
        findViewById(R.id.underline_view).setAlpha(0.2f);

        mProgressBar = findViewById(R.id.progressBar);
        mRecyclerView = findViewById(R.id.recyclerView);

        RoomDeviceManagerAdapter adapter = new RoomDeviceManagerAdapter(mContext, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);

        llDevManager = findViewById(R.id.ll_dev_manager);
        llRoomManager = findViewById(R.id.ll_room_manager);
        llBackupManager = findViewById(R.id.ll_backup_manager);

        // Tags 1, 2 and 3 let the caller's shared click listener tell the tabs apart.
        llDevManager.setTag(1);
        llRoomManager.setTag(2);
        llBackupManager.setTag(3);

        llDevManager.setOnClickListener(mOnClickListener);
        llRoomManager.setOnClickListener(mOnClickListener);
        llBackupManager.setOnClickListener(mOnClickListener);

        // The backup tab stays visible only when the home role is exactly 2. The -999 fallback
        // from getCurrentFamilyRole also hides it.
        if (getCurrentFamilyRole() != 2) {
            llBackupManager.setVisibility(View.GONE);
        }

        AbsFamilyService mFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // Without the family service the progress bar stays visible and the list is never shown.
        if (mFamilyService != null) {
            //请求数据
            FusionHomeBean homeBean = FusionSdk.getDataInstance().getHomeBean(mFamilyService.getCurrentHomeId());
            if (homeBean == null) {
                // Falls back to the home bean cached in memory under "home" when the data layer
                // has none for the current home id.
                homeBean = (FusionHomeBean) ZhCacheManager.getInstance().getFromMemory("home");
            }

            // The spinner is hidden before data loads, so a home that never loads leaves the list
            // visible but empty.
            mProgressBar.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);

            if (homeBean != null) {
                try {

                    // The name check keeps a second all-devices room from being inserted when the
                    // first room already carries that label. An empty room list throws on get(0),
                    // and the catch below then skips setData.
                    if(!homeBean.getRooms().get(0).getName().equals(TuyaSdk.getApplication().getString(R.string.homepage_all_device_room))){
                        RoomBean allRoom = getAllDeviceRoomBean(homeBean);
                        // Filtering runs before the synthetic room is inserted, so its copy of the
                        // full device list is not filtered.
                        filterDevice(homeBean);
                        homeBean.getRooms().add(0, allRoom);
                    }
                    List<com.tuya.iotfusion.api.home.FusionRoomBean> rooms = homeBean.getFusionRooms();
                    adapter.setData(rooms);

                } catch (Exception e) {
                }
            }
        }

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Fixes the popup at 230dp wide, pinned to the top-right corner with a transparent window
        // background.
        lp.width = DensityUtil.dip2px(mContext,230);
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);


    }

    private void filterDevice(FusionHomeBean fusionHomeBean){
        // Runs only for role -2 with non-null device and room lists and at least one room;
        // otherwise the rooms are left as they are.
        if(fusionHomeBean.getRole() == -2
                && fusionHomeBean.getDeviceList() != null && fusionHomeBean.getRooms() != null && fusionHomeBean.getRooms().size() > 0){
            List<String> allDeviceId = new ArrayList<>();
            for(FusionDeviceBean device : fusionHomeBean.getDeviceList()){
                allDeviceId.add(device.devId);
            }

            // Each room keeps only the devices whose id is in the home's device list. Rooms with a
            // null or empty list are skipped.
            for(RoomBean room : fusionHomeBean.getRooms()){
                if(room.getDeviceList() != null && room.getDeviceList().size() > 0){
                    List<DeviceBean> filterDevice = new ArrayList<>();
                    for(DeviceBean d : room.getDeviceList()){
                        if(allDeviceId.contains(d.devId)){
                            filterDevice.add(d);
                        }
                    }
                    room.setDeviceList(filterDevice);
                }
            }
        }
    }


    private RoomBean getAllDeviceRoomBean(FusionHomeBean fusionHomeBean){
        RoomBean allDeviceRoom = new RoomBean();
        allDeviceRoom.setName(TuyaSdk.getApplication().getString(R.string.homepage_all_device_room));
        // The room holds every device and group of the home, converted from fusion beans into SDK
        // beans.
        allDeviceRoom.setDeviceList(FusionSdk.getDevUtilsManager().transferDeviceBeanListFusionToTuya(fusionHomeBean.getDeviceList()));
        allDeviceRoom.setGroupList(FusionSdk.getGroupUtilsManager().transferGroupBeansFusionToTuya(fusionHomeBean.getGroupList()));
        return allDeviceRoom;
    }

    @Override
    public void click(int position) {
        // Dismisses first, then reports the tapped position to the tab listener.
        dismiss();
        mTabChangeListener.select(position);
    }

    public int getCurrentFamilyRole() {
        // -999 is returned when the decorator service is missing, the home id is 0, or no home
        // bean is found.
        int role = -999;
        AbsFamilyServiceDeviceBizPropListDecorator mAndroiddecorator = (AbsFamilyServiceDeviceBizPropListDecorator) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyServiceDeviceBizPropListDecorator.class.getName());

        long currentHomeId = 0;
        if (null != mAndroiddecorator) {
            currentHomeId = mAndroiddecorator.getCurrentHomeId();
        }
        if (currentHomeId == 0) {
            return -999;
        }
        // The role comes from the home SDK's own data instance, not from the fusion home bean used
        // for the list.
        HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(currentHomeId);
        if (homeBean != null) {
            role = homeBean.getRole();
        }
        return role;
    }

    public interface TabChangeListener {
        void select(int position);
    }
}
