/*
 * Shows a list that mixes section titles and device category entries, choosing each row layout
 * from its GrideData view type: 0 gives a title row, and any other value gives a content row with
 * a name, an optional description and an icon. Tapping a content row first tags it with tracking
 * data when the entry has link modes. It then passes the entry, its tag code, an activation type
 * and an identifier to the click callback. The list is kept as the reference passed in, not a
 * copy.
 */
package com.tuya.smart.activator.device.list.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.activator.device.list.R;
import com.tuya.smart.activator.device.list.interfaces.IHandClickCallBack;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.activator.ui.kit.bean.GrideData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ClickTracker;

public class ActivatorAllHandRightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public Context mContext;
    public List<GrideData> grideDataList;
    public IHandClickCallBack iHandClickCallBack;

    public ActivatorAllHandRightAdapter(Context context, List<GrideData> grideDataList, IHandClickCallBack iHandClickCallBack) {
        mContext = context;
        this.grideDataList = grideDataList;
        this.iHandClickCallBack = iHandClickCallBack;
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {

        public TextView config_right_item_type_name;

        public TitleViewHolder(View itemView) {
            super(itemView);
            config_right_item_type_name = itemView.findViewById(R.id.tv_config_type_name_text);
        }
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {

        public ImageView config_right_item_img;
        public TextView config_right_item_tv;
        public TextView config_right_item_category;

        public ContentViewHolder(View itemView) {
            super(itemView);
            config_right_item_img = itemView.findViewById(R.id.config_right_item_img);
            config_right_item_tv = itemView.findViewById(R.id.tv_config_right_item);
            config_right_item_category = itemView.findViewById(R.id.tv_config_right_item_category);
        }
    }

    @Override
    public int getItemCount() {
        return grideDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder and the cast in onBindViewHolder both treat 0 as the title type, so
        // these three places must agree.
        return grideDataList.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only 0 gives a title row; any other type, for example 1 or 2, gets the content layout.
        if (viewType == 0) {
            return new ActivatorAllHandRightAdapter.TitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.activator_hand_right, parent, false));
        } else {
            return new ActivatorAllHandRightAdapter.ContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.activator_item_hand_right, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final GrideData grideData = grideDataList.get(position);
        // The type is read again from the data rather than from the holder, so this cast relies on
        // getItemViewType having returned the same value for this position.
        if (grideData.getViewType() == 0) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            titleViewHolder.config_right_item_type_name.setText(grideData.getTitle());
        } else {
            final ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            final CategoryLevelThirdBean level3Bean = grideData.getCategoryLevelThirdBean();
            // With a null bean no views are filled here, but the content description and click
            // listener below are still applied.
            if (level3Bean != null) {
                contentViewHolder.config_right_item_tv.setText(level3Bean.getName());
                // An empty description sets the label to an empty string. Otherwise a description
                // such as "Wi-Fi" is shown as "(Wi-Fi)".
                if (TextUtils.isEmpty(level3Bean.getActivatorDes())) {
                    contentViewHolder.config_right_item_category.setText("");
                } else {
                    contentViewHolder.config_right_item_category.setText("(" + level3Bean.getActivatorDes() + ")");
                }
                if (!TextUtils.isEmpty(level3Bean.getIcon())) {
                    Uri uri = Uri.parse(level3Bean.getIcon());
                    contentViewHolder.config_right_item_img.setImageURI(uri);
                } else {
                    // With no icon, setImageURI is still called with an empty URI, which replaces
                    // the URI set by an earlier bind of this holder.
                    contentViewHolder.config_right_item_img.setImageURI(Uri.parse(""));
                }
            }
            holder.itemView.setContentDescription(mContext.getString(R.string.auto_test_catalog_mode2_list));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (level3Bean != null) {
                        // This runs before the identifier checks, so the tracking tag is set even
                        // when the tap ends without a callback.
                        fillingPoint(holder.itemView, level3Bean);
                        // Prefer the product id; fall back to the category when there is none
                        String pid = level3Bean.getPid();
                        // Worked case: a pid of "" with category "lamp" leaves activeType 0 and
                        // sends "lamp" as the identifier. A non-empty pid keeps activeType 1.
                        int activeType = 1;
                        if (TextUtils.isEmpty(pid)) {
                            pid = level3Bean.getCategory();
                            activeType = 0;
                        }
                        // With neither a product id nor a category, the tap is tracked but the
                        // callback is skipped.
                        if (TextUtils.isEmpty(pid)) {
                            ClickTracker.trackClick(v);
                            return;
                        }
                        iHandClickCallBack.rightClick(level3Bean, grideData.getTagCode(), activeType, pid);
                    }
                    // This line is reached after the callback or when the bean is null, so each
                    // tap is tracked once on every path.
                    ClickTracker.trackClick(v);
                }
            });
        }

    }

    /**
     * Returns without touching the view when the link mode types are null or empty. Otherwise it
     * stores a map holding only the category under the tracking tag key, replacing any earlier
     * value there.
     */
    private void fillingPoint(View itemView, CategoryLevelThirdBean level3Bean) {
        if (null == level3Bean.getLinkModeTypes() || level3Bean.getLinkModeTypes().isEmpty()) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("category", level3Bean.getCategory());
        itemView.setTag(R.id.network_config_track_business, map);
    }
}
