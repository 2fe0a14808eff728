/*
 * Feeds a ViewPager2 with one DeviceListFragment per room. syncPage must run first: it copies the
 * rooms and builds a parallel list of (type, roomId) pairs, giving the first room the first-page
 * type and every other room the other type. Page ids are room id hash codes, so a fragment stays
 * with its room when the list is reordered. getFragment finds a live page by the "f" plus item id
 * tag that FragmentStateAdapter assigns.
 */
package com.evririo.aqara.home

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import com.evririo.aqara.service.bean.RoomsEntity

class DeviceFragmentPagerAdapter(fragment:Fragment) :FragmentStateAdapter(fragment) {
    var fragment:Fragment = fragment
    var fragmentTagList = mutableListOf<Pair<Int,String>>()
    val positionList = mutableListOf<RoomsEntity>()
    override fun createFragment(position: Int): Fragment {

        // Reads the pair syncPage built for this position, so the two lists must stay the same
        // length.
        return DeviceListFragment.newInstance(fragmentTagList[position].second,fragmentTagList[position].first)

    }

    override fun getItemCount(): Int {
        return fragmentTagList.size
    }

    override fun getItemId(position: Int): Long {
        // Outside the synced range, the position itself becomes the id.
        return if (position in 0 until positionList.size)
            positionList[position].roomId.hashCode().toLong() else
            position.toLong()
    }

    /**
     * ViewPager2 asks this for old ids; returning false for a room no longer present lets its
     * fragment be removed.
     */
    override fun containsItem(itemId: Long): Boolean {
        positionList.forEach {
            if (it.roomId.hashCode().toLong() == itemId) {
                return true
            }
        }
        return false
    }

    fun syncPage(positionList: MutableList<RoomsEntity>) {
        this.positionList.clear()
        this.positionList.addAll(positionList)
        fragmentTagList.clear()
        val count = positionList.size
        for (position in 0 until count) {
            if (position == 0){
                fragmentTagList.add(Pair(DeviceListFragment.firstType(),positionList[position].roomId))
            }else{
                fragmentTagList.add(Pair(DeviceListFragment.otherType(),positionList[position].roomId))

            }


        }
    }

    override fun onBindViewHolder(holder: FragmentViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        if (position in 0 until positionList.size) {
            // Stores the room on the page's container view.
            holder.itemView.tag = positionList[position]
        }
    }
    fun getFragment(position:Int):DeviceListFragment?{

        return fragment.childFragmentManager.findFragmentByTag("f" + getItemId(position)) as DeviceListFragment?
    }

}
