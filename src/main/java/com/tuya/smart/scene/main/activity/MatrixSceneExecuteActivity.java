package com.tuya.smart.scene.main.activity;

public class MatrixSceneExecuteActivity extends unnamed.BaseActivity2 {
    @Override
    public String getPageName() {
        return "MatrixSceneExecuteActivity";
    }
}
