/*
 * Groups catalog entries under one category and presents them as a flat sequence whose first
 * position is the category name, with the devices after it. size, getItem and the add, remove and
 * contains helpers all work on the same deviceList.
 */
package com.albelio.sdk.mini.bean;

import java.util.List;

public class FirstDeviceListBean {

    public String categoryName;
    public String productCategoryId;
    public List<DevStudioDeviceBean> deviceList;

    public String getCategoryName() {
        return categoryName;
    }

    public String getProductCategoryId() {
        return productCategoryId;
    }

    public void setProductCategoryId(String productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    public List<DevStudioDeviceBean> getDeviceList() {

        return deviceList;
    }

    /**
     * Counts the header plus the entries: 3 devices give 4. A null list gives 0, not 1, so the
     * header is not counted either.
     */
    public  int size(){

        if(deviceList != null){
            return deviceList.size() + 1;
        }

        return 0;
    }

    /**
     * Position 0 returns categoryName even when deviceList is null; position p>0 returns entry
     * p-1, so getItem(1) is the first device. Positions past the end throw from List.get.
     */
    public Object getItem(int position) {

        if(position == 0){
            return categoryName;
        }
        if(deviceList != null){
            return deviceList.get(position - 1);
        }


        return null;
    }

    /**
     * Requires a non-null deviceList; with a null list this and the next two methods throw
     * NullPointerException.
     */
    public void addItem(DevStudioDeviceBean devStudioDeviceBean) {
        deviceList.add(devStudioDeviceBean);
    }

    /**
     * Matches by equals, which DevStudioDeviceBean does not override, so only the same instance is
     * removed or found.
     */
    public void removeItem(Object object) {
        deviceList.remove(object);
    }

    public boolean containsKey(Object key) {
        return deviceList.contains(key);
    }
    @Override
    public String toString() {
        return "FirstDeviceListBean{" +
                "categoryName='" + categoryName + '\'' +
                ", productCategoryId='" + productCategoryId + '\'' +
                ", deviceList=" + deviceList +
                '}';
    }
}
