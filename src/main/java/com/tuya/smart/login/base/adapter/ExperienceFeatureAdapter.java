/*
 * Feeds a RecyclerView with ExperienceFeatureItemBean entries, showing the first entry as a header
 * row and every later entry as a feature row. Callers hand data in through setDatas, which refills
 * the adapter's own list and triggers a full redraw. getItemViewType picks the row kind from the
 * position alone, onCreateViewHolder inflates the matching layout, and onBindViewHolder copies the
 * title and content into it. Both row kinds read the same two bean fields, and an empty content
 * hides the second text view rather than leaving a blank line.
 */
package com.tuya.smart.login.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.login.R;
import com.tuya.smart.login.base.bean.ExperienceFeatureItemBean;

import java.util.ArrayList;

public class ExperienceFeatureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter: setDatas clears and refills this list instead of swapping the
     * reference, so later edits a caller makes to its own list do not reach the adapter.
     */
    public ArrayList<ExperienceFeatureItemBean> features = new ArrayList<>();

    public Context mContext;
    public static final int VIEW_TYPE_HEAD = 0;
    public static final int VIEW_TYPE_FEATURE = 1;


    public ExperienceFeatureAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        return features != null ? features.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The bean is fetched before the holder type is checked because both row kinds use it; a
        // null entry skips binding for either kind.
        ExperienceFeatureItemBean bean = features.get(position);
        if (holder instanceof ExperienceFeatureHolder) {
            if (bean != null) {
                ((ExperienceFeatureHolder) holder).mFeatureTitle.setText(bean.getTitle());

                // Visibility is set in both branches because holders are recycled: a row that once
                // hid its content must be made visible again when it is reused for an entry that
                // has content.
                if (!TextUtils.isEmpty(bean.getContent())) {
                    ((ExperienceFeatureHolder) holder).mFeatureContent.setVisibility(View.VISIBLE);
                    ((ExperienceFeatureHolder) holder).mFeatureContent.setText(bean.getContent());
                } else {
                    ((ExperienceFeatureHolder) holder).mFeatureContent.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof ExperienceHeaderHolder) {
            if (bean != null) {
                ((ExperienceHeaderHolder) holder).mTitle.setText(bean.getTitle());

                if (!TextUtils.isEmpty(bean.getContent())) {
                    ((ExperienceHeaderHolder) holder).mSubTitle.setVisibility(View.VISIBLE);
                    ((ExperienceHeaderHolder) holder).mSubTitle.setText(bean.getContent());
                } else {
                    ((ExperienceHeaderHolder) holder).mSubTitle.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only position 0 yields VIEW_TYPE_HEAD, so the header layout is built for the first row
        // alone; any other view type falls through to the feature layout.
        if (viewType == VIEW_TYPE_HEAD) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.login_item_experience_head, parent, false);
            return new ExperienceHeaderHolder(view);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.login_item_experience_feature, parent, false);
        return new ExperienceFeatureHolder(view);
    }

    /**
     * Passing null or an empty list leaves zero rows; with three beans, row 0 becomes the header
     * and rows 1 and 2 become features.
     */
    public void setDatas(ArrayList<ExperienceFeatureItemBean> features) {
        this.features.clear();
        if (features != null) {
            this.features.addAll(features);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The header is chosen purely by position, not by any bean field, so the first element
        // given to setDatas supplies the header text.
        if (position == 0) return VIEW_TYPE_HEAD;
        return VIEW_TYPE_FEATURE;
    }

    public class ExperienceHeaderHolder extends RecyclerView.ViewHolder {
        public TextView mTitle;
        public TextView mSubTitle;

        public ExperienceHeaderHolder(View itemView) {
            super(itemView);

            mTitle = itemView.findViewById(R.id.tv_experience_title);
            mSubTitle = itemView.findViewById(R.id.tv_experience_subtitle);
        }
    }

    public class ExperienceFeatureHolder extends RecyclerView.ViewHolder {
        public TextView mFeatureTitle;
        public TextView mFeatureContent;

        public ExperienceFeatureHolder(View itemView) {
            super(itemView);

            mFeatureTitle = itemView.findViewById(R.id.tv_feature_title);
            mFeatureContent = itemView.findViewById(R.id.tv_feature_content);
        }
    }
}
