/*
 * Hosts a RecyclerView in a resumed plain Activity and registers two row delegates with a
 * ListAdapter. The adapter is fed one clickable-text bean and one switch bean, and the list is
 * laid out by hand so its rows exist as children. The test then checks that hasNew shows the red
 * dot, that a row click hands its bean to the text listener, and that checking the switch hands
 * the switch bean, now open, to the switch listener.
 */
package com.tuya.smart.uispec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispec.list.adapter.ListAdapter;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.plug.text.TextBean;
import com.tuya.smart.uispec.list.plug.text.clickable.ClickableTextBean;
import com.tuya.smart.uispec.list.plug.text.clickable.ClickableTextUIDelegate;
import com.tuya.smart.uispec.list.plug.text.switchbt.SwitchTextBean;
import com.tuya.smart.uispec.list.plug.text.switchbt.SwitchTextUIDelegate;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The UI kit's settings list: each row kind shows its items, a tap and a switch reach their listeners. */
@RunWith(RobolectricTestRunner.class)
public class ListDelegatesTest {

    @Test
    public void rowsShowAndReportTapsAndSwitches() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The fixed size matches the explicit measure and layout below, and that pass is what
        // makes the RecyclerView create child views; without it getChildAt returns null.
        activity.setContentView(list, new FrameLayout.LayoutParams(1080, 1920));

        ClickableTextUIDelegate clickable = new ClickableTextUIDelegate(activity);
        SwitchTextUIDelegate switches = new SwitchTextUIDelegate(activity);
        final List<TextBean> tapped = new ArrayList<>();
        final List<SwitchTextBean> switched = new ArrayList<>();
        // The method references collect every bean passed to a listener, so the test can count
        // calls and inspect what was delivered.
        clickable.setOnTextItemClickListener(tapped::add);
        switches.setOnSwitchListener(switched::add);
        List<BaseUIDelegate> delegates = new ArrayList<>();
        delegates.add(clickable);
        delegates.add(switches);
        ListAdapter adapter = new ListAdapter();
        adapter.setDelegates(delegates);
        list.setAdapter(adapter);

        ClickableTextBean about = new ClickableTextBean();
        about.setText("About");
        about.setHasNew(true);
        SwitchTextBean night = new SwitchTextBean();
        night.setText("Night mode");
        List<IUIItemBean> items = new ArrayList<>();
        items.add(about);
        items.add(night);
        // Item order sets the positions: the clickable row at 0 and the switch row at 1, which
        // getChildAt(0) and getChildAt(1) rely on.
        adapter.updateDataNotify(items);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        View aboutRow = list.getChildAt(0);
        assertEquals(View.VISIBLE, aboutRow.findViewById(R.id.iv_red_dot).getVisibility());
        aboutRow.performClick();
        assertEquals(1, tapped.size());
        assertEquals("About", tapped.get(0).getText());

        SwitchButton toggle = list.getChildAt(1).findViewById(R.id.switch_button);
        // setChecked alone, with no click, must reach the switch listener, and the bean it reports
        // carries the new open state.
        toggle.setChecked(true);
        assertEquals(1, switched.size());
        assertTrue(switched.get(0).isOpen());
    }
}
