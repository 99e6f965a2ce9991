/*
 * Hosts the language debug list as a passive view. onCreate builds a RecyclerView with
 * MultiLangSelectAdapter and creates LanguageDebugPresenter with this activity as both context and
 * view. It then forwards each adapter button to one presenter method. The presenter sends rows
 * back through updateItems and toggles the full-page loader through showLoading and hideLoading.
 * onDestroy hands teardown to the presenter.
 */
package com.tuya.smart.multilingual.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.multilingual.R;
import com.tuya.smart.multilingual.adapter.MultiLangSelectAdapter;
import com.tuya.smart.multilingual.model.ILanguageDebugView;
import com.tuya.smart.multilingual.presenter.LanguageDebugPresenter;
import com.tuya.smart.uispecs.component.ProgressUtils;

import java.util.ArrayList;

/**
 * Language debugging (route multilingual_debug): the languages to show the app in, fetching the
 * test string package of the app's language bucket, showing string names, back to release.
 */
public class LanguageDebugActivity extends AppCompatActivity implements ILanguageDebugView {
    private MultiLangSelectAdapter mAdapter;
    /**
     * Public, unlike the adapter, and assigned only in onCreate, so every listener call below
     * depends on onCreate having run first.
     */
    public LanguageDebugPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multilingual_activity_language_debug);
        RecyclerView list = findViewById(R.id.rv_language);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MultiLangSelectAdapter(this);
        list.setAdapter(mAdapter);
        // The adapter is attached before the presenter is built, so an updateItems call made while
        // the presenter is being created already has somewhere to put its rows.
        mPresenter = new LanguageDebugPresenter(this, this);
        mAdapter.setOnItemClickListener(new MultiLangSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick() {
                mPresenter.switchAppLanguage();
            }

            @Override
            public void onSwitchToReleaseBtnClick() {
                mPresenter.switchToRelease();
            }

            @Override
            public void showEntryNameBtnClick(boolean isOpen) {
                mPresenter.switchShowEntryName(isOpen);
            }

            @Override
            public void onUpdateResourceBtnClick() {
                mPresenter.updateLanguageResource();
            }

            @Override
            public void onViewResourceBtnClick() {
                mPresenter.viewUpdateResource();
            }
        });
    }

    @Override
    public void updateItems(ArrayList items) {
        // The list is raw-typed, so its element type is unchecked here and must match what the
        // adapter's setData expects.
        mAdapter.setData(items);
    }

    @Override
    public void showLoading() {
        ProgressUtils.showLoadingViewFullPage(this);
    }

    @Override
    public void hideLoading() {
        ProgressUtils.hideLoadingViewFullPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release what it holds once the screen is gone.
        mPresenter.onDestroy();
    }
}
