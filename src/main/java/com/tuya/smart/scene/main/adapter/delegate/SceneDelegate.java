/*
 * Renders scene-list entries whose SmartSceneBean reports isSmartScene(). The delegate inflates
 * the smart row layout into a SmartListViewHolder and, after the base class tags the row, calls
 * update. update fills the cover background and colour, the title, the action count, the switch
 * image and up to four device icons from the bean. Clicks are routed through view tags: update
 * tags the card, more icon and add icon with the bean and attaches one shared listener that hands
 * the bean to the listener supplied to the delegate.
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

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.scene.api.bean.SceneIcon;
import com.tuya.smart.scene.base.bean.ISceneUIItem;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.biz.api.R;
import com.tuya.smart.scene.util.ActionUtil;
import com.tuya.smart.scene.widget.StatusImageView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.AnimCardView;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import java.util.List;
import java.util.Locale;

import unnamed.ClickTracker;
import unnamed.GeoFencingGate;

public class SceneDelegate extends BaseDelegate {

    /**
     * Passed to each holder at creation; a null value leaves clicks tracked but not forwarded.
     */
    public OnCreateByTemplateItemListener mListener;

    public SceneDelegate(Context context, LayoutInflater mLayoutInflater, OnCreateByTemplateItemListener mListener) {
        super(context, mLayoutInflater);
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new SmartListViewHolder(mLayoutInflater.inflate(R.layout.scene_list_smart_item, parent, false), mListener);
    }

    @Override
    public boolean isForViewType(@NonNull List<ISceneUIItem> items, int position) {
        return items.get(position) instanceof SmartSceneBean
                && ((SmartSceneBean) items.get(position)).isSmartScene() ;
    }

    @Override
    public void onBindViewHolder(@NonNull List<ISceneUIItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        super.onBindViewHolder(items, position, holder, payloads);

        ((SmartListViewHolder) holder).update(mContext, position, (SmartSceneBean) items.get(position));
    }

    public static class SmartListViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView sceneBg;
        public View viewColor;
        public View viewGradient;
        public ImageView ivMore;
        public TextView tvTitle;
        public TextView tvActionNum;
        public ImageView ivSwitch;
        public AnimCardView itemLay;
        public ImageView ivRecomandAdd;
        public StatusImageView sivDevice1;
        public StatusImageView sivDevice2;
        public StatusImageView sivDevice3;
        public StatusImageView sivDevice4;

        public OnCreateByTemplateItemListener mListener;

        /**
         * Tells the clicked view apart by id. The card body calls onItemClick with a fixed 0, and
         * the more and add icons both call onEditClick, each with the bean read from the clicked
         * view's tag.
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
                // Tracks every click, including ones with no listener to forward to.
                ClickTracker.track(v);
            }
        };

        /**
         * Only looks views up here; click listeners are attached in update, on each bind.
         */
        public SmartListViewHolder(View v, OnCreateByTemplateItemListener listener) {
            super(v);
            mListener = listener;
            sceneBg = v.findViewById(R.id.scene_bg);
            viewColor = v.findViewById(R.id.view_color);
            viewGradient = v.findViewById(R.id.view_gradient);
            ivMore = v.findViewById(R.id.iv_more);
            tvTitle = v.findViewById(R.id.tv_title);
            tvActionNum = v.findViewById(R.id.tv_action_num);
            ivSwitch = v.findViewById(R.id.iv_switch);
            itemLay = v.findViewById(R.id.itemLay);
            ivRecomandAdd = v.findViewById(R.id.iv_recomand_add);

            sivDevice1 = v.findViewById(R.id.siv_dev_1);
            sivDevice2 = v.findViewById(R.id.siv_dev_2);
            sivDevice3 = v.findViewById(R.id.siv_dev_3);
            sivDevice4 = v.findViewById(R.id.siv_dev_4);
        }

        /**
         * Fills the given slots in order from SceneUtil.getSmartSceneIcons: slot i shows icon i,
         * and slots past the end of the icon list are hidden. With two icons and four slots, slots
         * 0 and 1 are shown and slots 2 and 3 are set to GONE. With six icons, only the first four
         * appear.
         */
        private void setDeviceView(StatusImageView[] images, SmartSceneBean mSceneBean) {
            List<SceneIcon> icons = SceneUtil.getSmartSceneIcons(mSceneBean);
            for (int i = 0; i < images.length; i++) {
                if (i < icons.size()) {
                    images[i].setVisibility(View.VISIBLE);
                    SceneIcon icon = icons.get(i);
                    // Icons of type "arrow" get background style 0, centred scaling, the arrow
                    // tint colour and no status badge. All other icons get style 2, fit-centre
                    // scaling, a transparent tint, and the removal badge, shown only when the icon
                    // reports it is removed.
                    if (TextUtils.equals(icon.getType(), "arrow")) {
                        images[i].setBackgroundStyle(0);
                        images[i].setMainImageScaleType(ScalingUtils.ScaleType.CENTER);
                        images[i].setImageTint(androidx.core.content.ContextCompat.getColor(TuyaSdk.getApplication(), R.color.scene_card_arrow_color));
                        images[i].setStatusVisible(false);
                    } else {
                        images[i].setBackgroundStyle(2);
                        images[i].setMainImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                        images[i].setImageTint(androidx.core.content.ContextCompat.getColor(TuyaSdk.getApplication(), android.R.color.transparent));
                        images[i].setStatusIcon(R.drawable.scene_device_remove_status_icon);
                        images[i].setStatusVisible(icon.getIsRemoved());
                    }
                    // The URL and the local resource id are set for both kinds of icon, after the
                    // styling above.
                    images[i].setMainImage(icon.getUrl());
                    images[i].setFailureMainImage(icon.getLocalResId());
                } else {
                    images[i].setVisibility(View.GONE);
                }
            }
        }

        public void update(Context context, int pos, SmartSceneBean item) {
            itemLay.setTag(item);
            ivMore.setTag(item);
            ivRecomandAdd.setTag(item);
            // An empty background passes a null URI, so a reused row drops the previous scene's
            // picture.
            if (!TextUtils.isEmpty(item.getBackground())) {
                Uri uri = Uri.parse(item.getBackground());
                sceneBg.setImageURI(uri);
            } else {
                sceneBg.setImageURI((Uri) null);
            }
            // A stored cover colour such as FF8800 becomes #FF8800, and an empty one uses #63A993.
            // The same value paints the solid view and the left-to-right fade from that colour to
            // transparent.
            String color = TextUtils.isEmpty(item.getCoverColor()) ? "#63A993" : "#" + item.getCoverColor();

            viewColor.setBackgroundColor(Color.parseColor(color));
            int[] colors = new int[2];
            colors[0] = Color.parseColor(color);
            colors[1] = context.getResources().getColor(R.color.transparent);
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            viewGradient.setBackground(gradientDrawable);

            // Recommended scenes hide the switch and show the add icon in place of the more icon;
            // both icons lead to onEditClick.
            ivSwitch.setVisibility(item.isRecommended() ? View.GONE : View.VISIBLE);

            if (item.isRecommended()) {
                ivMore.setVisibility(View.GONE);
                ivRecomandAdd.setVisibility(View.VISIBLE);
            } else {
                ivRecomandAdd.setVisibility(View.GONE);
                ivMore.setVisibility(View.VISIBLE);
            }

            tvTitle.setText(item.getName());
            // The count is ActionUtil.getCanExecuteActionNum over the scene's actions, inserted
            // into ty_scene_action_count with the device locale.
            String formatActionStr = String.format(Locale.getDefault(), context.getString(R.string.ty_scene_action_count), ActionUtil.getCanExecuteActionNum(item.getActions()));
            tvActionNum.setText(formatActionStr);
            // The switch image follows isEnabled on every bind.
            if (item.isEnabled()) {
                ivSwitch.setImageResource(R.drawable.scene_switch_on);
            } else {
                ivSwitch.setImageResource(R.drawable.scene_switch_off);
            }
            // The four device slots are passed in layout order, which fixes which icon lands in
            // which slot.
            setDeviceView(new StatusImageView[]{sivDevice1, sivDevice2, sivDevice3, sivDevice4}, item);

            boolean isContainGeo = SceneUtil.isContainGeoFencing(item.getConditions()); //is contain GeoFencing
            // Dim and disable the item when it uses geofencing that is not available
            itemView.setAlpha(isContainGeo && !GeoFencingGate.isAllowed() ? 0.6f : 1f);
            // Listeners are attached on each bind, after the tags above are set, so a click reads
            // the bean of the current item.
            ViewUtil.preventRepeatedClick(itemLay, mOnClickListener);
            ViewUtil.preventRepeatedClick(ivMore, mOnClickListener);
            ViewUtil.preventRepeatedClick(ivRecomandAdd, mOnClickListener);

            // Set on every bind, so a holder reused from a disabled geofenced row becomes
            // clickable again. The switch is included here, unlike in the manual row.
            itemLay.setClickable(!isContainGeo || GeoFencingGate.isAllowed());
            ivMore.setClickable(!isContainGeo || GeoFencingGate.isAllowed());
            ivRecomandAdd.setClickable(!isContainGeo || GeoFencingGate.isAllowed());
            ivSwitch.setClickable(!isContainGeo || GeoFencingGate.isAllowed());
        }
    }
}
