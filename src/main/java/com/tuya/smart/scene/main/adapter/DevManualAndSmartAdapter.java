/*
 * Binds a list of SmartSceneBean items as fixed-size scene cards in a RecyclerView, where one
 * adapter-wide viewType chooses the manual or the smart card layout for every row. The constructor
 * measures a card size from the screen width, and the inner view holder reads that size and the
 * viewType from the adapter when it is built. Full binds set name, background, colors and click
 * listeners, and store the adapter position as each clickable view's tag. updateBean and
 * deleteBean change the shared beans list and notify RecyclerView, with updateBean passing an
 * action code as payload so only part of a card is redrawn.
 */
package com.tuya.smart.scene.main.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.biz.api.R;
import com.tuya.smart.uispecs.component.AnimCardView;

import java.util.List;

public class DevManualAndSmartAdapter extends RecyclerView.Adapter<DevManualAndSmartAdapter.ManualAndSmartViewHolder> {
    public static final int TYPE_MANUAL = 1;//手动
    public static final int TYPE_SMART = 2;//智能

    //View的刷新状态
    public static final int ACTION_SMART_SWITCH_TURN  = 0;//智能情景中开关的状态刷新
    public static final int ACTION_PAGE_UPDATE = 1;//其他需要更新数据的地方(场景的名称、背景图片)

    public Activity context;
    public List<SmartSceneBean> beans;
    public View.OnClickListener listener;//条目中的opt以及滚动中点开按钮
    public View.OnClickListener cardListener;//点击卡片
    /**
     * Set once in the constructor and applied to every row; it is separate from RecyclerView's
     * per-item view type, which this adapter does not override.
     */
    public int viewType;
    /**
     * Card width and height in pixels computed by measureItem; the view holder constructor applies
     * them to each card.
     */
    public int itemWight;
    public int itemHeight;


    /**
     * context must be an Activity because measureItem reads its window's display metrics; beans is
     * held by reference, so deleteBean and updateBean change the caller's list.
     */
    public DevManualAndSmartAdapter(Activity context, List<SmartSceneBean> beans, int viewType) {
        this.context = context;
        this.beans = beans;
        this.viewType = viewType;
        measureItem();
    }

    private void measureItem() {
        //测量每个Item的宽高
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int marginWightSum = (int) context.getResources().getDimension(R.dimen.dp_8);
        // Two cards share the screen width: each gets half the width minus the dp_8 dimension, and
        // the height keeps a 4:3 ratio. For example, a 1080 px wide screen with dp_8 resolving to
        // 24 px gives 540 - 24 = 516 px wide and 516 * 3 / 4 = 387 px high.
        itemWight = displayMetrics.widthPixels / 2 - marginWightSum;
        itemHeight = itemWight * 3 / 4;
    }


    //单个删除
    public void deleteBean(int position) {
        beans.remove(position);
        notifyItemRemoved(position);
        // Rebinding the items from position onward rewrites the position tags on the cards that
        // shifted up; without it those tags would still hold their pre-removal positions.
        notifyItemRangeChanged(position, getItemCount());
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setOnPageClickListener(View.OnClickListener listener) {
        this.cardListener = listener;
    }

    /**
     * 刷新数据
     */
    public void updateBean(SmartSceneBean bean, int position, int action) {
        // A null bean is ignored, and position must be a valid index or beans.set throws. The
        // action should be ACTION_SMART_SWITCH_TURN or ACTION_PAGE_UPDATE, because any other value
        // reaches a partial bind that changes nothing.
        if (bean != null) {
            beans.set(position, bean);
            /**
             * 刷新对应的View
             * @see #onBindViewHolder(ManualAndSmartViewHolder, int, List)
             */
            notifyItemChanged(position, action);

        }
    }


    @Override
    public ManualAndSmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The viewType parameter is ignored; the adapter-wide field decides the layout.
        if (this.viewType == TYPE_MANUAL) {
            view = LayoutInflater.from(context).inflate(R.layout.scene_recycler_item_manual, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.scene_recycler_item_smart, parent, false);
        }
        return new ManualAndSmartViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ManualAndSmartViewHolder holder, int position, List<Object> payloads) {
        //若Item不刷新
        if (payloads.isEmpty()) {
            // No payload means a full rebind through the two-argument overload.
            onBindViewHolder(holder, position);
        } else { //刷新Item的部分
            // Only the first payload is read, and it must be an Integer such as the action
            // updateBean passes.
            int action = (int) payloads.get(0);
            SmartSceneBean bean = beans.get(position);

            // Switch styling applies only to smart cards, because manual holders never look up
            // iv_switch or gray_bg.
            if (viewType == TYPE_SMART && action == ACTION_SMART_SWITCH_TURN) {//智能页面的开关打开,关闭样式
                if (bean.isEnabled()) {
                    holder.iv_switch.setImageResource(R.drawable.scene_switch_on);
                    holder.gray_bg.setVisibility(View.GONE);
                } else {
                    holder.iv_switch.setImageResource(R.drawable.scene_switch_off);
                    holder.gray_bg.setVisibility(View.VISIBLE);
                }
            } else if (action == ACTION_PAGE_UPDATE) {
                holder.tv_item_name.setText(beans.get(position).getName());
                // Unlike the full bind, a null background here keeps whatever image the card
                // already shows.
                if (null != beans.get(position).getBackground()) {
                    holder.iv_background.setImageURI(Uri.parse(beans.get(position).getBackground()));
                }

            }
        }

    }

    /**
     * 第一次进入页面
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(ManualAndSmartViewHolder holder, int position) {
        String beanBackground = "";
        if (viewType == TYPE_MANUAL) {
            holder.tv_item_name.setText(beans.get(position).getName());
            beanBackground = beans.get(position).getBackground();
            if (beanBackground == null) {
                Uri uri = Uri.parse("res:///" + R.drawable.scene_bg_gray);
                holder.iv_background.setImageURI(uri);
            } else {
                holder.iv_background.setImageURI(Uri.parse(beans.get(position).getBackground()));
            }
            // Both clickable views carry the adapter position as their tag, so the shared
            // listeners can find the bean from the clicked view; deleteBean keeps these tags
            // current.
            holder.click_area.setTag(position);
            holder.card_view_scene_card.setTag(position);
            holder.click_area.setOnClickListener(listener);
            holder.card_view_scene_card.setOnClickListener(cardListener);
        } else {
            //名称
            holder.tv_item_name.setText(beans.get(position).getName());
            //背景图片
            beanBackground = beans.get(position).getBackground();
            if (beanBackground == null) {
                Uri uri = Uri.parse("res:///" + R.drawable.scene_bg_gray);
                holder.iv_background.setImageURI(uri);
            } else {
                holder.iv_background.setImageURI(Uri.parse(beans.get(position).getBackground()));
            }

            //整体卡片点击
            holder.card_view_scene_card.setTag(position);
            holder.card_view_scene_card.setOnClickListener(cardListener);


            //根据状态加载图片
            if (beans.get(position).isEnabled()) {
                holder.iv_switch.setImageResource(R.drawable.scene_switch_on);
                holder.gray_bg.setVisibility(View.GONE);
            } else {
                holder.iv_switch.setImageResource(R.drawable.scene_switch_off);
                holder.gray_bg.setVisibility(View.VISIBLE);
            }
            //可点击
            if (listener != null) {
                holder.iv_switch.setTag(position);
                holder.iv_switch.setOnClickListener(listener);
            }
        }


        String defaultColor = "63A993";

        String color;
        //若后台没给cover_color,默认取（"#63A993"）
        if (TextUtils.isEmpty(beans.get(position).getCoverColor())) {
            color = "#" + defaultColor;
        } else {
            color = "#" + beans.get(position).getCoverColor();
        }

        // Color.parseColor throws IllegalArgumentException for a cover color that is not valid
        // hex, for example "#GG0000"; the catch only logs it, so the color strip and gradient keep
        // whatever backgrounds they had.
        try {
            //设置背景颜色
            holder.viewColor.setBackgroundColor(Color.parseColor(color));

            //设置渐变
            int[] colors = {Color.parseColor(color), context.getResources().getColor(R.color.transparent)};
            // The gradient fades left to right from the cover color to fully transparent.
            GradientDrawable bgDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            holder.viewGradient.setBackground(bgDrawable);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * An inner, non-static class, so it can read the adapter's viewType, itemWight and itemHeight;
     * views belonging to the other card type stay null.
     */
    public class ManualAndSmartViewHolder extends RecyclerView.ViewHolder {

        //共有
        public View viewColor;//背景颜色
        public View viewGradient;//背景渐变色
        public SimpleDraweeView iv_background;//背景图片
        public TextView tv_item_name;//场景名字
        public AnimCardView card_view_scene_card;//场景卡片


        //手动特有
        public View click_area;//点击区域


        //智能特有
        public ImageView iv_switch;//开关
        public View gray_bg;//开闭时的灰色背景

        public ManualAndSmartViewHolder(View itemView) {
            super(itemView);

            if (viewType == TYPE_MANUAL) {
                //手动模式
                iv_background = itemView.findViewById(R.id.iv_manual_background_image);
                tv_item_name = itemView.findViewById(R.id.tv_manual_name);
                card_view_scene_card = itemView.findViewById(R.id.card_view_manual_card);
                click_area = itemView.findViewById(R.id.click_area);
            } else {
                iv_background = itemView.findViewById(R.id.iv_smart_background_image);
                tv_item_name = itemView.findViewById(R.id.tv_smart_name);
                card_view_scene_card = itemView.findViewById(R.id.card_view_smart_card);
                iv_switch = itemView.findViewById(R.id.iv_smart_switch);
                gray_bg = itemView.findViewById(R.id.gray_bg);
            }
            viewColor = itemView.findViewById(R.id.view_color);
            viewGradient = itemView.findViewById(R.id.view_gradient);
            // Each card gets the measured pixel size as LinearLayout parameters, so all cards in
            // the list have the same dimensions whatever their content.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWight, itemHeight);
            card_view_scene_card.setLayoutParams(layoutParams);

        }
    }
}
