package com.tuya.smart.scene.condition.view;

import java.util.List;

/** The page that sets how long a data point must hold its value. */
public interface IChooseTimeView {
    void showTitle(String title);

    void showOperators(String chosen, List<String> operators);

    int getChooseOperator();

    void showHMNumberPicker(long maxSeconds, long value);

    void showHMSNumberPicker(long maxSeconds, long value);

    void showMSNumberPicker(long maxSeconds, long value);
}
