/*
 * Shows one expandable row per dp entry of a device, each with a name, an on/off switch for its
 * multi-control group and a nested list of the group's other devices. setData supplies the
 * entries. Binding fills each holder's own XHZJDevMultiLinkDeviceItemAdapter and hooks the switch
 * to the IXHZJDevMultiLinkView callbacks, which enable or disable a group by id. Which rows are
 * expanded is kept in listOpen by layout position, and setData does not reset it.
 */
package com.tuya.smart.control.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.iotfusion.api.plugin.FusionPluginManager;
import com.tuya.iotfusion.interior.api.IFusionDevicePlugin;
import com.tuya.iotfusion.sdk.api.fusion.FusionDevRespBean;
import com.tuya.smart.control.R;
import com.tuya.smart.control.bean.XHZJDevLinkBean;
import com.tuya.smart.control.bean.XHZJDevLinkGroupDetailBean;
import com.tuya.smart.control.view.IXHZJDevMultiLinkView;
import com.tuya.smart.uispecs.component.SwitchButton;
import com.tuya.smart.uispecs.component.toast.TYToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import unnamed.ClickTracker;
import unnamed.SpaceItemDecoration;

public class XHZJDevMultiLinkAdapter extends RecyclerView.Adapter<XHZJDevMultiLinkAdapter.ViewHolder> {

    public Context mContext;

    /**
     * Id of the device whose panel this is; its own entries are removed from each group's member
     * list, and it is passed to every nested adapter.
     */
    public String devId;

    public String dpCode;

    public ArrayList<XHZJDevLinkBean> mData = null;

    public IXHZJDevMultiLinkView mView;

    /**
     * Expanded state indexed by layout position, sized for six rows and grown when there are
     * more; the first row starts expanded.
     */
    public boolean[] listOpen = null;

    /**
     * mData stays null until setData is called, so the list shows no rows before that.
     */
    public XHZJDevMultiLinkAdapter(Context context, String devId, IXHZJDevMultiLinkView view) {
        mContext = context;
        this.devId = devId;
        this.mView = view;
        listOpen = new boolean[6];
        listOpen[0] = true;
    }

    @NonNull
    @Override
    public XHZJDevMultiLinkAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.xhzj_panel_link_list_item, parent, false);
        return new XHZJDevMultiLinkAdapter.ViewHolder(itemView, mContext, devId, mView);
    }

    @Override
    public void onBindViewHolder(@NonNull XHZJDevMultiLinkAdapter.ViewHolder holder, int position) {
        XHZJDevLinkBean bean = mData.get(position);
        String fusionName = "";
        // When the fusion plugin is present and knows the entry's device id, that device's name
        // plus a space prefixes the dp name; otherwise the dp name is shown alone.
        IFusionDevicePlugin fusionPlugin = FusionPluginManager.service(IFusionDevicePlugin.class);
        if (null != fusionPlugin) {
            FusionDevRespBean fusionDev = fusionPlugin.getFusionDevCacheManager().getFusionDevByFusionDevId(bean.getDevId());
            if (null != fusionDev) {
                fusionName = fusionDev.getName() + " ";
            }
        }
        holder.tvDevName.setText(fusionName + bean.getDpName());
        holder.adapter.setSceneUsed(bean.isSceneUsed());
        holder.adapter.setDpCode(bean.getDpCode());
        holder.adapter.setDpName(bean.getDpName());
        // The old listener is removed first so that the setChecked calls below, which reflect
        // stored state, do not send enable or disable requests.
        holder.sbCheck.setOnCheckedChangeListener(null);
        if (null != bean.getMcGroup() && null != bean.getMcGroup().getGroupDetail()) {
            //多联控的 控制设备  多排除当前设备的
            ArrayList<XHZJDevLinkGroupDetailBean> data = bean.getMcGroup().getGroupDetail();
            // Removal edits the bean's own detail list in place, so the current device is also
            // gone from the data the caller holds.
            Iterator<XHZJDevLinkGroupDetailBean> iterator = data.iterator();
            while (iterator.hasNext()){
                XHZJDevLinkGroupDetailBean linkGroupDetail = iterator.next();
                if (TextUtils.equals(linkGroupDetail.getDevId(), devId)){
                    iterator.remove();
                }
            }
            if (data.size() < 3) {
                //小于三个时加一个空白的
                data = new ArrayList<>(data);
                XHZJDevLinkGroupDetailBean detailBean = new XHZJDevLinkGroupDetailBean();
                detailBean.setShowEmpty(true);
                data.add(detailBean);
            }
            holder.adapter.setControlId(bean.getMcGroup().getId());
            holder.adapter.setMultiRuleId(bean.getMcGroup().getMultiRuleId());
            holder.adapter.setData(data);
            // The bean is stored as the tag so the listener reads the group at click time; rows
            // without a group get a null tag.
            holder.sbCheck.setTag(bean);
            holder.sbCheck.setChecked(bean.getMcGroup().isEnabled());
        } else {
            holder.adapter.setData(null);
            holder.adapter.setControlId(0L);
            holder.adapter.setMultiRuleId("");
            holder.sbCheck.setChecked(false);
            holder.sbCheck.setTag(null);
        }
        holder.sbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean b) {
                XHZJDevLinkBean data = (XHZJDevLinkBean) buttonView.getTag();
                // A null tag means the row has no group, so a tip is shown and the switch is
                // forced back off.
                if (data == null || data.getMcGroup() == null) {
                    TYToast.show(mContext, mContext.getResources().getString(R.string.xhzj_control_switch_empty_tip));
                    holder.sbCheck.setChecked(false);
                    ClickTracker.trackClick(buttonView);
                    return;
                }
                if (b) {
                    mView.enableMutilControlSwitch(data.getMcGroup().getId());
                } else {
                    mView.disableMutilControlSwitch(data.getMcGroup().getId());
                }
                ClickTracker.trackClick(buttonView);
            }
        });
        String layoutPositionLog = "holder.getLayoutPosition() == " + holder.getLayoutPosition();
        // The array is grown to the item count before indexing, with new slots false; for example,
        // eight items on the initial six slots add two collapsed slots.
        if (listOpen.length < getItemCount()) {
            listOpen = Arrays.copyOf(listOpen, getItemCount());
        }
        String openLog = "listOpen[position] == " + listOpen[position];
        // Visibility is changed only when it differs from the stored state, because recycled
        // holders may carry another row's state; rotation 360 is the same as the unrotated arrow.
        if (listOpen[holder.getLayoutPosition()]) {
            if (holder.itemBottom.getVisibility() == View.GONE) {
                // The row is marked open, so the bottom part is shown and the arrow turned.
                holder.itemBottom.setVisibility(View.VISIBLE);
                holder.imArrow.setRotation(180);
            }
        } else if (holder.itemBottom.getVisibility() == View.VISIBLE) {
            holder.itemBottom.setVisibility(View.GONE);
            holder.imArrow.setRotation(360);
        }
        holder.itemTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the header toggles the bottom part and records the new state at the
                // holder's layout position, which the next bind restores.
                if (holder.itemBottom.getVisibility() == View.GONE) {
                    holder.itemBottom.setVisibility(View.VISIBLE);
                    holder.imArrow.setRotation(180);
                    listOpen[holder.getLayoutPosition()] = true;
                } else {
                    holder.itemBottom.setVisibility(View.GONE);
                    holder.imArrow.setRotation(360);
                    listOpen[holder.getLayoutPosition()] = false;
                }
                ClickTracker.trackClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (null == mData) return 0;
        return mData.size();
    }

    /**
     * Keeps the list reference it is given and redraws every row; listOpen keeps its earlier
     * values.
     */
    public void setData(ArrayList<XHZJDevLinkBean> data) {
        mData = data;
        notifyDataSetChanged();

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView rvDeviceList;
        public XHZJDevMultiLinkDeviceItemAdapter adapter;
        public ImageView imArrow;
        public SwitchButton sbCheck;
        public TextView tvDevName;

        public RelativeLayout itemTop;
        public RelativeLayout itemBottom;

        /**
         * Each holder builds its nested list once, with its own linear layout manager, a spacing
         * decoration and a device item adapter; later binds only reconfigure that adapter.
         */
        public ViewHolder(View itemView, Context mContext, String devId, IXHZJDevMultiLinkView view) {
            super(itemView);
            rvDeviceList = itemView.findViewById(R.id.rv_device_list);
            rvDeviceList.setLayoutManager(new LinearLayoutManager(mContext));
            rvDeviceList.addItemDecoration(new SpaceItemDecoration(14));
            imArrow = itemView.findViewById(R.id.im_arrow);
            sbCheck = itemView.findViewById(R.id.sb_check);
            tvDevName = itemView.findViewById(R.id.tv_dev_name);
            itemTop = itemView.findViewById(R.id.item_top);
            itemBottom = itemView.findViewById(R.id.item_bottom);
            adapter = new XHZJDevMultiLinkDeviceItemAdapter(mContext, devId, view);
            rvDeviceList.setAdapter(adapter);
        }
    }
}
