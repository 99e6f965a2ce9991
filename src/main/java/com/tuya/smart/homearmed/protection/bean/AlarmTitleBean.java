package com.tuya.smart.homearmed.protection.bean;

import com.tuya.smart.homearmed.base.widget.adapter.entity.AbstractExpandableItem;
import com.tuya.smart.homearmed.base.widget.adapter.entity.MultiItemEntity;

/** The title row of an alarm (its kind and time); the devices that raised it are its sub items. */
public class AlarmTitleBean extends AbstractExpandableItem<AlarmContentBean> implements MultiItemEntity {
    private String title;
    private String createDate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
