/*
 * Topic chooser screen, handed the flattened group and topic rows to show.
 */
package com.tuya.smart.feedback.base.model;

import com.tuya.smart.feedback.base.bean.FeedbackTypeViewBean;

import java.util.ArrayList;

public interface IChooseFeedbackTypeView {
    void updateData(ArrayList<FeedbackTypeViewBean> beans);
}
