/*
 * Shows a single-choice list in a full-width dialog with one button, placed at the bottom of the
 * window unless the builder sets another gravity. Builder collects the title, choices, icons,
 * gravity and listeners, and the dialog copies them into its fields when it is constructed.
 * initView makes sure exactly one row is selected when the list has any rows, then binds the rows
 * with ChoiceItemViewBinder. Tapping an unselected row moves the checked flag to it, refreshes
 * both affected rows, reports the choice and closes the dialog. The Choice objects are the
 * builder's own list, so their checked flags change in place.
 */
package com.evririo.aqara.common.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter
import me.drakeet.multitype.ItemViewBinder

/**
 * 底部带有一个按钮的单选对话框
 */
class BottomSingleBtnSelectDialog(context: Context, builder: Builder) :
    Dialog(context, R.style.PickerDialog) {

    private var mTvTitle: TextView? = null
    private var mBtnLeft: TextView? = null

    var mRecycleView: RecyclerView? = null
    private var mAdapter: BaseMultiTypeAdapter? = null

    /**
     * This is the same ArrayList the builder holds, not a copy, so setChecked calls below change
     * the caller's Choice objects.
     */
    private var mChoices = builder.getChoices()
    /**
     * Index of the row shown as selected, or -1 while the list is empty; the click handler uses it
     * to find the row to uncheck.
     */
    private var mChoiceIndex = -1

    private var mTitle = builder.getTitle()
    private var mLeftBtn = builder.getLeftBtn()
    private var mRightBtn = builder.getRightBtn()

    private var mSelectedIconId = builder.getSelectedIconId()
    private var mUnselectedIconId = builder.getUnselectedIconId()

    private var mOnLeftClickListener = builder.getOnLeftClickListener()

    private var mOnChoiceSelectedListener = builder.getOnChoiceSelectedListener()

    private var mGravity = builder.getGravity()

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block has to
     * stay below the fields; moved above them, initView would read unset values.
     */
    init {
        initView(context)
    }

    private fun initView(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_single_btn_select_dialog, null)

        mTvTitle = view.findViewById(com.drabevan.lib.chart.R.id.tv_title)
        mBtnLeft = view.findViewById(R.id.btn_cancel)

        mRecycleView = view.findViewById(R.id.list)

        mTvTitle?.text = mTitle
        mBtnLeft?.text = mLeftBtn
        // A caller-supplied listener replaces the default dismiss entirely, so that listener must
        // close the dialog itself if it should close.
        mBtnLeft?.setOnClickListener(mOnLeftClickListener ?: View.OnClickListener {
            this.dismiss()
        })

        // When several choices arrive checked, the last one wins: with rows 1 and 3 checked,
        // mChoiceIndex ends as 3.
        var size = mChoices.size
        for (i in 0 until size) {
            if (mChoices[i].isChecked()) mChoiceIndex = i
        }

        // With no checked choice and at least one row, the first row is checked. An empty list
        // leaves the index at -1.
        if (mChoiceIndex == -1 && mChoices.size > 0) {
            mChoiceIndex = 0
            mChoices[mChoiceIndex].setChecked(true)
        }

        mAdapter = BaseMultiTypeAdapter()
        mAdapter!!.setItems(mChoices)
        mAdapter!!.register(
            Choice::class.java, ChoiceItemViewBinder(
                mSelectedIconId, mUnselectedIconId,
                View.OnClickListener {
                    // The row position comes from the tag that Holder.bind stores on the item
                    // view, because one listener instance serves every row.
                    val index = it.tag as Int

                    // Tapping the row that is already selected does nothing: the dialog stays open
                    // and the listener is not called.
                    if (index == mChoiceIndex) return@OnClickListener

                    // The guard skips the uncheck step while no row has been selected yet. Only
                    // the old and the new rows are refreshed, not the whole list.
                    if (mChoiceIndex >= 0) {
                        mChoices[mChoiceIndex].setChecked(false)
                        mAdapter!!.notifyItemChanged(mChoiceIndex)
                    }

                    mChoices[index].setChecked(true)
                    mAdapter!!.notifyItemChanged(index)

                    mChoiceIndex = index
                    if (mOnChoiceSelectedListener != null) {
                        mOnChoiceSelectedListener!!.onChoiceSelected(mChoices[mChoiceIndex])
                    }
                    // The dialog closes only after the listener has received the new choice.
                    this.dismiss()
                })
        )

        mRecycleView?.layoutManager = LinearLayoutManager(context)
        mRecycleView?.adapter = mAdapter

        setContentView(view)

        //for custom dialog view
        var window = this.window
        // Stretches the dialog window to full width and to the height of its content, and places
        // it by the builder's gravity, which defaults to Gravity.BOTTOM.
        if (window != null) {
            var layoutParams = window.attributes

            if (layoutParams != null) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.gravity = mGravity
                if (this.window != null)
                    this.window!!.attributes = layoutParams
            }
        }
    }

    /**
     * One row of the list. The subtitle defaults to empty, which hides its text view, and checked
     * defaults to false.
     */
    class Choice {
        private var title: String = ""
        private var subTitle: String = ""
        private var checked = false

        constructor(title: String) {
            this.title = title
        }

        constructor(title: String, checked: Boolean) {
            this.title = title
            this.checked = checked
        }

        constructor(title: String, subTitle: String, checked: Boolean) {
            this.title = title
            this.subTitle = subTitle
            this.checked = checked
        }

        fun getSubTitle(): String {
            return subTitle
        }

        fun getTitle(): String {
            return title
        }

        fun isChecked(): Boolean {
            return checked
        }

        fun setSubTitle(subTitle: String) {
            this.subTitle = subTitle
        }

        fun setTitle(title: String) {
            this.title = title
        }

        fun setChecked(checked: Boolean) {
            this.checked = checked
        }
    }

    /**
     * Offers two sets of writers with the same effect: setX methods return nothing, while the
     * short-named methods return this so calls can be chained. The dialog reads these values only
     * while it is constructed. Later changes have no effect on a dialog that already exists,
     * except changes to the Choice objects in the list.
     */
    class Builder constructor(private val context: Context) {
        private var choices: ArrayList<Choice> = ArrayList()

        private var title = ""

        /**
         * The default button texts come from the context's string resources when the Builder is
         * created.
         */
        private var leftBtn = context.getString(R.string.cancel)

        private var rightBtn = context.getString(R.string.confirm)

        private var selectedIconId = R.drawable.list_checked

        private var unselectedIconId: Int = 0

        private var onLeftClickListener: View.OnClickListener? = null

        private var onChoiceSelectedListener: OnChoiceSelectedListener? = null

        private var gravity: Int = Gravity.BOTTOM

        fun setLeftBtn(leftBtn: String) {
            this.leftBtn = leftBtn
        }

        fun setRightBtn(rightBtn: String) {
            this.rightBtn = rightBtn
        }

        fun setTitle(title: String) {
            this.title = title
        }

        fun setSelectedIconId(selectedIconId: Int) {
            this.selectedIconId = selectedIconId
        }

        fun setUnselectedIconId(unselectedIconId: Int) {
            this.unselectedIconId = unselectedIconId
        }

        fun setGravity(gravity: Int) {
            this.gravity = gravity
        }

        fun setChoices(choices: ArrayList<Choice>) {
            this.choices = choices
        }

        fun setOnChoiceSelectedListener(onChoiceSelectedListener: OnChoiceSelectedListener?) {
            this.onChoiceSelectedListener = onChoiceSelectedListener
        }

        fun setOnLeftClickListener(onLeftClickListener: View.OnClickListener?) {
            this.onLeftClickListener = onLeftClickListener
        }

        /**
         * Every call creates a new dialog from the builder's current values.
         */
        fun build(): BottomSingleBtnSelectDialog {
            return BottomSingleBtnSelectDialog(context, this)
        }

        /**
         * Sets both the button text and its listener in one call. Passing null restores the
         * default dismiss behaviour.
         */
        fun leftButton(leftBtn: String, onLeftClickListener: View.OnClickListener?): Builder {
            this.leftBtn = leftBtn
            this.onLeftClickListener = onLeftClickListener
            return this
        }

        fun onChoiceSelectedListener(onChoiceSelectedListener: OnChoiceSelectedListener?): Builder {
            this.onChoiceSelectedListener = onChoiceSelectedListener
            return this
        }

        fun gravity(gravity: Int): Builder {
            this.gravity = gravity
            return this
        }

        /**
         * Sets both icon resource ids in one call. The selected icon defaults to
         * R.drawable.list_checked.
         */
        fun iconIds(selectedIconId: Int, unselectedIconId: Int): Builder {
            this.selectedIconId = selectedIconId
            this.unselectedIconId = unselectedIconId
            return this
        }

        /**
         * The list is stored by reference. Filling or changing it before build() affects what the
         * dialog shows.
         */
        fun choices(choices: ArrayList<Choice>): Builder {
            this.choices = choices
            return this
        }

        fun title(title: String): Builder {
            this.title = title
            return this
        }

        fun getContext(): Context {
            return context
        }

        fun getChoices(): ArrayList<Choice> {
            return choices
        }

        fun getGravity(): Int {
            return gravity
        }

        fun getLeftBtn(): String {
            return leftBtn
        }

        fun getOnChoiceSelectedListener(): OnChoiceSelectedListener? {
            return onChoiceSelectedListener
        }

        fun getOnLeftClickListener(): View.OnClickListener? {
            return onLeftClickListener
        }

        fun getRightBtn(): String {
            return rightBtn
        }

        fun getSelectedIconId(): Int {
            return selectedIconId
        }

        fun getTitle(): String {
            return title
        }

        fun getUnselectedIconId(): Int {
            return unselectedIconId
        }
    }

    /**
     * Creates and fills the rows for Choice items. It holds the two icon ids and the single click
     * listener that all rows share.
     */
    internal class ChoiceItemViewBinder constructor(
        private var selectedIconId: Int, private var unselectedIconId: Int,
        private var onItemClickListener: View.OnClickListener
    ) : ItemViewBinder<Choice, ChoiceItemViewBinder.Holder>() {

        fun getOnItemClickListener(): View.OnClickListener {
            return onItemClickListener
        }

        fun getSelectedIconId(): Int {
            return selectedIconId
        }

        fun getUnselectedIconId(): Int {
            return unselectedIconId
        }

        fun setOnItemClickListener(onItemClickListener: View.OnClickListener) {
            this.onItemClickListener = onItemClickListener
        }

        fun setSelectedIconId(selectedIconId: Int) {
            this.selectedIconId = selectedIconId
        }

        fun setUnselectedIconId(unselectedIconId: Int) {
            this.unselectedIconId = unselectedIconId
        }

        /**
         * The listener is attached once per created view, not on every bind, so it cannot tell
         * rows apart by itself. It depends on the tag that bind() sets.
         */
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
            val view = inflater.inflate(R.layout.layout_single_choice_item, parent, false)
            view.setOnClickListener(onItemClickListener)
            return Holder(view)
        }

        override fun onBindViewHolder(holder: Holder, choice: Choice) {
            holder.bind(choice)
        }

        /**
         * This is an inner class so that bind reads the binder's current icon ids. A setter call
         * therefore shows up the next time a row is bound.
         */
        internal inner class Holder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

            private val tvTitle: TextView = itemView.findViewById(com.drabevan.lib.chart.R.id.tv_title)

            private val ivRight: ImageView = itemView.findViewById(R.id.iv_right)

            private val tvSubTitle: TextView = itemView.findViewById(R.id.tv_sub_title)

            private val bottomDivideLine: ImageView = itemView.findViewById(R.id.iv_divide_line)

            fun bind(choice: Choice) {
                // Records the row position for the shared click listener, which reads it back as
                // an Int.
                itemView.tag = adapterPosition

                tvTitle.text = choice.getTitle()

                // An empty subtitle hides its view (GONE) so that it takes no space. Setting it
                // VISIBLE again is needed because recycled views keep their earlier state.
                if (choice.getSubTitle().isEmpty()) {
                    tvSubTitle.visibility = View.GONE
                } else {
                    tvSubTitle.text = choice.getSubTitle()
                    tvSubTitle.visibility = View.VISIBLE
                }
                bottomDivideLine.visibility = View.VISIBLE

                // Glide loads the drawable resource id that matches the checked state into the
                // right-hand icon.
                Glide.with(ivRight)
                    .load(if (choice.isChecked()) selectedIconId else unselectedIconId)
                    .into(ivRight)
            }
        }
    }

    /**
     * Called once for each tap that moves the selection, with the newly checked Choice, just
     * before the dialog closes.
     */
    interface OnChoiceSelectedListener {
        fun onChoiceSelected(choice: Choice)
    }
}
