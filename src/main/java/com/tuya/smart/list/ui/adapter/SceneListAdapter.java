package com.tuya.smart.list.ui.adapter;

public class SceneListAdapter {
}
