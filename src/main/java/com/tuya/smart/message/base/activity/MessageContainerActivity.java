/*
 * Hosts the message center's tabs, fed by MessageContainerModel's LiveData. initBeans builds the
 * tab set, and beans later updates the titles. mBeans mirrors the tab order so that a selected
 * tab's position finds its message type, and each selection swaps in a new MessageFragment for
 * that type. initData runs last, after the observers and the tab listener are attached.
 */
package com.tuya.smart.message.base.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.tabs.TabLayout;
import com.tuya.smart.message.R;
import com.tuya.smart.message.base.activity.message.MessageFragment;
import com.tuya.smart.message.base.bean.MessageContainerBean;
import com.tuya.smart.message.base.lifecycle.model.MessageContainerModel;

import java.util.ArrayList;
import java.util.List;

/** The message center: one tab per message type (alarm, home, notice), each showing its MessageFragment. */
public class MessageContainerActivity extends AppCompatActivity {

    private MessageContainerModel mModel;
    private TabLayout mTabs;
    private final List<MessageContainerBean> mBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_activity_container);
        mTabs = findViewById(R.id.message_tabs);
        mModel = new ViewModelProvider(this).get(MessageContainerModel.class);
        mModel.initBeans.observe(this, this::showTabs);
        mModel.beans.observe(this, this::updateTabs);
        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position is used as an index into mBeans, which showTabs and updateTabs
                // keep in tab order.
                show(mBeans.get(tab.getPosition()).getType());
                mModel.onTabClick(MessageContainerActivity.this);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        mModel.initData(this);
    }

    private void showTabs(List<MessageContainerBean> beans) {
        // mBeans is filled before any tab is added, because adding the first tab to an empty
        // TabLayout selects it. That selection calls onTabSelected, which looks up mBeans by
        // position.
        mBeans.clear();
        mBeans.addAll(beans);
        mTabs.removeAllTabs();
        for (MessageContainerBean bean : beans) {
            mTabs.addTab(mTabs.newTab().setText(title(bean)).setIcon(bean.getIcon()).setTag(bean.getTag()));
        }
    }

    private void updateTabs(List<MessageContainerBean> beans) {
        // The loop is bounded by both sizes, so a list longer or shorter than the tab set never
        // indexes past either one.
        for (int i = 0; i < beans.size() && i < mTabs.getTabCount(); i++) {
            mTabs.getTabAt(i).setText(title(beans.get(i)));
        }
        // mBeans is replaced so that later selections read the updated beans.
        mBeans.clear();
        mBeans.addAll(beans);
    }

    /** A tab with new messages is marked with a dot. */
    private static String title(MessageContainerBean bean) {
        return bean.isHasNew() ? bean.getTitle() + " •" : bean.getTitle();
    }

    private void show(int type) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.message_container, MessageFragment.newInstance(type), "message_" + type)
                .commitNow();
    }

    public MessageFragment getShownFragment() {
        return (MessageFragment) getSupportFragmentManager().findFragmentById(R.id.message_container);
    }
}
