/*
 * Wraps a device catalog: the outer object holds one DeviceListData, which carries a count and a
 * list of FirstDeviceListBean category groups. Each group in turn holds DevStudioDeviceBean
 * entries.
 */
package com.albelio.sdk.mini.bean;

import java.util.List;

public class AddDeviceListBean {

    public DeviceListData data;

    public DeviceListData getData() {
        return data;
    }

    public void setData(DeviceListData data) {
        this.data = data;
    }

    /**
     * Declared as a non-static inner class, so creating it with new needs an enclosing
     * AddDeviceListBean instance.
     */
    public class DeviceListData {

        public int count;
        public List<FirstDeviceListBean> list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<FirstDeviceListBean> getList() {
            return list;
        }

        public void setList(List<FirstDeviceListBean> list) {
            this.list = list;
        }

        @Override
        public String toString() {
            // Prints under the outer class's label, so the outer toString shows that name twice,
            // e.g. AddDeviceListBean{data=AddDeviceListBean{count=2, list=[...]}}.
            return "AddDeviceListBean{" +
                    "count=" + count +
                    ", list=" + list +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "AddDeviceListBean{" +
                "data=" + data +
                '}';
    }
}
