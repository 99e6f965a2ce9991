/*
 * RecyclerView adapter for home scenes: items of type 81 get a HomeSceneBackCardView, and all
 * others get a HomeSceneCardView. View type, view creation and binding all branch on the same item
 * type. Card clicks are forwarded to a HomeClickListener when one is set. setData keeps a type-81
 * item from the old list by appending it after the new items. addHomeBackScene removes existing
 * type-81 items before appending the given one.
 */
package com.tuya.smart.list.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.bean.SmartSceneBeanWrapper;
import com.tuya.smart.scene.widget.HomeSceneBackCardView;
import com.tuya.smart.scene.widget.HomeSceneCardView;
import com.tuya.smart.scene.widget.interfaces.OnSmartClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SceneHomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context mContext;
    public HomeClickListener mListener;
    public final List<SmartSceneBeanWrapper> mData = new ArrayList<>();

    public SceneHomeListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        SmartSceneBeanWrapper bean = mData.get(position);
        if (bean != null && bean.getItemType() == 81) {
            // View type 1 marks the type-81 card. Other items use the default type 0, which
            // onCreateViewHolder maps to the regular card.
            return 1;
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new HomeListViewHolder(new HomeSceneBackCardView(parent.getContext()));
        }
        return new HomeListViewHolder(new HomeSceneCardView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Positions outside the list and null items are left unbound, so a recycled view keeps
        // what it showed before.
        if (position < 0 || position >= mData.size()) {
            return;
        }
        final SmartSceneBeanWrapper bean = mData.get(position);
        if (bean == null) {
            return;
        }
        // The card casts below depend on getItemViewType giving the same answer as this branch for
        // the same item.
        HomeListViewHolder viewHolder = (HomeListViewHolder) holder;

        // 81 为回家场景卡片
        if (bean.getItemType() == 81) {
            final HomeSceneBackCardView homeSceneBackCardView = (HomeSceneBackCardView) viewHolder.itemView;
            homeSceneBackCardView.setData(bean, position);
            homeSceneBackCardView.setOnSwitchClickListener(new HomeSceneBackCardView.OnSwitchClickListener() {
                @Override
                public void onSwitchClick(boolean isOpened) {
                    if (mListener != null) {
                        mListener.onHomeBackSwitch(isOpened);
                    }
                }

                @Override
                public void onItemClick() {
                    if (mListener != null) {
                        mListener.onHomeBackItem();
                    }
                }
            });
            // Returning here keeps the back card from being bound as a regular card.
            return;
        }

        final HomeSceneCardView manualAndAutoCardView = (HomeSceneCardView) viewHolder.itemView;
        manualAndAutoCardView.setData(bean, position);
        manualAndAutoCardView.setOnSmartClickListener(new OnSmartClickListener() {
            @Override
            public void onItemClick(SmartSceneBean bean, int position1) {
                if (mListener != null) {
                    // Passes both the position the card reports and the adapter position captured
                    // when binding.
                    mListener.onItemClick(bean, position1, position);
                }
            }

            @Override
            public void onSmartSwitchClick(SmartSceneBean bean, int position) {
                if (mListener != null) {
                    mListener.onSmartSwitchClick(bean, position);
                }
            }

            @Override
            public void onEditClick(SmartSceneBean bean, int position) {
                if (mListener != null) {
                    mListener.onEditClick(bean, position);
                }
            }

            @Override
            public void onAddEditClick(SmartSceneBean bean, int position) {
                if (mListener != null) {
                    mListener.onAddEditClick(bean, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setListener(HomeClickListener listener) {
        mListener = listener;
    }


    public void setData(List<SmartSceneBeanWrapper> list) {
        // If the old list holds several type-81 items, the last one found is kept.
        SmartSceneBeanWrapper homeRackWrapper = null;
        if (mData != null) {
            for (SmartSceneBeanWrapper bean : mData) {
                if (bean == null) {
                    continue;
                }

                if (bean.getItemType() == 81) {
                    homeRackWrapper = bean;
                }
            }
        }

        mData.clear();
        // addAll throws on a null list, so callers must pass a list, even an empty one.
        mData.addAll(list);
        // Example: old [A, H81] and new [B, C] give [B, C, H81].
        if (homeRackWrapper != null) {
            mData.add(homeRackWrapper);
        }
        notifyDataSetChanged();
    }


    public void addHomeBackScene(SmartSceneBeanWrapper homeRackWrapper) {
        if (mData != null) {
            for (Iterator<SmartSceneBeanWrapper> iterator = mData.iterator(); iterator.hasNext(); ) {
                SmartSceneBeanWrapper beanWrapper = iterator.next();
                if (beanWrapper == null) {
                    continue;
                }

                // Every existing type-81 item is removed, so the given wrapper takes their place
                // at the end of the list.
                if (beanWrapper.getItemType() == 81) {
                    iterator.remove();
                }
            }
        }

        // A null argument is added as a null item; getItemViewType and binding treat it as a
        // regular, unbound row.
        mData.add(homeRackWrapper);
        notifyDataSetChanged();
    }

    public static class HomeListViewHolder extends RecyclerView.ViewHolder {
        public HomeListViewHolder(View itemView) {
            super(itemView);
        }
    }


    public static interface HomeClickListener {
        void onItemClick(SmartSceneBean bean, int position, int parentPosition);

        void onSmartSwitchClick(SmartSceneBean bean, int position);

        void onEditClick(SmartSceneBean bean, int position);

        void onAddEditClick(SmartSceneBean bean, int position);

        void onCreateSceneClick(int position);

        void onHomeBackSwitch(boolean isOpened);

        void onHomeBackItem();
    }
}
