/*
 * Sets up presenter-based screens in a fixed order during creation. The activity registers with
 * AppManager, calls initWindow, sets the layout, passes the intent extras to initBundle, sets up
 * widgets and the toolbar, then creates the presenter. Subclasses override the open hooks to
 * customize each step. On destruction the activity unregisters from AppManager and calls the
 * presenter's onDestroy, if a presenter exists.
 */
package com.tuya.smart.activator.ui.body.ui.activity

import android.os.Bundle
import com.tuya.smart.activator.ui.body.manager.AppManager
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.utils.CommonUtil
import unnamed.BaseActivity2

/**
 * 功能描述：带有Presenter的Activity
 */
abstract class HBaseActivity<T : BasePresenter> : BaseActivity2() {

    abstract fun getLayoutResId(): Int

    // 防止空指针
    var mPresenter: T? = null

    open fun initBundle(bundle: Bundle?) {

    }

    open fun initWindow() {

    }

    open fun initData() {
        // The presenter is created last, after the layout and widgets exist. It stays null unless
        // a subclass overrides providePresenter.
        mPresenter = providePresenter()
    }

    open fun initWidget() {
        initToolbar()
    }

    open fun needImmerseSystemBar(): Boolean {
        return false
    }

    // 提供presenter
    open fun providePresenter(): T? {
        return null
    }

    val defaultSystemBarColor: Int = TyTheme.b1

    open fun systemBarColor(): Int {
        return defaultSystemBarColor
    }

    /**
     * In immersive mode the bar uses systemBarColor, and light or dark bar content is chosen by
     * whether that color is light. Otherwise the parent's default styling applies.
     */
    override fun initSystemBarColor() {
        if (needImmerseSystemBar()) {
            CommonUtil.initSystemBarColor(this, systemBarColor(), true, TyTheme.isLightColor(systemBarColor()))
        } else {
            super.initSystemBarColor()
        }
    }

    override fun getPageName(): String {
        return this.javaClass.simpleName
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.getInst().pushActivity(this)
        // initWindow runs before setContentView, so window changes are made before the layout is
        // set.
        initWindow()
        setContentView(getLayoutResId())
        initBundle(intent.extras)
        initWidget()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        AppManager.getInst().popActivity(this)
        mPresenter?.onDestroy()
    }

}
