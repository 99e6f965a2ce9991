/*
 * Screen for adding or editing a care person, made of a name field and a photo. onCreate reads the
 * edit flag from the intent and, in edit mode, a serialized bean, then builds the toolbar, views,
 * presenter, prefilled data and photo click handler in that order. The save button passes the name
 * to the presenter only when the name is non-empty and a photo is marked as taken. The view
 * interface overrides let the presenter swap the head image, set the photo flag, relabel the photo
 * button and close the screen with result code 1001.
 */
package com.tuya.smart.xhzj_home_ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.tuya.smart.uispecs.component.toast.TYToast
import com.tuya.smart.xhzj_home_ui.R
import com.tuya.smart.xhzj_home_ui.bean.SmartPassCareBean
import com.tuya.smart.xhzj_home_ui.presenter.SmartPassCareAddPresenter
import com.tuya.smart.xhzj_home_ui.view.ISmartPassCareAddView

import unnamed.ActivityLauncher
import unnamed.BaseActivity2
import unnamed.ClickTracker

/**
 * Description : 添加/编辑准入陪护人员
 */

class SmartPassCareAddActivity : BaseActivity2(), ISmartPassCareAddView {

    /**
     * Read from the intent in onCreate before the presenter is built, because the presenter
     * receives it at construction.
     */
    private var isEdit = false
    /**
     * Gates saving. Edit mode sets it true in initData; otherwise only updatePhotoState changes
     * it.
     */
    private var isUpdatePhoto = false
    /**
     * Guards against re-entry, since s.replace in afterTextChanged fires the watcher again. While
     * it is true, oldText is not overwritten by the rejected text and the nested call skips the
     * length check.
     */
    private var ignoreChange = false

    /**
     * Initialized only in edit mode, so reading it in add mode throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bean: SmartPassCareBean

    private lateinit var etName: EditText
    private lateinit var ivHead: ImageView
    private lateinit var llTakePhoto: LinearLayout
    private lateinit var tvTakePhotoTitle: TextView
    private lateinit var mPresenter: SmartPassCareAddPresenter
    private lateinit var mContext: Context
    private lateinit var mActivity: Activity

    /**
     * 初始化presenter
     */
    private fun initPresenter() {
        // Must run after isEdit is read in onCreate.
        mPresenter = SmartPassCareAddPresenter(this, this, this, isEdit)
    }

    /**
     * 初始化页面
     */
    private fun initView() {
        setDisplayHomeAsUpEnabled()
        hideTitleBarLine()
        // A missing name and a missing photo both show the same tip toast. Otherwise edit mode
        // calls updateMemberCare and add mode calls addMemberCare.
        setDisplayRightBlackText {
            etName?.apply {
                val nameEditText = etName.text.toString()
                if (!TextUtils.isEmpty(nameEditText)) {
                    if (isUpdatePhoto) {
                        if (isEdit) {
                            mPresenter?.updateMemberCare(nameEditText)
                        } else {
                            mPresenter?.addMemberCare(nameEditText)
                        }
                    } else {
                        TYToast.show(mContext, mContext.getString(R.string.xhzj_smart_pass_care_no_finish_info_tip))
                    }
                } else {
                    TYToast.show(mContext, mContext.getString(R.string.xhzj_smart_pass_care_no_finish_info_tip))
                }
            }
            ClickTracker.trackClick(it)
        }.apply {
            setTextColor(Color.parseColor("#F59600"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
            text = mContext.resources.getString(R.string.save)
        }

        // The save lambda reads etName only when clicked, so assigning it after the toolbar setup
        // is fine.
        llTakePhoto = findViewById(R.id.ll_take_photo)
        tvTakePhotoTitle = findViewById(R.id.tv_take_photo_title)
        ivHead = findViewById(R.id.iv_head)
        etName = findViewById(R.id.et_name)

        if (isEdit) {
            setTitle(R.string.xhzj_smart_pass_care_edit_tip)
            tvTakePhotoTitle?.apply {
                setText(R.string.xhzj_smart_pass_care_retake_photo_tip)
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.smart_icon_pass_care_retake_photo, 0, 0, 0)
            }

        } else {
            setTitle(R.string.xhzj_smart_pass_care_add_tip)
            tvTakePhotoTitle?.apply {
                setText(R.string.xhzj_smart_pass_care_take_photo_tip)
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.smart_icon_smart_pass_care_camera_bg, 0, 0, 0)
            }
        }

        // Caps the name at four characters by restoring the previous text. For example, with
        // oldText "abcd", typing "e" gives "abcde": 5 > 4 and 5 > 4, so it reverts to "abcd" and
        // the cursor goes to 4. Pasting six characters into an empty field reverts to "".
        // Deletions never trigger the revert.
        etName.addTextChangedListener(object : TextWatcher {
            private var oldText: String = ""
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                if (!TextUtils.isEmpty(s)) {
                    // Keeps the cursor at the end before each change.
                    etName.setSelection(s.toString().length)
                }
                // Takes a snapshot of the last accepted text, skipping the change made by the
                // revert itself.
                if (!ignoreChange) {
                    oldText = s.toString()
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    etName.setSelection(s.toString().length)
                }
            }

            override fun afterTextChanged(s: Editable?) {
                if (!ignoreChange) {
                    ignoreChange = true
                    if (s != null && s.length >= 4) {
                        //超过4个字时恢复为oldText
                        if (s.length > oldText.length && s.length > 4) {
                            s.replace(0, s.length, oldText)
                            // Clamps the cursor to the restored text length.
                            etName.setSelection(Math.min(4, oldText.length))
                        }
                    }
                    ignoreChange = false
                }
            }

        })

    }

    private fun initData() {
        //是否是编辑模式
        if (isEdit) {
            etName.setText(bean.name)
            mPresenter.setId(bean.id)
            mPresenter.setFaceId(bean.faceId)
            // An existing entry already has a photo, so it can be saved without retaking one.
            isUpdatePhoto = true
        }
    }

    private fun initCallBack() {
        llTakePhoto.setOnClickListener { v ->
            mPresenter?.onCameraPermissionOpen()
            ClickTracker.trackClick(v)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only camera results are forwarded to the presenter.
        if (SmartPassCareAddPresenter.CHOOSE_FROM_CAMERA == requestCode) {
            mPresenter.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun getPageName(): String {
        return "SmartPassCareAddActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        mActivity = this
        setContentView(R.layout.activity_home_smart_pass_care_add)

        //判断是新增还是编辑
        isEdit = intent.getBooleanExtra(EXTRA_EDIT, false)
        if (isEdit) {
            //若是编辑模式，从intent中获取对应的bean
            bean = intent.getSerializableExtra(EXTRA_BEAN) as SmartPassCareBean
        }
        // initData needs both etName from initView and mPresenter from initPresenter, so this
        // order must hold.
        initToolbar()
        initView()
        initPresenter()
        initData()
        initCallBack()
    }

    override fun resetHeadImage() {
        ivHead.setImageDrawable(getDrawable(R.drawable.smart_icon_smart_pass_care_head_bg))
    }

    override fun updateHeadImage(url: String?) {
        // Null or empty URLs are not filtered here.
        ivHead.setImageURI(Uri.parse(url))
    }

    override fun updatePhotoState(isUpdate: Boolean) {
        isUpdatePhoto = isUpdate
    }

    override fun closeAndRefresh() {
        val intent = Intent()
        // The caller receives 1001 with an empty intent.
        mActivity.setResult(1001, intent)
        ActivityLauncher.finishActivity(mActivity)
    }

    override fun updatePhotoTextToReUpdate() {
        // Shows the same retake label and icon that edit mode starts with.
        tvTakePhotoTitle?.apply {
            setText(R.string.xhzj_smart_pass_care_retake_photo_tip)
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.smart_icon_pass_care_retake_photo, 0, 0, 0)
        }
    }

    companion object {
        const val EXTRA_EDIT = "edit"
        const val EXTRA_BEAN = "bean"
    }

}
