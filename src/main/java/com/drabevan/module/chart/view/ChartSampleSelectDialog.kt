/*
 * Shows a bottom-anchored dialog with a titled vertical list of strings and reports the one
 * tapped. newInstance stores the strings and title in the arguments. onViewCreated builds the list
 * in initView, then fills it from those arguments in initData. A tap goes from the binder's click
 * listener to onItemClickListener, which records the index, passes it to the binder, notifies the
 * listener and dismisses. onStart sizes and dims the window each time the dialog becomes visible.
 */
package com.drabevan.module.chart.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drabevan.module.chart.R
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import android.widget.TextView

/**
 * 选择取样数据DialogFragment
 */
class ChartSampleSelectDialog() : AppCompatDialogFragment() {

    /**
     * 初始选中位置
     */
    private var selectedPosition: Int = 0

    /**
     * 设置初始选中位置
     */
    fun setSelectedPosition(position: Int) {
        // This only sets the first highlight if called before onViewCreated, because initView
        // hands the value to the binder there.
        selectedPosition = position
    }

    private var adapter: MultiTypeAdapter? = null

    /**
     * 选项列表
     */
    lateinit var rvItems: RecyclerView

    /**
     * 表示列表项的选择标题
     */
    lateinit var tvTitle: TextView
    private lateinit var showItems: Items

    /**
     * 创建实例
     */
    companion object Companion {
        //字符串数组 选项数据
        const val DATA_LIST_KEY = "dataList"
        const val TITLE_KEY = "title"
        @JvmStatic
        fun newInstance(list: Array<String>, title: String): ChartSampleSelectDialog {
            val args = Bundle()
            args.putStringArray(DATA_LIST_KEY, list)
            args.putString(TITLE_KEY, title)
            // The data goes into the arguments Bundle, so initData reads it back from there rather
            // than from fields.
            return ChartSampleSelectDialog().apply {
                arguments = args
            }
        }
    }

    interface ChartSampleSelectListener {
        fun onSampleSelected(pos: Int, key: String)//回调
    }

    private var chartSampleSelectListener: ChartSampleSelectListener? = null
    fun setChartSelectListener(listener: ChartSampleSelectListener) {
        chartSampleSelectListener = listener
    }

    private var chartSelectBinder: ChartSelectBinder? = null
    var onClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            onItemClickListener(v)
        }
    }

    /**
     * 点击选项回调
     */
    fun onItemClickListener(v: View) {
        // Relies on the clicked view's tag being its item string; any other tag type throws
        // ClassCastException.
        val item = v.tag as String
        // indexOf returns the first match, so with items [a, b, a] a tap on either a gives 0; a
        // string not in the list gives -1.
        selectedPosition = showItems.indexOf(item)//取出对应的参数值存入下标
        // The !! throws NullPointerException if a click arrives before initView has created the
        // binder.
        app.chart2.ChartSelectBinderKt.setSelectedPosition(chartSelectBinder!!, selectedPosition)
        adapter?.notifyItemChanged(selectedPosition)//更新用户ui选择

        // The listener gets both the index and the string; it is optional, so without one the
        // dialog just closes.
        chartSampleSelectListener?.onSampleSelected(selectedPosition, item)//点击选择回调
        dialog?.dismiss()//结束当前dialog
    }

    /**
     * 弹窗样式初始化
     */
    private fun initView(view: View) {
        //样式，弹出动画
        dialog?.window?.setWindowAnimations(R.style.chart_anim_dialog)

        //初始化
        rvItems = view.findViewById(R.id.rv_items)
        tvTitle = view.findViewById(R.id.tv_title)
        showItems = Items()
        adapter = MultiTypeAdapter(showItems)
        rvItems.adapter = adapter

        //弹窗展示的参数值列表显示
        rvItems.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        //单个参数值样式内容
        chartSelectBinder = ChartSelectBinder(onClickListener)
        app.chart2.ChartSelectBinderKt.setSelectedPosition(chartSelectBinder!!, selectedPosition)
        adapter?.let {
            // Every String in showItems is drawn by this one binder.
            it.register(String::class.java, chartSelectBinder!!)
        }
    }

    /**
     * 赋文本值
     */
    private fun initData() {
        // Clearing first stops a second call from appending the argument strings again.
        showItems.clear()//多次调用，参数清空

        val title = arguments?.getString(TITLE_KEY)
        tvTitle.text = title

        //从初始属性值中取
        val dataList = arguments?.getStringArray(DATA_LIST_KEY)
        // With no array in the arguments, the list stays empty under the title.
        dataList?.let {
            //遍历传进来的参数值
            for (key in dataList) {
                showItems.add(key)
            }
        }
        adapter?.notifyDataSetChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //加载弹窗布局
        return inflater.inflate(R.layout.chart_dialog_sample_select, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            //点击外部关闭
            setCanceledOnTouchOutside(true)
            window?.let {
                // params is edited and then written back below, so the dim amount takes effect.
                val params = it.attributes
                //背景
                params.dimAmount = getDimAmount()
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                //背景变暗
                it.setFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                //底部居中，宽度充满屏幕，高度自适应
                it.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
                it.attributes = params
                // MATCH_PARENT width and WRAP_CONTENT height give a full-width sheet as tall as
                // its list.
                it.setLayout(getWidth(), getHeight())
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first, because initData uses tvTitle, showItems and adapter, which
        // initView assigns.
        initView(view)
        initData()
    }

    /**
     * 背景大小
     */
    private fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    private fun getHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * 背景变暗程度
     */
    private fun getDimAmount(): Float {
        // On the 0 to 1 dim scale, 0.35 darkens the content behind the dialog while
        // FLAG_DIM_BEHIND is set.
        return 0.35f
    }
}
