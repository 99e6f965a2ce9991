package com.tuya.smart.homepage.device.list.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.tuya.smart.homepage.view.bean.SensorUIBean;
import com.tuya.smart.homepage.view.bean.MonitorUIBean;

import java.util.List;

/**
 * The sensor line of a card: its latest alarm, else its sensor readings; hidden when there is
 * neither or the item is offline.
 */
public class SensorStatusView extends AppCompatTextView {
    public SensorStatusView(Context context) {
        super(context);
    }

    public SensorStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSensorData(MonitorUIBean monitor, List<SensorUIBean> sensors, int switchStatus,
                              boolean online, boolean updating) {
        StringBuilder text = new StringBuilder();
        if (online && monitor != null) {
            text.append("!");
        } else if (online && sensors != null) {
            for (SensorUIBean sensor : sensors) {
                if (text.length() > 0) {
                    text.append("  ");
                }
                text.append(sensor.getContent());
            }
        }
        setText(text);
        setVisibility(text.length() > 0 && !updating ? View.VISIBLE : View.GONE);
    }
}
