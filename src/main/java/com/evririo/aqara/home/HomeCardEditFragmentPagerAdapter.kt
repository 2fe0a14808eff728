package com.evririo.aqara.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.drabevan.external.utils.json.Jsons
import com.evririo.aqara.home.fragment.EditCardListFragment
import com.evririo.aqara.main.bean.MainPageServiceCardItemBean
import com.evririo.aqara.service.bean.RoomsEntity

/**
 * The pages of the card editor, one per tab: the home's shortcut page first (its roomId is the
 * homeId), then one page per room. Each page is the routed card list of that position; the
 * cards already edited for a position (currentRamData) are handed to its page.
 */
class HomeCardEditFragmentPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    /** Each page as (title, positionId). */
    private val pages = mutableListOf<Pair<String, String>>()

    private var editData: Map<String, MutableList<MainPageServiceCardItemBean>>? = null

    fun getPages(): List<Pair<String, String>> = pages

    fun setData(rooms: List<RoomsEntity>, currentRamData: Map<String, MutableList<MainPageServiceCardItemBean>>?) {
        pages.clear()
        rooms.forEach { pages.add(Pair(it.roomName ?: "", it.roomId ?: "")) }
        editData = currentRamData
    }

    override fun getItemCount(): Int = pages.size

    override fun getItemId(position: Int): Long = pages[position].second.hashCode().toLong()

    override fun containsItem(itemId: Long): Boolean = pages.any { it.second.hashCode().toLong() == itemId }

    override fun createFragment(position: Int): Fragment {
        val positionId = pages[position].second
        val data = editData?.get(positionId)
        return ARouter.getInstance().build("/home/card_edit_fragment")
            .withString(EditCardListFragment.EXTRA_POSITION_ID, positionId)
            .withInt(
                EditCardListFragment.EXTRA_DETAIL_TYPE,
                if (position == 0) EditCardListFragment.MODE_SHORTCUT else EditCardListFragment.MODE_ROOM
            )
            .withString(EditCardListFragment.EXTRA_EDIT_DATA, if (data == null) "" else Jsons.toJson(data))
            .navigation() as Fragment
    }
}
