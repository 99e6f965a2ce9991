package com.tuya.smart.scene.main.activity;

public class SmartCreateActivity extends unnamed.BaseActivity2 {
    @Override
    public String getPageName() {
        return "SmartCreateActivity";
    }
}
