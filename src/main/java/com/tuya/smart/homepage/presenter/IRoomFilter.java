package com.tuya.smart.homepage.presenter;

import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;

import java.util.List;

/**
 * Narrows the rooms and cards that one registered list view gets.
 */
public interface IRoomFilter {
    List<RoomUIBean> roomFilter(List<RoomUIBean> roomUIBeans);

    List<HomeItemUIBean> clientFilter(List<HomeItemUIBean> homeItemUIBeans);
}
