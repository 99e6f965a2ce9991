package com.tuya.smart.feedback.base.bean;

import java.util.ArrayList;

/** A group of feedback topics (the app, the user's devices) as the cloud lists them. */
public class FeedbackTypeServerBean {
    private String type;
    private ArrayList<FeedbackBean> list;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<FeedbackBean> getList() {
        return list;
    }

    public void setList(ArrayList<FeedbackBean> list) {
        this.list = list;
    }
}
