/*
 * Supplies a fixed three-page pager of message fragments (system, home and push) by position, and
 * builds the custom view for each tab. The titles given to the constructor go into a
 * companion-level field, so each new adapter replaces the titles that getTabItemView reads for
 * every instance.
 */
package com.evririo.aqara.message.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.evririo.aqara.R
import com.evririo.aqara.message.ui.fragment.HomeMessageFragment
import com.evririo.aqara.message.ui.fragment.PushMessageFragment
import com.evririo.aqara.message.ui.fragment.SysMessageFragment

class MessageCenterPageAdapter(val mFragmentManager: FragmentManager, val context: Context, val titlesData: Array<String>) : FragmentPagerAdapter(mFragmentManager) {
    companion object {
        /**
         * Reading this before any adapter is constructed throws, because it is lateinit.
         */
        lateinit var titles: Array<String>
        const val TAB_SYSTEM = 0
        const val TAB_HOME = 1
        const val TAB_PUSH = 2
    }

    init {
        titles = titlesData
    }

    override fun getItem(position: Int): Fragment {
        // Each fragment receives its own tab index, and any position outside 0 to 2 falls back to
        // a system page.
        return when (position) {
            TAB_SYSTEM -> SysMessageFragment.newInstance(TAB_SYSTEM)
            TAB_HOME -> HomeMessageFragment.newInstance(TAB_HOME)
            TAB_PUSH -> PushMessageFragment.newInstance(TAB_PUSH)
            else -> SysMessageFragment.newInstance(TAB_SYSTEM)
        }
    }

    override fun getCount(): Int {
        return 3
    }


    /**
     * titles needs an entry at position. INVISIBLE rather than GONE keeps the dot's space, so the
     * tab does not shift when the dot toggles.
     */
    fun getTabItemView(position: Int, isShowDot:Boolean = false): View {
        var inflate = LayoutInflater.from(context).inflate(R.layout.item_msg_center_tab_layout, null)
        var tv_tab_content = inflate.findViewById<View>(R.id.tv_tab_content) as TextView
        tv_tab_content.text = titles[position]
        var ivRedDot = inflate.findViewById<ImageView>(R.id.iv_red_dot)
        ivRedDot.visibility = if(isShowDot) View.VISIBLE else View.INVISIBLE
        return inflate
    }


}
