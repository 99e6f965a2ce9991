/*
 * Renders scene-list entries whose SmartSceneBean reports isManual(). onCreateViewHolder inflates
 * the manual row layout into a ManualListViewHolder. onBindViewHolder lets the base class tag the
 * row, then calls update to fill it from the bean. The holder wires its three clickable views
 * once, at construction, to one shared listener. That listener reads the bean back from the
 * clicked view's tag and forwards it to the listener given to the delegate, so update must set
 * those tags before a click can be handled.
 */
package com.tuya.smart.scene.main.adapter.delegate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.scene.base.bean.ISceneUIItem;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.biz.api.R;
import com.tuya.smart.scene.util.ActionUtil;
import com.tuya.smart.uispecs.component.AnimCardView;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import java.util.List;
import java.util.Locale;

import unnamed.ClickTracker;
import unnamed.GeoFencingGate;

public class ManualDelegate extends BaseDelegate {
    /**
     * Handed to every holder this delegate creates; if it is null, clicks are only tracked and
     * never forwarded.
     */
    public OnCreateByTemplateItemListener mOnManualListener;

    public ManualDelegate(Context context, LayoutInflater mLayoutInflater, OnCreateByTemplateItemListener listener) {
        super(context, mLayoutInflater);

        mOnManualListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new ManualListViewHolder(mLayoutInflater.inflate(R.layout.scene_list_manual_item, parent, false), mOnManualListener);
    }

    @Override
    public boolean isForViewType(@NonNull List<ISceneUIItem> items, int position) {
        // The instanceof test runs first, so the cast only happens on SmartSceneBean items; any
        // other item type returns false.
        return items.get(position) instanceof SmartSceneBean
                && ((SmartSceneBean) items.get(position)).isManual();
    }

    @Override
    public void onBindViewHolder(@NonNull List<ISceneUIItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        super.onBindViewHolder(items, position, holder, payloads);

        ((ManualListViewHolder) holder).update(mContext, position, (SmartSceneBean) items.get(position));
    }

    public static class ManualListViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView sceneBg;
        public View viewColor;
        public View viewGradient;
        public SimpleDraweeView sdvIcon;
        public TextView tvTitle;
        public TextView tvActionNum;
        public ImageView ivMore;
        public AnimCardView itemLay;
        public OnCreateByTemplateItemListener mListener;
        public ImageView ivRecomandAdd;

        /**
         * One listener serves all clickable views and tells them apart by view id. The card body
         * opens the scene through onItemClick with a fixed 0, while both the more icon and the
         * recommended add icon go to onEditClick. In each case the bean comes from the clicked
         * view's tag, set in update.
         */
        public View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == itemLay.getId()) {
                    if (mListener != null) {
                        mListener.onItemClick(0, (SmartSceneBean) v.getTag());
                    }
                } else if (v.getId() == ivMore.getId() || v.getId() == ivRecomandAdd.getId()) {
                    if (mListener != null) {
                        mListener.onEditClick((SmartSceneBean) v.getTag());
                    }
                }
                // Runs for every click, whether or not a listener is set or the id matched.
                ClickTracker.track(v);
            }
        };

        public ManualListViewHolder(View itemView, OnCreateByTemplateItemListener listener) {
            super(itemView);

            sceneBg = itemView.findViewById(R.id.scene_bg);
            viewColor = itemView.findViewById(R.id.view_color);
            viewGradient = itemView.findViewById(R.id.view_gradient);
            sdvIcon = itemView.findViewById(R.id.sdv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvActionNum = itemView.findViewById(R.id.tv_action_num);
            ivMore = itemView.findViewById(R.id.iv_more);
            itemLay = itemView.findViewById(R.id.itemLay);
            ivRecomandAdd = itemView.findViewById(R.id.iv_recomand_add);
            mListener = listener;

            // Registered once here, so rebinding a recycled holder only swaps tags and content,
            // not listeners.
            ViewUtil.preventRepeatedClick(itemLay, mOnClickListener);
            ViewUtil.preventRepeatedClick(ivMore, mOnClickListener);
            ViewUtil.preventRepeatedClick(ivRecomandAdd, mOnClickListener);
        }

        public void update(Context context, int pos, SmartSceneBean item) {
            itemLay.setTag(item);
            ivMore.setTag(item);
            ivRecomandAdd.setTag(item);
            // An empty background clears the image with a null URI, so a recycled row does not
            // keep the previous scene's picture.
            if (!TextUtils.isEmpty(item.getBackground())) {
                Uri uri = Uri.parse(item.getBackground());
                sceneBg.setImageURI(uri);
            } else {
                sceneBg.setImageURI((Uri) null);
            }

            // For example, a cover colour of FF8800 becomes #FF8800, and an empty one falls back
            // to #63A993.
            String color = TextUtils.isEmpty(item.getCoverColor()) ? "#63A993" : "#" + item.getCoverColor();
            // The solid colour view and a left-to-right fade from that colour to transparent share
            // the parsed value. If parsing throws, the stack trace is printed and both views keep
            // whatever background they already had.
            try {
                viewColor.setBackgroundColor(Color.parseColor(color));
                int[] colors = new int[2];
                colors[0] = Color.parseColor(color);
                colors[1] = context.getResources().getColor(R.color.transparent);
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                viewGradient.setBackground(gradientDrawable);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(item.getCoverIcon())) {
                Uri uri = Uri.parse(item.getCoverIcon());
                sdvIcon.setImageURI(uri);
                sdvIcon.setColorFilter(Color.WHITE);
            } else {
                sdvIcon.setImageURI((Uri) null);
            }

            tvTitle.setText(item.getName());
            // The count shown is what ActionUtil.getCanExecuteActionNum returns for the scene's
            // actions, formatted with the device locale into the ty_scene_action_count string.
            String formatActionStr = String.format(Locale.getDefault(), context.getString(R.string.ty_scene_action_count), ActionUtil.getCanExecuteActionNum(item.getActions()));
            tvActionNum.setText(formatActionStr);

            // Recommended scenes swap the more icon for the add icon. Both views share the edit
            // click path, so only which icon is visible changes.
            if (item.isRecommended()) {
                ivMore.setVisibility(View.GONE);
                ivRecomandAdd.setVisibility(View.VISIBLE);
            } else {
                ivRecomandAdd.setVisibility(View.GONE);
                ivMore.setVisibility(View.VISIBLE);
            }

            boolean isContainGeo = SceneUtil.isContainGeoFencing(item.getConditions()); //is contain GeoFencing
            // Dim and disable the item when it uses geofencing that is not available
            itemView.setAlpha(isContainGeo && !GeoFencingGate.isAllowed() ? 0.6f : 1f);
            // Clickability is set on every bind, so a holder that was disabled for a geofenced
            // scene becomes clickable again when reused for another scene.
            itemLay.setClickable(!isContainGeo || GeoFencingGate.isAllowed());
            ivMore.setClickable(!isContainGeo || GeoFencingGate.isAllowed());
            ivRecomandAdd.setClickable(!isContainGeo || GeoFencingGate.isAllowed());
        }
    }
}
