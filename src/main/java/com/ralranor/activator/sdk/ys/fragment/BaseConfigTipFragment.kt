/*
 * Base fragment for configuration tip screens. It inflates the fragment_config_tip layout and,
 * once the view exists, runs four subclass hooks in a fixed order. Subclasses supply argument
 * parsing, view setup, data loading and listener wiring.
 */
package com.ralranor.activator.sdk.ys.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tuya.activator.fusion.sdk.R
import com.syteno.stencil.base.fragment.BaseFragment

abstract class BaseConfigTipFragment : BaseFragment() {
    override fun onAttach(context: Context) {
        super.onAttach(context)
        setContext(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(context).inflate(R.layout.fragment_config_tip, container, false)

    }

    /**
     * Arguments are read before the views are set up, and listeners are wired last, so each hook
     * runs after the ones before it have finished.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initArguments()
        initView()
        initData()
        initListeners()
    }

    /**
     * 初始化参数
     */
    abstract fun initArguments()

    /**
     * 初始化布局
     */
    abstract fun initView()

    /**
     * 初始化数据
     */
    abstract fun initData()

    /**
     * 初始化监听器
     */
    abstract fun initListeners()
    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setContext(context: Context) {
        // 不保存传入的 context
    }
}
