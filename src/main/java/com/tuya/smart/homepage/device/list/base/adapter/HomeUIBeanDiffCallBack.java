/*
 * Supplies DataLoader with the old and new displayed item lists for diffing. Both item identity
 * and content are judged only by runtime class, so two items of the same class at any positions
 * count as identical.
 */
package com.tuya.smart.homepage.device.list.base.adapter;

import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.List;

import unnamed.DataLoader;

public class HomeUIBeanDiffCallBack extends DataLoader.Callback {

    public List<IHomeUIItem> mOldDataList;

    public List<IHomeUIItem> mNewDataList;

    public HomeUIBeanDiffCallBack(List<IHomeUIItem> oldData, List<IHomeUIItem> newData){
        mOldDataList = oldData;
        mNewDataList = newData;
    }


    @Override
    public int getOldListSize() {
        return mOldDataList.size();
    }

    @Override
    public int getNewListSize() {
        return mNewDataList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        IHomeUIItem oldItem = mOldDataList.get(oldItemPosition);
        IHomeUIItem newItem = mNewDataList.get(newItemPosition);
        // For example an old list [device, device] against a new [device, group], where group is
        // another class, differs only at the second position.
        return oldItem.getClass() == newItem.getClass();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        IHomeUIItem oldItem = mOldDataList.get(oldItemPosition);
        IHomeUIItem newItem = mNewDataList.get(newItemPosition);
        // Because contents are judged by class alone, changed fields inside an item of the same
        // class are not reported as a change.
        return oldItem.getClass() == newItem.getClass();
    }
}
