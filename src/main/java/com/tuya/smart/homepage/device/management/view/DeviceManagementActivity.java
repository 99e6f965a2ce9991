package com.tuya.smart.homepage.device.management.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.device.ui.R;
import com.tuya.smart.homepage.device.management.adapter.DragItemFewAdapter;
import com.tuya.smart.homepage.device.management.adapter.DragItemMultiAdapter;
import com.tuya.smart.homepage.device.management.presenter.DeviceManagementPresenter;
import com.tuya.smart.homepage.device.management.widget.OnItemChangeListener;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.Style;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;
import unnamed.CacheUpdateEvent;

/**
 * The device management page (route device_management): the home's cards (of one room when
 * "roomId" is given) as a few-devices list or a multi-devices grid; tap to check (at most 9),
 * remove the checked ones, drag to reorder and save the order with "Done". The card whose
 * "uiBeanId" opened the page starts checked.
 */
public class DeviceManagementActivity extends BaseActivity2 implements IDeviceManagementFragment {

    private final ArrayList<HomeItemUIBean> mItems = new ArrayList<>();
    private DeviceManagementPresenter mPresenter;
    private RecyclerView.Adapter<?> mAdapter;
    private TextView mTitle;
    private Button mRemove;
    private String mFirstCheckedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage_device_management_activity);
        mTitle = findViewById(R.id.homepage_device_management_title);
        mRemove = findViewById(R.id.homepage_device_management_remove);
        RecyclerView list = findViewById(R.id.homepage_device_management_list);
        Long roomId = getIntent().hasExtra("roomId") ? getIntent().getLongExtra("roomId", -1L) : null;
        mFirstCheckedId = getIntent().getStringExtra("uiBeanId");

        mPresenter = new DeviceManagementPresenter(this, this, roomId);
        if (mPresenter.getCurrentStyle() == Style.TYPE_MULTI) {
            list.setLayoutManager(new GridLayoutManager(this, 2));
            mAdapter = new DragItemMultiAdapter(this, mItems);
        } else {
            list.setLayoutManager(new LinearLayoutManager(this));
            mAdapter = new DragItemFewAdapter(this, mItems);
        }
        list.setAdapter(mAdapter);
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                view.setOnClickListener(v -> {
                    int position = list.getChildAdapterPosition(v);
                    if (position != RecyclerView.NO_POSITION && mPresenter.onItemClicked(mItems.get(position))) {
                        mAdapter.notifyItemChanged(position);
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                view.setOnClickListener(null);
            }
        });
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END, 0) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from,
                                  @NonNull RecyclerView.ViewHolder to) {
                ((OnItemChangeListener) mAdapter).onItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(list);

        mRemove.setOnClickListener(v -> mPresenter.onRemoveDevicesClick());
        findViewById(R.id.homepage_device_management_done).setOnClickListener(v -> mPresenter.onCompleteClicked(mItems));
        setRemoveDevicesEnable(false);
        setTitleText(getString(R.string.homepage_device_management_title));
        mPresenter.requestListData();
    }

    @Override
    public String getPageName() {
        return "DeviceManagementActivity";
    }

    @Override
    public void setTitleText(String title) {
        mTitle.setText(title);
    }

    @Override
    public void updateData(List<? extends HomeItemUIBean> list) {
        mItems.clear();
        if (list != null) {
            mItems.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
        if (mFirstCheckedId != null) {
            for (HomeItemUIBean item : mItems) {
                if (TextUtils.equals(mFirstCheckedId, item.getId())) {
                    mPresenter.onItemClicked(item);
                }
            }
            mFirstCheckedId = null;
        }
    }

    @Override
    public void notifyItemChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void clearChecked() {
        for (HomeItemUIBean item : mItems) {
            item.setTag(null);
        }
    }

    @Override
    public void setRemoveDevicesEnable(boolean enable) {
        mRemove.setEnabled(enable);
    }

    @Override
    public void updateFamilyDevicesListSuccess() {
        // the device tab shows the saved order from the updated cache
        TuyaSdk.getEventBus().post(new CacheUpdateEvent());
        finish();
    }

    @Override
    public void updateFamilyDevicesListFail(String errorCode, String errorMsg) {
        ToastUtil.showToast(this, errorMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
