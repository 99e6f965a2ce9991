/*
 * Base of one row kind in a delegate-driven RecyclerView list of IUIItemBean items. isForViewType
 * leaves the choice to the subclass's isUIItemBeanYouT. onCreateViewHolder inflates the subclass
 * layout, makes the holder and lets an optional operator bind listeners once per holder.
 * onBindViewHolder casts the item to T, lets the subclass fill the holder, then calls the optional
 * holder view listener.
 */
package com.tuya.smart.uispec.list.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.operate.IOperator;

import java.util.List;

import unnamed.AdapterDelegate;

/**
 * A row kind of a ListAdapter: rows of the items isUIItemBeanYouT accepts, inflated from
 * getLayoutResId, filled by updateViewHolder; the operator binds listeners once per holder and
 * the holder view listener may adjust each bound row.
 */
public abstract class BaseUIDelegate<T extends IUIItemBean, VH extends RecyclerView.ViewHolder>
        extends AdapterDelegate<List<IUIItemBean>> {

    public interface HolderViewListener<VH, T> {
        void onGetHolder(VH holder, T bean);
    }

    public Context mContext;
    /**
     * Raw type, set through setHolderViewListener; while it is null, binding skips the extra
     * per-row step.
     */
    public HolderViewListener mHolderViewListener;

    public BaseUIDelegate(Context context) {
        mContext = context;
    }

    public void setHolderViewListener(HolderViewListener<VH, T> listener) {
        mHolderViewListener = listener;
    }

    public abstract int getLayoutResId();

    public abstract boolean isUIItemBeanYouT(IUIItemBean bean);

    public abstract VH generateViewHolder(View view);

    public abstract void updateViewHolder(VH holder, T bean);

    public abstract IOperator generateOperator();

    @Override
    public boolean isForViewType(List<IUIItemBean> items, int position) {
        // The unchecked cast to T in onBindViewHolder relies on this check accepting only T items.
        return isUIItemBeanYouT(items.get(position));
    }

    @Override
    @SuppressWarnings("unchecked")
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // lets the layout root get its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutResId(), parent, false);
        VH holder = generateViewHolder(view);
        IOperator operator = generateOperator();
        // A delegate without an operator returns null, and its holders get no listeners here.
        if (operator != null) {
            operator.listenerBind(holder);
        }
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(List<IUIItemBean> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        T bean = (T) items.get(position);
        updateViewHolder((VH) holder, bean);
        // Runs after updateViewHolder, so it can adjust or override what the subclass set on the
        // row.
        if (mHolderViewListener != null) {
            mHolderViewListener.onGetHolder(holder, bean);
        }
    }
}
