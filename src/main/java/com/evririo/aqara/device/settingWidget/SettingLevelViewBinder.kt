/*
 * Binds a level setting in a multitype RecyclerView list to a stepped seek bar, with one position
 * per entry of the entity's value list. Each JSON object entry gives a tick label from its name
 * field, formatted by TextParseUtils.parseTextPro. While the thumb moves, the entity's value is
 * set from the position through TextParseUtils.matchValue. Releasing the left thumb hands the
 * entity to the constructor's block. Every bind installs a fresh listener, so a recycled holder
 * reports only for its latest entity.
 */
package com.evririo.aqara.device.settingWidget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import com.evririo.aqara.R
import app.device.util2.TextParseUtils
import com.evririo.aqara.device.settingWidget.viewBinder.SettingLevelEntity
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean
import me.drakeet.multitype.ItemViewBinder

class SettingLevelViewBinder(val block: (RecycleActionBean?) -> Unit) : ItemViewBinder<SettingLevelEntity, SettingLevelViewBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: SettingLevelEntity) {
        holder.bindBean(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
            ViewHolder(inflater.inflate(R.layout.widget_level_setting, parent, false))


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var bean: SettingLevelEntity? = null
        // Looked up once per holder and reused on each rebind; the !! throws at creation if the
        // layout has no seek_bar.
        val rangeSeekBar = itemView.findViewById<RangeSeekBar>(R.id.seek_bar)!!
        fun bindBean(bean: SettingLevelEntity) {
            this.bean = bean
            itemView.tag = bean
            // An empty or missing value list leaves the seek bar with its previous setup, but
            // without a listener.
            if ((bean.valueList?.size ?: 0) == 0) {
                rangeSeekBar.setOnRangeChangedListener(null)
                return
            }
            // Positions run from 0 to size minus 1. For 4 entries, gear is 3, which gives a range
            // of 0 to 3 in 3 steps.
            val gear = bean?.valueList?.size?.minus(1) ?: 0
            val list=ArrayList<String>()
            bean?.valueList?.forEach {
                // Entries that are not JSONObject add no label, so the label array can be shorter
                // than the value list.
                if (it is JSONObject) {
                    val name=it.getString("name");
                    val formatString=TextParseUtils.parseTextPro(name)
                    list.add(formatString)
                }
            }
            rangeSeekBar.tag = bean

            rangeSeekBar.setSteps(gear)
            rangeSeekBar.setRange(0f, gear.toFloat(), 0f)
            rangeSeekBar.tickMarkTextArray = list.toTypedArray<CharSequence>()
            rangeSeekBar.setOnRangeChangedListener(object : OnRangeChangedListener {
                override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {

                }

                override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                    if (isLeft) {
                        // Only left-thumb releases report, and they pass the entity bound when
                        // this listener was set.
                        block.invoke(bean!!)
                    }
                }

                override fun onRangeChanged(view: RangeSeekBar?, leftValue: Float, rightValue: Float, isFromUser: Boolean) {
                    // leftValue is truncated toward zero, so 1.9 becomes position 1. An empty
                    // string is the default when nothing matches.
                    bean?.setValue(TextParseUtils.matchValue(bean?.valueList, leftValue.toInt(), ""))
                }

            })
            // Starts at the position matching the current value, or at 0 if none matches, after
            // the new listener is already attached.
            rangeSeekBar.setProgress(TextParseUtils.matchValue(bean?.valueList, bean?.value, 0))
        }
    }
}
