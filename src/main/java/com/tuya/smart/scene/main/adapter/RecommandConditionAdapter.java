/*
 * Shows recommended scene conditions as rows, each wrapping a RecommendSceneCondition whose entity
 * type decides the icon, the texts and whether a no-device tip appears. It reuses the view holder
 * and row layout of the task adapter, and keeps its own list, which setData replaces as a whole.
 * For timer conditions it builds the title from the first expression's time, repeat and date
 * fields, following the device's language and 12-hour setting.
 */
package com.tuya.smart.scene.main.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.iotfusion.api.scene.bean.RecommendSceneCondition;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.scene.base.bean.RecommendSceneConditionWrapper;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.base.utils.TimeTransferUtils;
import com.tuya.smart.scene.biz.api.R;
import com.tuya.smart.utils.CommonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class RecommandConditionAdapter extends RecyclerView.Adapter<RecommandTaskAdapter.RecommandViewHolder> {
    public Context mContext;
    public List<RecommendSceneConditionWrapper> mData;

    /**
     * The list starts empty and belongs to the adapter; setData copies the given items into it
     * instead of keeping the caller's list.
     */
    public RecommandConditionAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setData(List<RecommendSceneConditionWrapper> data) {
        mData.clear();
        // A null or empty argument simply clears the rows, and notifyDataSetChanged runs in either
        // case.
        if (null != data && !data.isEmpty()) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecommandTaskAdapter.RecommandViewHolder holder, int position) {
        RecommendSceneConditionWrapper conditionWrapper = mData.get(position);
        RecommendSceneCondition recommend = conditionWrapper.recommendSceneCondition;
        // The tip is reset first because holders are recycled; only the entity types checked next
        // can show it again.
        holder.tvNoDeviceTip.setVisibility(View.GONE);
        // These entity types use the condition's own icon or the device placeholder, and they show
        // the no-device tip only when the wrapper reports both hasEmptyDevice and isDpType.
        if (recommend.getEntityType() == 1
                || recommend.getEntityType() == 11
                || recommend.getEntityType() == 9
                || recommend.getEntityType() == 13
                || recommend.getEntityType() == 7) {
            if (TextUtils.isEmpty(recommend.getIcon())) {
                holder.sdvDevice.setImageResource(R.drawable.scene_control_device_big);
            } else {
                holder.sdvDevice.setImageURI(Uri.parse(recommend.getIcon()));
            }
            holder.tvNoDeviceTip.setVisibility(conditionWrapper.hasEmptyDevice && conditionWrapper.isDpType? View.VISIBLE: View.GONE);
        } else if (recommend.getEntityType() == 6) {
            //事件类型为定时任务
            holder.sdvDevice.setImageResource(R.drawable.scene_timer_big);
        } else if (recommend.getEntityType() == 99) {
            holder.sdvDevice.setImageResource(R.drawable.scene_click_execute_big);
        } else {
            if (!TextUtils.isEmpty(recommend.getIcon())) {
                holder.sdvDevice.setImageURI(Uri.parse(recommend.getIcon()));
            } else {
                holder.sdvDevice.setImageResource(R.drawable.scene_condition_default);
            }
        }
        // Texts are chosen by a second branch on the entity type, separate from the icon branch
        // above, so a new type needs handling in both.
        if (recommend.getEntityType() == 6) {
            List<Object> exprs = recommend.getExpr();
            // An empty or missing expression list leaves the title and subtitle untouched. The
            // first expression must be a Map with String values under time, loops and date, or the
            // casts throw ClassCastException.
            if (null != exprs && exprs.size() > 0) {
                Map map = (Map) exprs.get(0);
                String time = (String) map.get("time");
                String loops = (String) map.get("loops");

                String showRepeat = "";
                if (!TextUtils.isEmpty(loops)) {
                    // SceneUtil turns loops into a repeat label; an empty loops string leaves the
                    // label empty, and that later blanks the whole title.
                    showRepeat = SceneUtil.loopsToShowRepeat(loops);
                }
                // When loops equals 0000000, the repeat label is replaced by the one-off date. The
                // date is parsed as yyyyMMdd and reformatted with the scene_month_day pattern for
                // Chinese, or as MM/dd otherwise. A missing date keeps the SceneUtil label, and a
                // parse failure is only logged, with the same result.
                if (!TextUtils.isEmpty(showRepeat) && TextUtils.equals(loops, "0000000")) {
                    //不重复的短显示年月日
                    try {
                        String dateString = (String) map.get("date");
                        if (!TextUtils.isEmpty(dateString)) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                            Date day = sdf.parse(dateString);
                            if (CommonUtil.isChineseLang()) {
                                sdf = new SimpleDateFormat(mContext.getString(R.string.scene_month_day));
                                showRepeat = sdf.format(day);
                            } else {
                                showRepeat = new SimpleDateFormat("MM/dd").format(day);
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                holder.tvSubtitle.setVisibility(View.VISIBLE);
                holder.tvTitle.setVisibility(View.VISIBLE);
                holder.tvSubtitle.setText(mContext.getString(R.string.timer));
                if (CommonUtil.isTimeMode12Hour(mContext)) {
                    // The title is the repeat label, a space, then the time, converted from
                    // 24-hour form in 12-hour mode; for example, label X and time 08:00 give "X
                    // 08:00" in 24-hour mode, and an empty label gives an empty title.
                    holder.tvTitle.setText(!TextUtils.isEmpty(showRepeat) ? showRepeat + " " + TimeTransferUtils.twentyfourTo12(time) : "");
                } else {
                    holder.tvTitle.setText(!TextUtils.isEmpty(showRepeat) ? showRepeat + " " + time : "");
                }
            }
        } else if (99 == recommend.getEntityType()) {
            holder.tvSubtitle.setVisibility(View.GONE);
            holder.tvTitle.setText(R.string.scene_click_execute);
        } else if (11 == recommend.getEntityType()) {
            // The subtitle shows the extra info's members only when they are present; otherwise it
            // is not changed.
            ConditionExtraInfoBean extraInfoBean = recommend.getExtraInfo();
            if (null != extraInfoBean) {
                String members = extraInfoBean.getMembers();
                if (!TextUtils.isEmpty(members)) {
                    holder.tvSubtitle.setText(members);
                }
            }
            // Title visibility follows whether the display expression is empty, and the text is
            // set either way.
            if (TextUtils.isEmpty(recommend.getExprDisplay())) {
                holder.tvTitle.setVisibility(View.GONE);
            } else {
                holder.tvTitle.setVisibility(View.VISIBLE);
            }
            holder.tvTitle.setText(recommend.getExprDisplay());
        } else if (1 == recommend.getEntityType()) {
            // 事件中文名
            holder.tvTitle.setText(recommend.getEntityName());
            // 设备元素展示
            if (TextUtils.isEmpty(recommend.getExprDisplay())) {
                holder.tvSubtitle.setVisibility(View.GONE);
            } else {
                holder.tvSubtitle.setVisibility(View.VISIBLE);
            }
            holder.tvSubtitle.setText(recommend.getExprDisplay());
        }else {
            // The fallback swaps the roles used for type 1: the entity name goes in the subtitle,
            // and the display expression goes in the title, which is hidden when that expression
            // is empty.
            holder.tvSubtitle.setText(recommend.getEntityName());
            if (TextUtils.isEmpty(recommend.getExprDisplay())) {
                holder.tvTitle.setVisibility(View.GONE);
            } else {
                holder.tvTitle.setVisibility(View.VISIBLE);
            }
            holder.tvTitle.setText(recommend.getExprDisplay());
        }
    }

    @Override
    public RecommandTaskAdapter.RecommandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the shared recommendation row layout and wraps it in the task adapter's holder,
        // which supplies the icon, title, subtitle and no-device tip views.
        View view = LayoutInflater.from(mContext).inflate(R.layout.scene_item_recommand, parent, false);
        return new RecommandTaskAdapter.RecommandViewHolder(view);
    }
}
