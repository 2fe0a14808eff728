package com.drabevan.module.camera.base.ui

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.drabevan.commonui.dialog.BaseDialogFragment
import com.drabevan.module.camera.R

/**
 * The bottom sheet in which the cruise editor picks preset positions: a title, the list of the
 * given rows (drawn by the item providers added, each row's type taken from the row), and, in the
 * multi-choice UI type 1, a confirm button that is enabled while anything is picked. In the
 * single-choice UI type 2 a tap on a row is the choice, so there is no confirm button.
 */
class CameraPositionChooseDialog : BaseDialogFragment() {

    private var title: String = ""
    private var uiType: Int = 1
    private var confirmEnabled = false
    private var confirmListener: View.OnClickListener? = null
    private var itemClickListener: OnItemClickListener? = null
    private var confirmView: TextView? = null

    private val adapter = object : BaseProviderMultiAdapter<Any>() {
        override fun getItemType(data: List<Any>, position: Int): Int {
            val item = data[position]
            return if (item is MultiItemEntity) item.itemType else 0
        }
    }

    fun setTitle(title: String): CameraPositionChooseDialog {
        this.title = title
        return this
    }

    fun setData(data: MutableList<Any>): CameraPositionChooseDialog {
        adapter.setNewInstance(data)
        return this
    }

    fun setUIType(type: Int): CameraPositionChooseDialog {
        uiType = type
        return this
    }

    fun addItemProvider(provider: BaseItemProvider<Any>): CameraPositionChooseDialog {
        adapter.addItemProvider(provider)
        return this
    }

    fun addItemClickListener(listener: OnItemClickListener): CameraPositionChooseDialog {
        itemClickListener = listener
        return this
    }

    fun setOnConfirmClickListener(listener: View.OnClickListener): CameraPositionChooseDialog {
        confirmListener = listener
        return this
    }

    /** Draws the row of this item again (after its selection changed). */
    fun notifyItemChanged(item: Any) {
        val index = adapter.data.indexOf(item)
        if (index >= 0) {
            adapter.notifyItemChanged(index)
        }
    }

    fun updateConfirmBtnEnable(enabled: Boolean) {
        confirmEnabled = enabled
        confirmView?.isEnabled = enabled
    }

    override fun getResLayout(): Int = R.layout.camera_position_choose_dialog

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_position_choose_title).text = title
        val list = view.findViewById<RecyclerView>(R.id.rv_position_choose)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        itemClickListener?.let { adapter.setOnItemClickListener(it) }
        confirmView = view.findViewById<TextView>(R.id.tv_position_choose_confirm).apply {
            visibility = if (uiType == 1) View.VISIBLE else View.GONE
            isEnabled = confirmEnabled
            setOnClickListener(confirmListener)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        confirmView = null
    }
}
