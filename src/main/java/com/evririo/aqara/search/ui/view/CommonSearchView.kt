/*
 * A search bar built from an inflated layout that holds a cancel button, a clearable input, a
 * search icon and a background view. init first loads resource defaults, then replaces them with
 * any styled attributes given in XML, then calls configView. configView looks up the child views
 * and applies the values. The lateinit views exist only after configView has run from init.
 * Callers then use getSearchView to reach the input and setCancelListener to handle the cancel
 * button.
 */
package com.evririo.aqara.search.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.evririo.aqara.common.ui.ClearableEditText
import com.evririo.aqara.R
import org.jetbrains.anko.sdk27.coroutines.onClick

class CommonSearchView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {

    /**
     *   @property cancelBtn 右边的取消按钮
     *   @property clearableEditText 右边的输入框
     *   @property searchImg 右边的搜索放大镜图标
     *   @property bgView 搜索框的bg view
     */

    private lateinit var cancelBtn: TextView
    private lateinit var clearableEditText: ClearableEditText
    private lateinit var searchImg: ImageView
    private lateinit var bgView: View

    /**
     * Zero unless the attribute is set; at zero configView keeps the layout's text size.
     */
    private var searchTextSize = 0
    private var searchTextColor = 0
    private var searchTextHintColor = 0
    private var searchViewTextHint: String? = null
    private var isShowCancelBtn = true
    private var bgRes: Drawable? = null
    private var contentView: View? = null

    init {
        searchTextColor = context.resources.getColor(R.color.black)
        searchTextHintColor = context.resources.getColor(R.color.color_999999)
        isShowCancelBtn = true
        bgRes = context.resources.getDrawable(R.drawable.common_search_bar_bg_shape)
        searchViewTextHint = context.resources.getString(R.string.homepage_search_by_name_hint)
        // When a root is passed, View.inflate attaches the layout to this view and returns the
        // root. contentView is therefore this FrameLayout, and the findViewById calls search its
        // children.
        contentView = View.inflate(context, R.layout.common_search_layout, this)

        // indices into R.styleable.CommonSearchView
        val array = context.obtainStyledAttributes(attrs, R.styleable.CommonSearchView, defStyleAttr, 0)
        // Each attribute is read only when present, so a missing one keeps the default set above.
        // The fallback arguments act only as a backstop.
        if (array.hasValue(6)) {
            searchTextSize = array.getDimensionPixelSize(6, 13)
        }
        if (array.hasValue(4)) {
            searchTextColor = array.getColor(4,
                    context.resources.getColor(R.color.black))
        }
        if (array.hasValue(5)) {
            searchTextHintColor = array.getColor(5,
                    context.resources.getColor(R.color.color_999999))
        }
        if (array.hasValue(3)) {
            isShowCancelBtn = array.getBoolean(3, true)
        }
        if (array.hasValue(2)) {
            searchViewTextHint = array.getString(2)
        }
        if (array.hasValue(1)) {
            bgRes = array.getDrawable(1)
        }
        // The typed array must not be read after recycle, so every value is copied into fields
        // first.
        array.recycle()
        configView()
    }

    private fun configView() {
        contentView?.also {
            cancelBtn = it.findViewById(R.id.tv_cancel_search)
            clearableEditText = it.findViewById(R.id.search_edit_text)
            searchImg = it.findViewById(R.id.iv_search_icon)
            bgView = it.findViewById(R.id.search_bar_bg)

            cancelBtn.visibility = if (isShowCancelBtn) View.VISIBLE else View.GONE
            // A zero size (no attribute given) leaves the text size from the layout.
            if (searchTextSize > 0) clearableEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, searchTextSize.toFloat())
            clearableEditText.setTextColor(searchTextColor)
            clearableEditText.setHintTextColor(searchTextHintColor)
            // getString can return null for the attribute, which leaves the input with no hint.
            clearableEditText.hint = searchViewTextHint
            bgView.background = bgRes
        }
    }

    /**
     * Returns the input view so callers can read text or attach watchers. It is valid from
     * construction onward, because init runs configView.
     */
    fun getSearchView() : ClearableEditText {
        return clearableEditText
    }

    fun setCancelListener(listener: View.OnClickListener) {
        // The anko coroutine onClick wrapper forwards the clicked view to the given plain
        // listener.
        cancelBtn.onClick { listener.onClick(it) }
    }
}
