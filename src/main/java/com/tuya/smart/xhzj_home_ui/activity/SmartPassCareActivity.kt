/*
 * Lists care members in a RecyclerView and routes each row action either to another screen or to
 * the presenter. onCreate binds the views and the adapter, then builds the presenter and asks it
 * to load the list. The presenter reports back through updateList, which switches between the
 * content layout and the empty layout. Every child screen is started with request code 1001, and
 * any return reloads the whole list, so changes made there show up without per-screen handling.
 */
package com.tuya.smart.xhzj_home_ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.toast.TYToast
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.smart.xhzj_home_ui.R
import com.tuya.smart.xhzj_home_ui.adapter.SmartPassCareAdapter
import com.tuya.smart.xhzj_home_ui.adapter.SpaceItemDecoration
import com.tuya.smart.xhzj_home_ui.bean.SmartPassCareBean
import com.tuya.smart.xhzj_home_ui.presenter.SmartPassCarePresenter
import com.tuya.smart.xhzj_home_ui.view.ISmartPassCareView

import unnamed.ActivityLauncher
import unnamed.BaseActivity2
import unnamed.ClickTracker

/**
 * Acts as the view side of the presenter, which receives this activity as its ISmartPassCareView
 * callback.
 */
class SmartPassCareActivity : BaseActivity2(), ISmartPassCareView {
    @JvmField
    val TAG = "SmartPassCareActivity"

    /**
     * These lateinit fields are assigned during onCreate; reading one before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mPresenter: SmartPassCarePresenter
    lateinit var mAdapter: SmartPassCareAdapter
    lateinit var mRv: RecyclerView
    lateinit var mBtn: AppCompatButton
    lateinit var mContext: Context
    lateinit var mActivity: Activity
    lateinit var llContent: LinearLayout
    lateinit var llEmpty: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mContext and mActivity both hold this activity; they are passed to the presenter and
        // used for intents, dialogs and toasts.
        mContext = this
        mActivity =this
        setContentView(R.layout.activity_home_smart_pass_care)
        initToolbar()
        initView()
        // The order matters: initView must create mAdapter and the layouts before a load can reach
        // updateList, and initPresenter must run before initData uses mPresenter.
        initPresenter()
        initData()
    }

    private fun initData() {
        mPresenter.getSmartPassCareList()
    }

    private fun initPresenter() {
        mPresenter = SmartPassCarePresenter(mActivity, mContext, this)
    }

    private fun initView() {
        setDisplayHomeAsUpEnabled()
        setTitle(R.string.xhzj_smart_pass_care_tip)
        hideTitleBarLine()

        mRv = findViewById(R.id.rv)
        mBtn = findViewById(R.id.btn_add)
        llContent = findViewById(R.id.ll_content)
        llEmpty = findViewById(R.id.ll_empty)


        // Opens the add screen only when the presenter's getListSize returns true; otherwise it
        // shows a toast saying at most five people can be added. The click is tracked in both
        // cases.
        mBtn.setOnClickListener {
            if(mPresenter.getListSize()) {
                val intent = Intent(mContext, SmartPassCareAddActivity::class.java)
                ActivityLauncher.launch(mContext as Activity, intent, 1001, 0, false)
            }else{
                TYToast.show(mContext,"最多只能添加5人")
            }
            ClickTracker.trackClick(it)
        }

        mAdapter = SmartPassCareAdapter(this)
        // Builds a vertical list, with 16 passed to SpaceItemDecoration to space the items.
        mRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRv.addItemDecoration(SpaceItemDecoration(16));
        mRv.adapter = mAdapter
        mAdapter.setOnItemClick(object :SmartPassCareAdapter.OnItemClick{
            // Editing reuses the add screen: it passes the whole bean as a Serializable plus an
            // edit flag of true, so that screen can tell editing from adding.
            override fun onEditClick(bean: SmartPassCareBean) {
                val intent = Intent(mContext, SmartPassCareAddActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("bean", bean);
                intent.putExtras(bundle)
                intent.putExtra("edit",true)
                startActivityForResult(intent, 1001)
            }

            override fun onCheckedChangeClick(id: String, isEnable: Boolean) {
                // "1" enables, "2" disables
                mPresenter.enableSmartPassCare(id,if(isEnable) "1" else "2")
            }

            override fun onPushClick(bean: SmartPassCareBean) {
                val intent = Intent(mContext, SmartPassCarePushSettingActivity::class.java)
                val bundle = Bundle()
                bundle.putString("id",bean.id);
                intent.putExtras(bundle)
                startActivityForResult(intent, 1001)
            }

            override fun onDeleteClick(bean: SmartPassCareBean) {
                val msg = mContext.getString(R.string.xhzj_smart_pass_care_confrim_delete_tip)
                // Asks for confirmation first. Both buttons return true, and the delete request is
                // sent only on confirm and only when the bean has a non-empty id.
                FamilyDialogUtils.showConfirmAndCancelDialog(
                    mContext, "", msg,
                    mContext.getString(R.string.ty_confirm),
                    mContext.getString(R.string.ty_cancel),
                    true,
                    object : BooleanConfirmAndCancelListener {
                        override fun onConfirm(data: Any?): Boolean {
                            if(!TextUtils.isEmpty(bean.id)){
                                mPresenter.deleteSmartPassCareMember(bean.id)
                            }
                            return true
                        }

                        override fun onCancel(data: Any?): Boolean {
                            return true
                        }

                    })
            }

            override fun onRecordMapClick(bean: SmartPassCareBean) {
                val intent = Intent(mContext, SmartPassCareRecordMapActivity::class.java)
                val bundle = Bundle()
                bundle.putString("id",bean.id);
                intent.putExtras(bundle)
                startActivityForResult(intent, 1001)
            }

        })
    }

    override fun getPageName(): String = TAG

    /**
     * Reloads on every return, whatever the requestCode or resultCode, including when the child
     * screen was cancelled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mPresenter.getSmartPassCareList()
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * A null list and an empty list both show the empty layout and leave the adapter's previous
     * data in place. The null check in isDataEmpty is what lets beans!! hold in the other branch.
     */
    override fun updateList(beans: ArrayList<SmartPassCareBean>?) {
        var isDataEmpty = (beans == null || beans.isEmpty())
        if(!isDataEmpty){
            llContent.visibility = View.VISIBLE
            llEmpty.visibility = View.GONE
            mAdapter.setData(beans!!)
        }else{
            llContent.visibility = View.GONE
            llEmpty.visibility = View.VISIBLE
        }
    }


}
