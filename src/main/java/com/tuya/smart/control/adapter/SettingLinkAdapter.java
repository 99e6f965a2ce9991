/*
 * Builds one RecyclerView row per switch data point of a linked device and lets the user pick
 * which switch of a main device it follows. The constructor reads both devices' schemas and the
 * main device's custom dp names from the SDK cache. setData must run next: it fills the ordered dp
 * lists, the display names and the link-dp-to-main-dp map, and the row count stays zero until it
 * does. Binding and the choice dialog both edit the shared dpMap and relateMap. getPopupData
 * filters the offered choices from dpMap, and getDpMap turns dpMap into the main-to-link result.
 */
package com.tuya.smart.control.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.control.R;
import com.tuya.smart.control.bean.LinkInfoBean;
import com.tuya.smart.control.view.LinkSwitch;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.AdaptiveItemView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.shortcutview.api.ShortcutDialogUtil;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ClickTracker;

public class SettingLinkAdapter extends RecyclerView.Adapter<SettingLinkAdapter.ViewHolder> {

    public Context mContext;

    /**
     * Number of main switches, set from mainDps in setData; when it is above zero, each newly
     * created row's main switch widget is sized to it.
     */
    public int mMainSwitchNum;

    /**
     * Schemas parsed from each device's JSON schema; a list stays empty when its device is not
     * found in the SDK cache.
     */
    public List<SchemaBean> mainSchemas = new ArrayList<>();
    public List<SchemaBean> linkSchemas = new ArrayList<>();

    /**
     * Display names of the main dps in switch order, with cancelLink appended as the last choice;
     * getPopupData starts each option list from a copy of it.
     */
    public List<String> mainDpNames = new ArrayList<>();
    /**
     * Maps a main dp id to its display name, plus cancelLink to itself, so looking up the cancel
     * sentinel yields the cancel label.
     */
    public Map<String, String> nameMap = new HashMap<>();
    /**
     * The order is the sorted switch order; a main dp's index plus one is the segment lit on a
     * row's main switch.
     */
    public List<String> mainDps = new ArrayList<>();//主设备的关联dpId

    public int mLinkSwitchNum;

    public List<String> linkDps = new ArrayList<>();//未选用的dpId

    /**
     * Values are either a main dp id or cancelLink, which means the link dp is not linked.
     */
    public Map<String, String> dpMap = new HashMap<>();//未选用的dpId与关联的主dpId

    /**
     * Keyed by adapter position; getPopupData reads it to decide whether a row may be offered the
     * cancel option.
     */
    public Map<Integer, Boolean> relateMap = new HashMap<>();//未选用与主相关联

    public Map<String, String> showNameMap = new HashMap<>();

    /**
     * Localized cancel label, used both as a visible option and as the sentinel value in dpMap and
     * nameMap that means not linked.
     */
    public String cancelLink;

    public SettingLinkAdapter(Context context, String mainId, String linkId) {
        mContext = context;
        DeviceBean mainDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mainId);
        if (mainDeviceBean != null) {
            mainSchemas = JSON.parseArray(mainDeviceBean.getSchema(), SchemaBean.class);
            if (mainDeviceBean.getDpName() != null) {
                showNameMap = mainDeviceBean.getDpName();
            }
        }
        DeviceBean linkDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(linkId);
        if (linkDeviceBean != null) {
            linkSchemas = JSON.parseArray(linkDeviceBean.getSchema(), SchemaBean.class);
        }
        cancelLink = mContext.getString(R.string.link_cancel);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.panel_link_setting_item, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        // Segment counts are applied only once they are known, so holders created before setData
        // keep the widget's default count.
        if (mLinkSwitchNum > 0) {
            holder.linkSwitch.setSwitchNum(mLinkSwitchNum);
        }
        if (mMainSwitchNum > 0) {
            holder.mainSwitch.setSwitchNum(mMainSwitchNum);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The row position indexes linkDps, and linkSwitch lights the 1-based position of this
        // link dp, so row 0 lights segment 1.
        String dpKey = linkDps.get(holder.getAdapterPosition());
        holder.linkSwitch.setOpenPosition(holder.getAdapterPosition() + 1);
        String mainDp = dpMap.get(linkDps.get(holder.getAdapterPosition()));
        // A non-empty value can be a real main dp or cancelLink; for cancelLink indexOf returns
        // -1, so the main switch gets position 0 and nameMap yields the cancel label.
        if (!TextUtils.isEmpty(mainDp)) {
            holder.relateIcon.setVisibility(View.VISIBLE);
            // Example: with mainDps ["1","2"] and mainDp "2", indexOf gives 1, so segment 2 of the
            // main switch is lit.
            holder.mainSwitch.setOpenPosition(mainDps.indexOf(mainDp) + 1);
            String mainName = nameMap.get(mainDp);
            holder.dpNameItemView.setText(mContext.getString(R.string.link_main) + ":", mainName);
            relateMap.put(holder.getAdapterPosition(), true);
        } else {
            holder.relateIcon.setVisibility(View.GONE);
            holder.mainSwitch.setOpenPosition(0);
            String mainName = mContext.getString(R.string.not_link);
            holder.dpNameItemView.setText(mContext.getString(R.string.link_main) + ":", mainName);
            // Unlinked rows record cancelLink so every bound link dp has an entry in dpMap, which
            // getPopupData and getDpMap then read.
            dpMap.put(dpKey, cancelLink);
            relateMap.put(holder.getAdapterPosition(), false);
        }
        holder.dpNameItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] mLocation = new int[2];
                v.getLocationOnScreen(mLocation);
                // The row's relate flag, set during binding, decides which options the dialog
                // offers.
                clickSettingLink(holder, dpKey, holder.getAdapterPosition(), getPopupData(relateMap.get(holder.getAdapterPosition())), mLocation);
                ClickTracker.trackClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the number of link dps from the last setData, so the list is empty
        // before that call.
        return mLinkSwitchNum;
    }

    private void clickSettingLink(ViewHolder holder, String dpKey, int position, List<String> data, int[] location) {
        // An empty option list means every main switch is already taken and this row has no cancel
        // option, so only a notice is shown; its confirm action does nothing.
        if (data == null || data.size() == 0) {
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext, "", mContext.getString(R.string.link_switch_empty), new FamilyDialogUtils.ConfirmListener() {
                @Override
                public void onConfirmClick() {

                }
            });
        } else {
            ContentViewPagerBean viewPagerBean = new ContentViewPagerBean();
            viewPagerBean.setTitle(mContext.getString(R.string.link_main));
            viewPagerBean.setShowFooter(true);
            viewPagerBean.setContentType(ContentTypeEnum.TYPE_SINGLECHOOSE);
            ContentTypeSingleChooseBean singleChooseBean = new ContentTypeSingleChooseBean();
            singleChooseBean.setItems(data.toArray(new String[0]));
            viewPagerBean.setContentTypeViewBean(singleChooseBean);
            List<ContentViewPagerBean> list = new ArrayList<>();
            list.add(viewPagerBean);
            // Shows a one-tab bottom dialog holding a single-choice list of the option names.
            ShortcutDialogUtil.showBottomTabDialog(mContext, list, new BooleanConfirmAndCancelListener() {
                @Override
                public boolean onCancel(Object selected) {
                    return true;
                }

                @Override
                public boolean onConfirm(Object selected) {
                    try {
                        // The selection arrives as an Integer index into data; a cast or index
                        // error is caught below and printed.
                        String name = data.get((Integer) selected);
                        // Choosing the cancel label clears the link in the view and stores the
                        // sentinel, giving the same state onBindViewHolder gives an unlinked row.
                        if (name.equals(cancelLink)) {
                            holder.relateIcon.setVisibility(View.GONE);
                            holder.mainSwitch.setOpenPosition(0);
                            holder.dpNameItemView.setText(R.string.link_main, R.string.not_link);
                            dpMap.put(dpKey, cancelLink);
                            relateMap.put(position, false);
                        } else {
                            holder.relateIcon.setVisibility(View.VISIBLE);
                            holder.dpNameItemView.setText(mContext.getString(R.string.link_main), name);
                            relateMap.put(position, true);
                            // The main dp is found by reverse lookup of the chosen name in
                            // nameMap; the loop does not stop at a match, so if two main dps share
                            // a name, the one visited last in HashMap order is kept.
                            for (Map.Entry entry : nameMap.entrySet()) {
                                if (((String) entry.getValue()).equals(name)) {
                                    holder.mainSwitch.setOpenPosition(mainDps.indexOf(entry.getKey()) + 1);
                                    dpMap.put(dpKey, (String) entry.getKey());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }

            });
        }
    }

    /**
     * Starts from all main names plus the cancel label and removes the name of every main dp
     * already assigned in dpMap, including this row's own. The cancel label is removed too unless
     * isRelate is set, so only linked rows can unlink. Example: with names [A, B, cancel] and
     * dpMap {x: idA, y: cancel}, unlinked row y gets [B] and linked row x gets [B, cancel].
     */
    private List<String> getPopupData(boolean isRelate) {
        List<String> tempList = new ArrayList<>(mainDpNames);
        for (String key : dpMap.values()) {
            if (key.equals(cancelLink) && isRelate) {
                continue;
            } else {
                tempList.remove(nameMap.get(key));
            }
        }
        return tempList;
    }

    /**
     * Returns without change when either id list is null. The ids arrive as comma-separated
     * strings and are ordered by switch number. dpMap is then replaced by the parsed dpIdMap JSON
     * and the whole list is redrawn.
     */
    public void setData(LinkInfoBean bean) {
        if (bean.getDpIds() == null || bean.getSubDpIds() == null) {
            return;
        }
        mainDps = sequenceDps(Arrays.asList(bean.getDpIds().split(",")), mainSchemas);
        mMainSwitchNum = mainDps.size();
        for (int i = 0; i < mainDps.size(); i++) {
            // A main dp gets a name only if its id appears in the schema; the custom name from
            // showNameMap is used when non-empty, otherwise the schema name.
            for (SchemaBean schemaBean : mainSchemas) {
                if (schemaBean.getId().equals(mainDps.get(i))) {
                    String customsName = showNameMap.get(mainDps.get(i));
                    if (!TextUtils.isEmpty(customsName)) {
                        mainDpNames.add(customsName);
                        nameMap.put(mainDps.get(i), customsName);
                    } else {
                        mainDpNames.add(schemaBean.getName());
                        nameMap.put(mainDps.get(i), schemaBean.getName());
                    }
                }
            }
        }
        // The cancel label is appended after the real names so it is always the last option.
        nameMap.put(cancelLink, cancelLink);
        mainDpNames.add(cancelLink);
        linkDps = sequenceDps(Arrays.asList(bean.getSubDpIds().split(",")), linkSchemas);
        mLinkSwitchNum = linkDps.size();
        dpMap = JSON.parseObject(bean.getDpIdMap(), Map.class);
        notifyDataSetChanged();
    }

    /**
     * Renames matching main schema entries by dp id. nameMap and mainDpNames are not touched, so
     * new names appear only after a later setData, and only for dps without a custom name in
     * showNameMap.
     */
    public void updateDpNames(HashMap<String, String> dpNameMap) {
        if (dpNameMap == null) {
            return;
        }
        for (SchemaBean schemaBean : mainSchemas) {
            if (dpNameMap.containsKey(schemaBean.getId())) {
                schemaBean.setName(dpNameMap.get(schemaBean.getId()));
            }
        }
    }


    /**
     * Orders dp ids by the number after the switch_ prefix of their schema code. Ids with no
     * matching schema are left out; if any matched code does not parse to a number, the input list
     * is returned as it is. Example: ids ["3","1"] with codes switch_2 and switch_1 give [2,1],
     * sorted to [1,2], and the result is ["1","3"].
     */
    private List<String> sequenceDps(List<String> dps, List<SchemaBean> schemaBeans) {
        List<Integer> temp = new ArrayList<>();
        for (int i = 0; i < dps.size(); i++) {
            for (SchemaBean schemaBean : schemaBeans) {
                if (schemaBean.getId().equals(dps.get(i))) {
                    int code = getCode(schemaBean.code);
                    if (code != -1) {
                        temp.add(code);
                    } else {
                        return dps;
                    }
                }

            }
        }
        // Sorting integers gives numeric order, so switch_10 comes after switch_2.
        Collections.sort(temp);
        List<String> result = new ArrayList<>();
        for (int t : temp) {
            for (SchemaBean schemaBean : schemaBeans) {
                if (schemaBean.getCode().equals("switch_" + t)) {
                    result.add(schemaBean.getId());
                }
            }
        }
        return result;
    }

    /**
     * Drops the first seven characters, the length of "switch_", and parses the rest. A code of
     * seven characters or fewer leaves an empty string and gives -1, as does any non-numeric
     * remainder, such as a code with another prefix.
     */
    private int getCode(String code) {
        StringBuffer sb = new StringBuffer(code);
        sb.delete(0, 7);
        String str = sb.toString();
        int resultCode = -1;
        if (!str.isEmpty()) {
            try {
                resultCode = Integer.parseInt(str);
            } catch (NumberFormatException e) {
                resultCode = -1;
            }
        }
        return resultCode;
    }


    /**
     * Inverts dpMap into main dp id to link dp id and skips unlinked entries; if two link dps name
     * the same main dp, only one survives.
     */
    public Map<String, String> getDpMap() {
        Map<String, String> resultMap = new HashMap<>();
        for (Map.Entry entry : dpMap.entrySet()) {
            if (!((String) entry.getValue()).equals(cancelLink)) {
                resultMap.put((String) entry.getValue(), (String) entry.getKey());
            }
        }
        return resultMap;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public AdaptiveItemView dpNameItemView;
        public LinkSwitch linkSwitch;
        public LinkSwitch mainSwitch;
        public ImageView relateIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            dpNameItemView = (AdaptiveItemView) itemView.findViewById(R.id.tv_dpName);
            dpNameItemView.setWidthOffset(itemView.getContext().getResources().getDimension(R.dimen.dp_32));
            dpNameItemView.setFixedHeight((int) itemView.getContext().getResources().getDimension(R.dimen.mg_56));
            linkSwitch = (LinkSwitch) itemView.findViewById(R.id.ls_link_dev);
            mainSwitch = (LinkSwitch) itemView.findViewById(R.id.ls_main_dev);
            relateIcon = (ImageView) itemView.findViewById(R.id.iv_link_icon);
        }
    }

    private int getScreenHeight() {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    /**
     * Converts dp to pixels using the screen density and rounds to the nearest pixel; for example,
     * 10 dp at density 2.75 gives 27.5 + 0.5, which becomes 28.
     */
    private int dp2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
