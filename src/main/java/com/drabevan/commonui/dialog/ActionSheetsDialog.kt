/*
 * Shows a bottom-anchored dialog with an optional title bar, one tappable row per entry and an
 * optional bottom button. The Builder puts the title, bottom text, entries and listener mode into
 * the fragment arguments. onCreate reads them back into the fields, and onViewCreated then calls
 * initView to inflate the rows and attach click handlers. Click listeners are plain fields, not
 * arguments, so they must be set through setItemListener and setBottomListener before the view is
 * created. They are also cleared in onDestroyView.
 */
package com.drabevan.commonui.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.drabevan.commonui.R

class ActionSheetsDialog : BaseDialogFragment() {

    /**
     * Lookups read the current view's children; they must only be read after onViewCreated.
     */
    private val llSheetsContainer: LinearLayout
        get() = view?.findViewById<View>(R.id.layout_sheets) as LinearLayout
    private val tvTitle: TextView get() = view?.findViewById<View>(R.id.tv_title) as TextView
    private val llTitle: LinearLayout get() = view?.findViewById<View>(R.id.layout_title) as LinearLayout
    private val tvActionSheetsBottom: AppCompatButton
        get() = view?.findViewById<View>(R.id.tv_action_sheets_bottom) as AppCompatButton
    /**
     * Listeners are kept in the order added. In one-listener mode only index 0 is used; otherwise
     * listener i serves row i.
     */
    private var mListenerList: MutableList<OnItemClickListener>? = null
    private var mBottomClickListener: View.OnClickListener? = null

    var mTitle: String? = ""
    var mBottomStr: String = ""
    /**
     * This is replaced in onCreate by the arguments list, which can be null if that key is absent,
     * and then no rows are built.
     */
    var mSheetContentList: List<ActionSheetEntity>? = ArrayList()

    /** 是否使用一个点击回调，传false时，回调用setItemListener()添加 */
    var mIsUseOneListener: Boolean? = false

    /** 各 item 点击回调 */
    fun setItemListener(listener: OnItemClickListener) {
        // The list is created on first use, since onDestroyView resets it to null.
        if (mListenerList == null) {
            mListenerList = ArrayList()
        }
        mListenerList?.add(listener)
    }

    // 底部点击监听
    fun setBottomListener(listener: View.OnClickListener) {
        mBottomClickListener = listener
    }

    // 初始化view
    private fun initView() {
        // Removing existing rows first means a repeated call rebuilds the list instead of
        // appending duplicates.
        llSheetsContainer.removeAllViews()

        mSheetContentList?.let { sheetList ->
            val sheetListSize = sheetList.size
            // The count is taken once here, so in per-item mode a listener added after initView
            // runs never gets a row handler.
            val listenerSize = mListenerList?.size ?: 0

            for (i in sheetList.indices) {
                val itemView = LayoutInflater.from(context)
                    .inflate(R.layout.public_item_action_sheets_dialog, null)
                val line = itemView.findViewById<View>(R.id.view_line_bottom) as View
                // Only the last row hides its divider. For example, with 3 entries rows 0 and 1
                // show the line and row 2 hides it.
                if (i == sheetListSize - 1) {
                    line.visibility = View.GONE
                } else {
                    line.visibility = View.VISIBLE
                }
                val tv = itemView.findViewById<View>(R.id.tv_action_sheet) as TextView
                // The row's tag holds its entity, so code with only the view can recover the
                // entry.
                itemView.tag = sheetList[i]
                tv.text = sheetList[i].title
                if (mIsUseOneListener != null) {
                    if (mIsUseOneListener == true) {
                        // Every row calls the first registered listener, passing its own entity so
                        // the listener can tell rows apart.
                        itemView.setOnClickListener { clickedView ->
                            mListenerList?.let { l ->
                                l[0]?.onItemClick(clickedView, sheetList[i])
                            }
                        }
                    } else if (mListenerList != null && listenerSize > i) {
                        // Row i gets a handler only if more than i listeners exist. With 3 rows
                        // and 2 listeners, row 2 has no click handler.
                        itemView.setOnClickListener { clickedView ->
                            mListenerList?.let { l ->
                                l[i]?.onItemClick(clickedView, sheetList[i])
                            }
                        }
                    }
                }
                llSheetsContainer.addView(itemView)
            }
        }

        // 标题
        tvTitle.text = mTitle
        // A null or empty title hides the whole title bar, not just the text.
        llTitle.visibility = if (TextUtils.isEmpty(mTitle)) View.GONE else View.VISIBLE

        // 取消按钮
        tvActionSheetsBottom.text = mBottomStr
        tvActionSheetsBottom.visibility =
            if (!TextUtils.isEmpty(mBottomStr)) View.VISIBLE else View.GONE
        // Without a custom listener the bottom button just dismisses, allowing state loss so it
        // still works after state is saved.
        tvActionSheetsBottom.setOnClickListener(
            if (mBottomClickListener == null) object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dismissAllowingStateLoss()
                }
            } else {
                mBottomClickListener
            }
        )
    }

    override fun getResLayout(): Int {
        return R.layout.public_widget_action_sheets_dialog
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mTitle = it.getString(EXTRA_TITLE)
            // A missing bottom text becomes "", which hides the bottom button.
            mBottomStr = it.getString(EXTRA_BOTTOM_TITLE) ?: ""
            mSheetContentList = it.getParcelableArrayList(EXTRA_CONTENT)
            // getBoolean returns false when the key is absent, so the default is per-item mode.
            mIsUseOneListener = it.getBoolean(EXTRA_IS_USE_SAME_LISTENER)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This uses the themed dialog when a context is attached, and falls back to the base
        // dialog otherwise.
        return context?.let {
            Dialog(it, R.style.publicPickerDialog)
        } ?: super.onCreateDialog(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Listener references are dropped with the view, so callers must register them again
        // before the next view is created.
        mListenerList?.clear()
        mListenerList = null
        mBottomClickListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, entity: ActionSheetEntity)
    }

    /**
     * The defaults are an empty title, empty bottom text, no entries and per-item listener mode.
     */
    public class Builder {
        var title = ""
            private set
        var bottomTitle = ""
            private set
        var sheetContent = ArrayList<ActionSheetEntity>()
            private set
        var useSameListener = false
            private set

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setBottomTitle(bottomTitle: String): Builder {
            this.bottomTitle = bottomTitle
            return this
        }

        fun setSheetContent(sheetContent: ArrayList<ActionSheetEntity>): Builder {
            this.sheetContent = sheetContent
            return this
        }

        fun setUseSameListener(useSameListener: Boolean): Builder {
            this.useSameListener = useSameListener
            return this
        }

        fun build(): ActionSheetsDialog {
            val actionSheetsDialog = ActionSheetsDialog()
            val bundle = Bundle()
            bundle.putString(EXTRA_TITLE, title)
            bundle.putString(EXTRA_BOTTOM_TITLE, bottomTitle)
            bundle.putBoolean(EXTRA_IS_USE_SAME_LISTENER, useSameListener)
            // The entries travel as a parcelable list, so each ActionSheetEntity must be
            // Parcelable.
            bundle.putParcelableArrayList(EXTRA_CONTENT, sheetContent)
            actionSheetsDialog.arguments = bundle
            return actionSheetsDialog
        }
    }

    companion object {
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_BOTTOM_TITLE = "extra_bottom_title"
        const val EXTRA_CONTENT = "extra_content"
        const val EXTRA_IS_USE_SAME_LISTENER = "extra_is_use_same_listener"
    }
}
