package com.tuya.smart.homearmed.base.widget.adapter.entity;

/** An item of a list with several row kinds: its kind picks the row layout. */
public interface MultiItemEntity {
    int getItemType();
}
