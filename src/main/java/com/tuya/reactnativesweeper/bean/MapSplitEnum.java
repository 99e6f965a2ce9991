package com.tuya.reactnativesweeper.bean;

/**
 * What a tap on a sweeper map picks rooms for: splitting one room or merging rooms.
 */
public enum MapSplitEnum {
    SPLIT,
    MERGE
}
