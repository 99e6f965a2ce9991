/*
 * Shows pictures and videos as two tabs, each a fragment in one container, and switches between
 * them by hiding one and showing the other. onCreate reuses the fragments the fragment manager
 * kept under the tags "picture" and "video", or adds both new with the video one hidden. The field
 * fragment tracks the visible page, fragments holds picture then video, and switchFragment flips
 * between them and recolours the tab labels. The edit icon toggles editMode on the visible page.
 */
package com.ralranor.activator.sdk.ys.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.tuya.activator.fusion.sdk.R
import com.ralranor.activator.sdk.ys.fragment.BasePhotoFragment
import com.ralranor.activator.sdk.ys.fragment.PhotoFragment
import com.ralranor.activator.sdk.ys.fragment.PhotoVideoFragment
import unnamed.BaseActivity2
import unnamed.ClickTracker

class PhotoActivity : BaseActivity2() {

    /**
     * Must always be the visible page, since the edit and tab handlers read it.
     */
    lateinit var fragment: BasePhotoFragment
    lateinit var fragments: Array<BasePhotoFragment>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo)
        initToolbar()
        title = "相册"
        setDisplayHomeAsUpEnabled()
        setDisplayRightIconFirst(R.drawable.icon_edit, this::onEditClick)
        findViewById<TextView>(R.id.tv_picture).setOnClickListener(this::onPictureTabClick)
        findViewById<TextView>(R.id.tv_video).setOnClickListener(this::onVideoTabClick)

        // Tag lookup reuses fragments restored after recreation, so they are not added a second
        // time.
        val f1 = supportFragmentManager.findFragmentByTag("picture") as? PhotoFragment ?: PhotoFragment.newInstance()
        val f2 = supportFragmentManager.findFragmentByTag("video") as? PhotoVideoFragment ?: PhotoVideoFragment.newInstance()
        fragments = arrayOf(f1, f2)
        fragment = f1
        // Both being attached means restored state; fragment was just set to f1, so a hidden f1
        // means the video page was showing, and switchFragment realigns the field, tabs and
        // visibility.
        if (f1.isAdded && f2.isAdded) {
            if (f1.isHidden) {
                switchFragment()
            }
            return
        }
        // 视频页先添加再移出显示, 默认显示图片页
        supportFragmentManager.beginTransaction().let {
            it.add(R.id.fl_container, f2, "video")
            it.hide(f2)
            it.add(R.id.fl_container, f1, "picture")
            it.commit()
        }
    }

    private fun onEditClick(view: View) {
        fragment.editMode = !fragment.editMode
        ClickTracker.trackClickEvent(view)
    }

    private fun onPictureTabClick(view: View) {
        // Tapping the tab that is already selected only records the click.
        if (fragment is PhotoVideoFragment) {
            switchFragment()
        }
        ClickTracker.trackClickEvent(view)
    }

    private fun onVideoTabClick(view: View) {
        if (fragment is PhotoFragment) {
            switchFragment()
        }
        ClickTracker.trackClickEvent(view)
    }

    fun switchFragment() {
        // 移出当前页, 切换到另一页并显示
        supportFragmentManager.beginTransaction().let {
            it.hide(fragment)
            if (fragment is PhotoFragment) {
                // Index 1 is the video page, by the order set in onCreate.
                fragment = fragments[1]
                updateTabStyle(findViewById<TextView>(R.id.tv_picture), false)
                updateTabStyle(findViewById<TextView>(R.id.tv_video), true)
            } else {
                updateTabStyle(findViewById<TextView>(R.id.tv_picture), true)
                updateTabStyle(findViewById<TextView>(R.id.tv_video), false)
                fragment = fragments[0]
            }
            it.show(fragment)
            it.commit()
        }
    }

    fun updateTabStyle(view: TextView, selected: Boolean) {
        if (selected) {
            view.setBackgroundColor(resources.getColor(R.color.orange_bg))
            view.setTextColor(Color.WHITE)
        } else {
            view.setBackgroundColor(Color.WHITE)
            view.setTextColor(Color.GRAY)
        }
    }

    override fun getPageName(): String {
        return "PhotoActivity"
    }
}
