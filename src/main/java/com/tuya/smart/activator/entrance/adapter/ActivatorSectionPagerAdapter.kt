/*
 * Serves a ViewPager from a replaceable fragment array plus an optional title array, and reads the
 * page count, the pages and the titles by the same position.
 */
package com.tuya.smart.activator.entrance.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ActivatorSectionPagerAdapter(val fm: FragmentManager, var fragments: Array<Fragment>) : FragmentPagerAdapter(fm) {

    /**
     * Stays null when the adapter is built through the primary constructor, and getPageTitle then
     * returns null for every page.
     */
    var title: Array<String>? = null

    constructor(fm: FragmentManager, title: Array<String>, fragments: Array<Fragment>): this(fm, fragments) {
        this.title = title
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    fun getFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return title?.get(position)
    }

    fun setFragment(fragments: Array<Fragment>) {
        this.fragments = fragments
    }

    fun resetData(title: Array<String>, fragments: Array<Fragment>) {
        this.title = title
        this.fragments = fragments
        // Notifying makes the pager read the count and the pages again, while setFragment swaps
        // the array without notifying.
        notifyDataSetChanged()
    }
}
