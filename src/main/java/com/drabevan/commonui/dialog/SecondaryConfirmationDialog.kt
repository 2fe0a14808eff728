/*
 * Builds a confirmation dialog on BaseDialogFragment in one of three button layouts: delete,
 * confirm with cancel, or a single button. Callers chain the setters to store gravity, text,
 * layout type and listeners in fields, then show the fragment. onViewCreated reads those fields
 * once to find the views, wire the clicks and style the buttons, so setters called after the view
 * exists change only the fields and not what is on screen. Gravity sets both the width reported to
 * the base class and whether the rounded white background is applied.
 */
package com.drabevan.commonui.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import commonui.dialog.edit.OnDialogResultListener
import com.drabevan.commonui.R

class SecondaryConfirmationDialog : BaseDialogFragment(){
    /**
     * Values taken by setUIType and setUiType; for any other value onViewCreated leaves the button
     * styling as the layout defines it.
     */
    companion object{
        /**
         * 删除类型的弹窗
         */
        const val UI_TYPE_DELETE = 1000
        /**
         * 取消一确认的弹窗
         */
        const val UI_TYPE_CONFIRM_CANCEL = 1001
        /**
         * 单个按钮的哪窗
         */
        const val UI_TYPE_SINGLE_BUTTON = 1002
    }

    private var confirmView:TextView? = null
    private var cancelView:TextView? = null
    private var editView:EditText? = null
    private var titleView:TextView? = null
    private var confirmClickListener: OnDialogResultListener? = null
    private var cancelClickListener: OnDialogResultListener? = null
    /**
     * Bottom by default; Gravity.CENTER switches to a narrower width and a rounded background.
     */
    private var gravity: Int = Gravity.BOTTOM
    private var content:String = ""
    private var cancelString:String = ""

    /**
     * Shared by the confirm-with-cancel and single-button types: a blue confirm button, with the
     * platform OK and Cancel strings used whenever no custom label was given.
     */
    private fun setupDefaultButtons(){
        confirmView?.apply {
            setBackgroundResource(R.drawable.public_shape_btn_blue_round)
            setTextColor(resources.getColor(android.R.color.white))
            text = if (confirmString.isEmpty()) resources.getString(android.R.string.ok) else confirmString
        }
        cancelView?.apply {
            text = if (cancelString.isEmpty()) resources.getString(android.R.string.cancel) else cancelString
        }
    }

    private var confirmString:String = ""
    private var title:String = ""
    private var uiType:Int = UI_TYPE_DELETE
    fun setGravity(gravity: Int):SecondaryConfirmationDialog{
       this.gravity = gravity
        return this
    }

    fun setUIType(type:Int):SecondaryConfirmationDialog{
        uiType = type
        return this
    }

    /**
     * Same effect as setUIType but returns nothing, so it cannot sit in a setter chain.
     */
    fun setUiType(type:Int){
        this.uiType = type
    }

   override fun getGravity(): Int {
        return gravity
    }

    override fun getResLayout(): Int {
        return R.layout.public_bottom_secondary_confirm_dialog_layout
    }

    fun setContentInfo(content:String):SecondaryConfirmationDialog{
       this.content = content
        return this
    }

    override fun getWidth(): Int {
        // Centered dialogs take 90% of the screen width, so 1080 px gives 972; any other gravity
        // fills the width.
        return if (gravity == Gravity.CENTER)(getScreenWidth() * 0.9).toInt() else ViewGroup.LayoutParams.MATCH_PARENT
    }

    fun getUiType():Int{
        return this.uiType
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.publicFullDialogStyle)

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        confirmView = view.findViewById(R.id.tv_confirm)
        cancelView = view.findViewById(R.id.tv_cancel)
        titleView = view.findViewById(R.id.tv_title)
        // Without a cancel listener the button just dismisses the dialog; with one, the listener
        // gets the dialog and an empty string, and nothing here dismisses it.
        if(cancelClickListener == null) {
            cancelView?.setOnClickListener {
                dismiss()
            }
        }else{
            cancelView!!.setOnClickListener {
                cancelClickListener!!.onResult(this@SecondaryConfirmationDialog, "")
            }

        }
        // Confirm gets no default handler, so without a listener no click handler is set on it
        // here.
        confirmClickListener?.let { listener ->
            confirmView?.apply {
                setOnClickListener {
                    listener.onResult(this@SecondaryConfirmationDialog,"")
                }
            }
        }
        view.findViewById<TextView>(R.id.tv_content)!!.text = content
        // The delete type uses red styling and falls back to the delete string for its label.
        when(uiType){
          UI_TYPE_DELETE->{
              confirmView?.apply {
                  setBackgroundResource(R.drawable.public_shape_btn_red_round)
                  setTextColor(resources.getColor(R.color.public_red_ee1e1e))
                  text = if (confirmString.isEmpty()) resources.getString(R.string.public_delete) else confirmString
              }
          }
            UI_TYPE_CONFIRM_CANCEL->{
                setupDefaultButtons()
            }
            // Hides cancel and stretches confirm across the layout with a px24 margin on both
            // sides, reassigning layoutParams so the change takes effect.
            UI_TYPE_SINGLE_BUTTON->{
                setupDefaultButtons()
                cancelView?.isVisible = false
                confirmView?.apply {
                    val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams.marginStart = (resources.getDimension(R.dimen.px24).toInt())
                    layoutParams.marginEnd = (resources.getDimension(R.dimen.px24).toInt())
                    this.layoutParams = layoutParams
                }
            }
        }
        titleView?.apply {
            // An empty or unset title hides the title row.
            visibility = if (TextUtils.isEmpty(title))View.GONE else View.VISIBLE
            titleView?.text = title
        }
        if (gravity == Gravity.CENTER){
            (view.findViewById<ConstraintLayout>(R.id.cl))!!.setBackgroundResource(R.drawable.public_dialog_round_white_bg)
        }
    }

    fun setTitle(title:String):SecondaryConfirmationDialog{
        this.title = title
        return this
    }

    /**
     * An empty label keeps the type's default text; the label and the listener are read only in
     * onViewCreated.
     */
    fun setConfirmClickListener(string: String = "",listener: OnDialogResultListener):SecondaryConfirmationDialog{
        confirmString = string
        confirmClickListener = listener
       return this
    }

    fun setCancelClickListener(string: String = "",listener: OnDialogResultListener):SecondaryConfirmationDialog{
        cancelString = string
        cancelClickListener = listener
        return this
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
