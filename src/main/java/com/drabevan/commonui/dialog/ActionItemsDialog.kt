/*
 * Shows a full-screen, bottom-anchored dialog that lists tappable action rows with an optional
 * title. Each row is either centered text or an icon plus text. Callers usually fill it through
 * Builder, whose build copies the title, actions, listener, highlighted index and row type into a
 * new dialog. All of these must be set before the view is created, because onCreateView and
 * initView read them once to inflate the rows. Tapping a row reports its list index to the
 * DialogInterface.OnClickListener without dismissing, while tapping the surrounding root view
 * dismisses. Lifecycle and click events are also forwarded to SensorsDataAutoTrackHelper.
 */
package com.drabevan.commonui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.drabevan.commonui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.util.ArrayList

/**
 * Implementing DialogInterface lets the fragment pass itself as the dialog argument of
 * OnClickListener.onClick, and lets the listener close it through cancel or dismiss.
 */
class ActionItemsDialog : DialogFragment(), DialogInterface {

    companion object{
        // Text-only items, centered
        const val TYPE_CENTER: Int = 100
        // Items with a left icon
        const val TYPE_LEFT: Int = 101
    }

    private  var mTitle: String? = null
    /**
     * Each pair holds an icon drawable resource id (first) and a label (second); a pair's position
     * in this list is the index reported to the listener.
     */
    private  val mActionContentList: MutableList<Pair<Int, String>> = ArrayList()
    private var onClickListener: DialogInterface.OnClickListener? = null
    /**
     * Index of the row whose label is drawn in the primary colour; the default -1 equals no list
     * index, so no row is highlighted.
     */
    var defaultCheckPosition: Int = -1

    /**
     * Only read while the view is being built, so changing it later has no effect on rows already
     * inflated.
     */
    var viewType:Int= TYPE_LEFT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same style resource is passed as both the style and the theme argument of setStyle.
        val style: Int = R.style.publicFullDialogStyle
        setStyle(style, style)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window: Window? = dialog.window
        // The window of the created dialog is assumed present; the !! throws a
        // NullPointerException if it is null.
        val windowParams = window!!.attributes
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Matching the parent in both directions makes the window cover the screen, so root_view
        // spans it and catches taps outside the rows.
        windowParams.gravity = Gravity.BOTTOM
        window.attributes = windowParams
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView: View = inflater.inflate(R.layout.public_dialog_action_items_layout, container, false)
        rootView.findViewById<FrameLayout>(R.id.root_view).setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                dismissFromView(view)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
        val llContainer = rootView.findViewById<LinearLayout>(R.id.layout_container)

        // Icon rows align left; TYPE_CENTER or any other value centers the container's children.
        llContainer.gravity= if(viewType== TYPE_LEFT) Gravity.LEFT else Gravity.CENTER
        initView(rootView)
        return rootView
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun dismissFromView(view: View) {
        dismiss()
    }

    private fun initView(rootView: View) {
        val tvTitle = rootView.findViewById<TextView>(R.id.tv_title)
        // TextUtils.isEmpty is true for both null and an empty string, and either case hides the
        // title together with its divider line.
        if (TextUtils.isEmpty(mTitle)) {
            tvTitle.visibility = View.GONE
            val horizontalLine = rootView.findViewById<View>(R.id.horizontal_line)
            horizontalLine.visibility = View.GONE
        } else {
            tvTitle.text = mTitle
        }

        val actionContainer = rootView.findViewById<LinearLayout>(R.id.ll_action_container)

        // A viewType other than these two constants builds no rows, leaving only the title.
        if(viewType== TYPE_CENTER){
            buildCenterTextView(actionContainer)
        } else if(viewType == TYPE_LEFT){
            buildIconView(actionContainer)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clearing here means that showing the same instance again lists no actions unless
        // addAction or addActionAll is called before its view is recreated.
        mActionContentList.clear()
    }

    fun addAction(actionIconID: Int, actionName: String) {
        mActionContentList.add(Pair(actionIconID, actionName))
    }

    override fun cancel() {
        dismiss()
    }

    /**
     * Replaces the current actions instead of appending to them; a null actionList throws a
     * NullPointerException through the !!.
     */
    fun addActionAll(actionList: List<Pair<Int, String>>?) {
        mActionContentList.clear()
        mActionContentList.addAll(actionList!!)
    }

    fun setTitle(title: String?) {
        mTitle = title
    }

    fun setOnClickListener(clickListener: DialogInterface.OnClickListener?) {
        onClickListener = clickListener
    }

    private fun buildCenterTextView(container: LinearLayout) {
        mActionContentList.indices.forEach {
            val actionView: View = LayoutInflater.from(context).inflate(R.layout.public_dialog_action_item_layout_center, container, false)
            val actionItem = mActionContentList[it]
            val tvActionName = actionView.findViewById<TextView>(R.id.tv_action_name)
            // A row gets the primary colour only when its index equals defaultCheckPosition; every
            // other row uses the dark grey colour.
            tvActionName.setTextColor(
                resources.getColor(if (it == defaultCheckPosition) R.color.public_colorPrimary else R.color.public_color_333333)
            )
            tvActionName.text = actionItem.second
            // The tag carries the row's index into the shared click handler. For example, the
            // third row has tag 2 and calls onClick(this, 2). Rows never dismiss the dialog
            // themselves.
            actionView.tag = it
            actionView.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(view: View) {
                    onClickListener?.onClick(this@ActionItemsDialog, view.tag as Int)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            })
            // The params are not null because inflate was given the container as parent. Only
            // centered rows get their height forced to the px60 dimension.
            val layoutParams = actionView.layoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = container.resources.getDimension(R.dimen.px60).toInt()
            container.addView(actionView)
        }
    }

    private fun buildIconView(container: LinearLayout) {
        mActionContentList.indices.forEach{
            val actionView: View = LayoutInflater.from(context).inflate(R.layout.public_dialog_action_item_layout, container, false)
            val actionItem = mActionContentList[it]
            val ivActionIcon = actionView.findViewById<ImageView>(R.id.iv_left)
            // The pair's first value is used directly as a drawable resource id.
            ivActionIcon.setImageResource(actionItem.first)
            val tvActionName = actionView.findViewById<TextView>(R.id.tv_action_name)
            tvActionName.setTextColor(
                resources.getColor(if (it == defaultCheckPosition) R.color.public_colorPrimary else R.color.public_color_333333)
            )
            tvActionName.text = actionItem.second
            actionView.tag = it
            actionView.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(view: View) {
                    onClickListener?.onClick(this@ActionItemsDialog, view.tag as Int)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            })

            // Icon rows keep the height defined in their own layout, unlike centered rows.
            container.addView(actionView)
        }
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }


    class Builder {
        private var title: String? = null
        private val actionContentList: MutableList<Pair<Int, String>> = ArrayList()
        private var onClickListener: DialogInterface.OnClickListener? = null
        private var defaultCheckPosition: Int = -1
        private var viewType:Int = TYPE_LEFT

        fun setViewType(viewType: Int): Builder {
            this.viewType = viewType
            return this
        }

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun addAction(actionIconID: Int, actionName: String): Builder {
            actionContentList.add(Pair(actionIconID, actionName))
            return this
        }

        fun addActionName(actionName: String): Builder {
            // Text-only actions store -1 as the icon id; buildCenterTextView never reads the icon.
            return addAction(-1, actionName)
        }

        fun addActionNames(actionNames: Array<String>): Builder {
            actionNames.indices.forEach {
                actionContentList.add(Pair(-1, actionNames[it]))
            }
            return this
        }

        fun setOnClickListener(clickListener: DialogInterface.OnClickListener?): Builder {
            onClickListener = clickListener
            return this
        }

        fun setDefaultCheckPosition(position: Int): Builder {
            defaultCheckPosition = position
            return this
        }

        fun build(): ActionItemsDialog {
            val dialog = ActionItemsDialog()
            dialog.setTitle(title)
            // addActionAll copies the elements into the dialog's own list, so clearing the
            // builder's list afterwards leaves the dialog's actions intact. A reused Builder
            // starts with no actions but keeps its title, listener, highlighted index and type.
            dialog.addActionAll(actionContentList)
            dialog.setOnClickListener(onClickListener)
            dialog.defaultCheckPosition = defaultCheckPosition
            dialog.viewType = viewType
            actionContentList.clear()
            return dialog
        }
    }
}
