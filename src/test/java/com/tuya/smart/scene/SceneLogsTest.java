package com.tuya.smart.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.scene.logs.activity.SceneLogDetailActivity;
import com.tuya.smart.scene.logs.activity.SceneLogsActivity;
import com.tuya.smart.scene.logs.adapter.holder.LogReportViewHolder;
import com.tuya.smart.scene.main.view.SceneListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.devices.StandinDevices;

/**
 * The scene logs from the Smart tab's menu: the runs of two scenes run from the tab under today, one with a
 * delay, an automation switched off and a push (each done), one that switches on an automation deleted in
 * the meantime (failed, and its details say why).
 */
@RunWith(RobolectricTestRunner.class)
public class SceneLogsTest {

    @After
    public void tearDown() {
        SceneStart.close();
    }

    @Test
    public void theRunsOfTheTabsScenesAreLoggedWithWhatFailed() {
        SceneStart.home("13500000111");
        String plug = SceneStart.device(StandinDevices.PLUG);
        String seven = SceneStart.scene("Plug at seven", plug, "1", true, SceneStart.timer("07:00"));
        String gone = SceneStart.scene("Plug at eight", plug, "1", true, SceneStart.timer("08:00"));
        SceneStart.scene("Leave home", new JSONObject[0],
                SceneStart.action("dpIssue", plug, new JSONObject().fluentPut("1", false)),
                SceneStart.action("delay", "delay", new JSONObject().fluentPut("minutes", "1").fluentPut("seconds", "0")),
                SceneStart.action("ruleDisable", seven, null),
                SceneStart.action("appPushTrigger", null, null));
        SceneStart.scene("Evening", new JSONObject[0], SceneStart.action("ruleEnable", gone, null));
        SceneListFragment tab = SceneStart.smartTab("13500000111");
        // the automation at eight is deleted on another phone after the tab was loaded
        SceneStart.delete(gone);

        AppStart.click(SceneStart.layout(tab.getActivity()), "Leave home");
        AppStart.click(SceneStart.layout(tab.getActivity()), "Evening");
        assertFalse(SceneStart.stored(seven).getBooleanValue("enabled"));
        AppStart.click(tab.getView(), "More");
        AppStart.click(tab.mMenu.mRootView, "Logs");
        SceneLogsActivity logs = SceneStart.next(tab.getActivity(), SceneLogsActivity.class);

        // today's header, then the two runs, newest first
        assertEquals(3, logs.mAdapter.getItemCount());
        assertEquals("Evening", logs.mAdapter.mData.get(1).getExecuteMessage());
        assertEquals(0, logs.mAdapter.mData.get(1).getExecuteResult());
        assertEquals("Leave home", logs.mAdapter.mData.get(2).getExecuteMessage());
        assertEquals(1, logs.mAdapter.mData.get(2).getExecuteResult());

        SceneStart.layout(logs);
        TextView result = ((LogReportViewHolder) logs.mRecyclerView.findViewHolderForAdapterPosition(1)).mExecResult;
        Spanned text = (Spanned) result.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(result);
        SceneLogDetailActivity detail = SceneStart.next(logs, SceneLogDetailActivity.class);
        assertEquals(1, detail.mActions.getChildCount());
        assertTrue(((TextView) detail.mActions.getChildAt(0)).getText().toString().contains("scene removed"));
    }
}
