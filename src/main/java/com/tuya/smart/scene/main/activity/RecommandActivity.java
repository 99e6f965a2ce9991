package com.tuya.smart.scene.main.activity;

public class RecommandActivity extends unnamed.BaseActivity2 {
    @Override
    public String getPageName() {
        return "RecommandActivity";
    }
}
