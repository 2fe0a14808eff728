/*
 * Shows a list of choices in a dialog, lets the user keep exactly one selected, and reports that
 * choice when the confirm button is pressed. Builder collects the title, button texts and
 * listeners, icons, gravity and the list, and create passes itself to the constructor, which
 * copies those values and builds the view in init. The dialog keeps choiceIndex and each Choice's
 * selected flag in step: at start it reduces the list to one selected item, and each row tap moves
 * the flag and refreshes the old and new rows. ChoiceItemViewBinder inflates each row, tags it
 * with its adapter position and draws the selected or unselected icon; the shared row click
 * listener reads that tag to find the row.
 */
package com.evririo.aqara.common.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter

class BottomSingleSelectDialog(context: Context, builder: Builder) : Dialog(context, R.style.PickerDialog) {

    private var titleView: TextView? = null
    private var cancelButton: TextView? = null
    private var confirmButton: TextView? = null

    var mRecycleView: RecyclerView? = null

    private var adapter : BaseMultiTypeAdapter? = null

    private var choices = builder.choices

    /**
     * Position of the selected choice, or -1 for none; after initView it stays -1 only when the
     * list is empty.
     */
    private var choiceIndex : Int = -1

    private var title : String = builder.title;
    private var leftBtnText : String = builder.leftBtnText
    private var rightBtnText : String = builder.rightBtnText

    private var selectedIconId : Int = builder.selectedIconId
    private var unselectedIconId  : Int = builder.unselectedIconId

    private var leftClickListener: View.OnClickListener? = builder.leftClickListener
    private var rightClickListener: View.OnClickListener? = builder.rightClickListener

    private var choiceSelectedListener: OnChoiceSelectedListener? = builder.choiceSelectedListener

    private var gravity : Int = builder.gravity

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        val view : View = LayoutInflater.from(context).inflate(R.layout.layout_bottom_single_select_dialog, null)
        titleView = view.findViewById(R.id.tv_title)
        cancelButton = view.findViewById(R.id.btn_cancel)
        confirmButton = view.findViewById(R.id.btn_confirm)
        mRecycleView = view.findViewById(R.id.list)
        titleView?.text = title
        cancelButton?.text = leftBtnText
        confirmButton?.text = rightBtnText
        // A listener given to the builder replaces the default, so the dialog then stays open
        // unless that listener dismisses it.
        cancelButton?.setOnClickListener(leftClickListener ?:
            View.OnClickListener {
                dismiss()
            }
        )
        // A custom right listener also replaces the call to choiceSelectedListener, so the
        // selection is not reported in that case.
        confirmButton?.setOnClickListener(rightClickListener ?:
            View.OnClickListener {
                // The guard covers an empty list, where choiceIndex is still -1.
                if (choiceIndex >= 0) choiceSelectedListener?.onChoiceSelected(choices[choiceIndex])
                dismiss()
            }
        )

        // set default selected item
        for (i in 0 until choices.size) if (choices[i].selected) {
            if (choiceIndex >= 0) choices[choiceIndex].selected = false
            choiceIndex = i
        }
        // With no item flagged, the first one becomes the default, so any non-empty list always
        // starts with a selection.
        if (choiceIndex == -1 && choices.size > 0) {
            choices[0].selected = true
            choiceIndex = 0
        }

        adapter = BaseMultiTypeAdapter()
        adapter!!.setItems(choices)
        // Finds the tapped row from the view tag set in Holder.bind; tapping the row already
        // selected does nothing.
        adapter!!.register(Choice::class.java, ChoiceItemViewBinder(selectedIconId, unselectedIconId, View.OnClickListener {
            var index : Int = it.tag as Int;
            if (index == choiceIndex) {
                return@OnClickListener
            }
            // Clears the old flag before setting the new one and refreshes both rows so their
            // icons are rebound; choices and the adapter share the same list, so the flag changes
            // reach the binder.
            if (choiceIndex >= 0) {
                choices[choiceIndex].selected = false;
                adapter!!.notifyItemChanged(choiceIndex)
            }
            choices[index].selected = true;
            adapter!!.notifyItemChanged(index)
            choiceIndex = index;
        }))
        mRecycleView?.layoutManager = LinearLayoutManager(context);
        mRecycleView?.adapter = adapter

        setContentView(view)

        // Set after setContentView so the window spans the full width, wraps its content in height
        // and sits at the builder's gravity, which defaults to bottom.
        val window = window
        var lp : WindowManager.LayoutParams
        if (window != null) {
            lp = window.attributes
            if (lp != null) {
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                lp.gravity = gravity
                window.attributes = lp;
            }
        }
    }


    /**
     * Holds the defaults until create: empty title, cancel and confirm button texts, no listeners,
     * a checked icon for the selected row, bottom gravity and an empty list.
     */
    class Builder(val context: Context) {
        internal var title: String = ""
        internal var leftBtnText: String = context.getString(R.string.cancel)
        internal var rightBtnText: String = context.getString(R.string.confirm)

        internal var leftClickListener: View.OnClickListener? = null
        internal var rightClickListener: View.OnClickListener? = null

        internal var choiceSelectedListener: OnChoiceSelectedListener? = null

        internal var selectedIconId: Int = R.drawable.list_checked
        internal var unselectedIconId: Int = 0
        internal var gravity = Gravity.BOTTOM

        internal var choices = ArrayList<Choice>();

        fun withTitle(title: String) : Builder {
            this.title = title
            return this
        }

        fun withLeftButton(leftBtn: String, listener: View.OnClickListener?) : Builder {
            leftBtnText = leftBtn;
            leftClickListener = listener
            return this
        }

        fun withRightButton(rightBtn: String, listener: View.OnClickListener?) : Builder {
            rightBtnText = rightBtn;
            rightClickListener = listener
            return this
        }

        fun withChoiceSelectedListener(listener: OnChoiceSelectedListener?) : Builder {
            choiceSelectedListener = listener
            return this
        }

        fun withGravity(gravity: Int) : Builder {
            this.gravity = gravity
            return this
        }

        fun withIcons(selectedIconId: Int, unselectedIconId: Int) : Builder {
            this.selectedIconId = selectedIconId
            this.unselectedIconId = unselectedIconId
            return this
        }

        /**
         * Stores the caller's list itself, so the dialog later sets and clears selected on the
         * caller's Choice objects.
         */
        fun withChoices(choices: ArrayList<Choice>) : Builder {
            this.choices = choices
            return this
        }

        fun create() : BottomSingleSelectDialog {
            return BottomSingleSelectDialog(context, this)
        }
    }


    /**
     * One row of the list; selected is read at startup and then rewritten by the dialog as the
     * user taps rows.
     */
    class Choice {
        var title: String = ""
        var subTitle: String = ""
        var value: String = ""
        var selected: Boolean = false

        constructor(title: String, value: String) {
            this.title = title
            this.value = value
        }

        constructor(title: String, value: String, subTitle: String, selected: Boolean) {
            this.title = title
            this.value = value
            this.subTitle = subTitle
            this.selected = selected
        }

        constructor(title: String, value: String, selected: Boolean) {
            this.title = title
            this.value = value
            this.selected = selected
        }
    }


    class ChoiceItemViewBinder(var selectedIconId: Int, var unselectedIconId: Int,
                               var onItemClickListener: View.OnClickListener)
        : me.drakeet.multitype.ItemViewBinder<Choice, ChoiceItemViewBinder.Holder>() {

        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
            val view: View = inflater.inflate(R.layout.layout_single_choice_item, parent, false)
            // The same listener is attached to every row view; it relies on the tag to tell rows
            // apart.
            view.setOnClickListener(onItemClickListener)
            return Holder(view)
        }

        override fun onBindViewHolder(holder: Holder, choice: Choice) {
            holder.bind(choice);
        }

        inner class Holder(itemView: View): RecyclerView.ViewHolder(itemView) {

            private val titleView: TextView = itemView.findViewById<TextView>(R.id.tv_title)!!
            private val rightIcon: ImageView = itemView.findViewById<ImageView>(R.id.iv_right)!!
            private val subTitleView: TextView = itemView.findViewById<TextView>(R.id.tv_sub_title)!!
            private val bottomDivideLine: ImageView = itemView.findViewById<ImageView>(R.id.iv_divide_line)!!


            internal fun bind(choice: Choice) {
                // The tag is rewritten on every bind so a recycled view reports its current
                // position, not the one it was created for.
                itemView.tag = adapterPosition;
                titleView.text = choice.title;
                // An empty subtitle hides its view, and a non-empty one shows it again, since
                // recycled rows may carry the other state.
                if (choice.subTitle.isEmpty()) {
                    subTitleView.visibility = View.GONE
                } else {
                    subTitleView.text = choice.subTitle
                    subTitleView.visibility = View.VISIBLE
                }
                bottomDivideLine.visibility = View.VISIBLE
                // The icon follows the selected flag, so a notifyItemChanged on a row is enough to
                // update its mark.
                Glide.with(rightIcon).load(if (choice.selected) selectedIconId else unselectedIconId).into(rightIcon);
            }
        }
    }

    /**
     * Called only by the default confirm handler, with the choice at choiceIndex, and never when
     * the list is empty.
     */
    interface OnChoiceSelectedListener {
        fun onChoiceSelected(choice : Choice)
    }
}
