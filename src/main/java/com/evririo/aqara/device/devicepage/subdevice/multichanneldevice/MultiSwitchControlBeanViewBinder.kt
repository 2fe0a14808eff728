package com.evririo.aqara.device.devicepage.subdevice.multichanneldevice

import android.animation.Animator
import android.animation.ObjectAnimator
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.camera.widget.ElementWidget
import com.evririo.aqara.R
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import com.evririo.aqara.device.devicewidgets.UIElement
import io.reactivex.disposables.CompositeDisposable
import me.drakeet.multitype.ItemViewBinder

/**
 * Row of a multi-switch widget laid out side by side: one switch per ui element of the widget, each tagged with its
 * element; a tap toggles it through SwitchClickListener.
 */
class MultiSwitchControlBeanViewBinder(var viewModel: DeviceViewModel) :
    ItemViewBinder<ElementWidget, MultiSwitchControlBeanViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_multi_switch_control, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, bean: ElementWidget) {
        holder.bind(bean)
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.compositeDisposable.clear()
    }

    class ViewHolder(itemView: View) : SwitchRowHolder(itemView) {

        var dataBean: ElementWidget? = null
        private val mClickListener = SwitchClickListener(this)

        fun bind(bean: ElementWidget) {
            dataBean = bean
            bindElements(bean.uiElements, mClickListener)
        }

        fun playSwitchAnimation(position: Int, bean: ElementWidget, dataKey: String?, targetState: String) {
            playSwitchAnimation(position, bean.uiElements, dataKey, targetState)
        }
    }
}

/**
 * The switches of one multi-switch row, shared by the side-by-side and the top-to-bottom binders.
 */
open class SwitchRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var compositeDisposable = CompositeDisposable()
    private val mSwitchContainer: LinearLayout = itemView.findViewById(R.id.ll_switch_container)
    private val mSwitchViews = mutableListOf<View>()
    private val mSwitchAnimators = SparseArray<Animator>()
    // The value each switch showed before its last optimistic toggle, for revertSwitch.
    private val mPreviousValues = SparseArray<String>()

    fun bindElements(uiElements: List<UIElement>, clickListener: View.OnClickListener) {
        for (i in 0 until mSwitchAnimators.size()) {
            mSwitchAnimators.valueAt(i).cancel()
        }
        mSwitchAnimators.clear()
        mPreviousValues.clear()
        mSwitchViews.clear()
        mSwitchContainer.removeAllViews()
        val inflater = LayoutInflater.from(itemView.context)
        for (element in uiElements) {
            val switchView = inflater.inflate(R.layout.item_multi_switch_channel, mSwitchContainer, false)
            switchView.findViewById<TextView>(R.id.tv_switch_name).text = element.getTitle()
            showState(switchView, element)
            switchView.tag = element
            switchView.setOnClickListener(clickListener)
            mSwitchContainer.addView(switchView)
            mSwitchViews.add(switchView)
        }
    }

    fun getSwitchIndex(view: View): Int = mSwitchViews.indexOf(view)

    fun getSwitchAnimator(position: Int): Animator? = mSwitchAnimators.get(position)

    /**
     * Shows the target state at once, before the device answers: the elements of the data key
     * take the target value and the switch icon fades in to it.
     */
    fun playSwitchAnimation(position: Int, uiElements: List<UIElement>, dataKey: String?, targetState: String) {
        val switchView = mSwitchViews.getOrNull(position) ?: return
        val element = switchView.tag as? UIElement ?: return
        mPreviousValues.put(position, element.value)
        for (uiElement in uiElements) {
            if (uiElement.dataKey == dataKey) {
                uiElement.value = targetState
            }
        }
        element.value = targetState
        showState(switchView, element)
        val icon = switchView.findViewById<ImageView>(R.id.iv_switch)
        val animator = ObjectAnimator.ofFloat(icon, View.ALPHA, 0.3f, 1f).setDuration(300)
        mSwitchAnimators.put(position, animator)
        animator.start()
    }

    /**
     * Puts the switch back to the value it showed before the last toggle (the command failed).
     */
    fun revertSwitch(position: Int) {
        val switchView = mSwitchViews.getOrNull(position) ?: return
        val element = switchView.tag as? UIElement ?: return
        mSwitchAnimators.get(position)?.end()
        element.value = mPreviousValues.get(position, if (element.value == "1") "0" else "1")
        showState(switchView, element)
    }

    private fun showState(switchView: View, element: UIElement) {
        val on = element.value == "1"
        switchView.findViewById<ImageView>(R.id.iv_switch)
            .setImageResource(if (on) R.mipmap.switch_on else R.mipmap.switch_off)
        switchView.isSelected = on
    }
}
