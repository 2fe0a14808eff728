/*
 * Builds a draggable floating button on BaseFloatDailog by supplying the logo, container and left
 * and right panel views. The logo is restyled whenever it is dragged or shrunk to a side. Clicks
 * on either panel's content row, and the base class's open and close callbacks, are forwarded to
 * an IOnItemClicked listener. Builder only gathers x, y and restore-position settings through
 * chained setters.
 */
package com.evririo.aqara.common.ui.floting

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.evririo.aqara.R

class FloatingButton(
    context: Context?,
    location: Int,
    defaultY: Int,
    restorePosition: Boolean,
    var itemClickedListener: IOnItemClicked
) :
    BaseFloatDailog(context, location, defaultY, restorePosition) {

    private var leftItemView: LinearLayout? = null
    private var rightItemView: LinearLayout? = null

    override fun getContainerView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.widget_float_window_container, null)
    }

    override fun dragingLogoViewOffset(
        logoView: View,
        isDraging: Boolean,
        isResetPosition: Boolean,
        offset: Float
    ) {
        // Every drag callback resets the logo to the default background, whatever the offset or
        // drag state; only the shrink methods set a side background.
        val drawable = context.getDrawable(R.drawable.widget_float_button_logo_bg)
        logoView.background = drawable
    }

    /**
     * Clears any running animation, horizontal shift and scaling so the logo is drawn
     * untransformed again.
     */
    override fun resetLogoViewSize(hintLocation: Int, logoView: View) {
        logoView.clearAnimation()
        logoView.translationX = 0f
        logoView.scaleX = 1f
        logoView.scaleY = 1f
    }

    override fun getLogoView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.widget_float_window_logo, null)
    }

    override fun getRightView(inflater: LayoutInflater, touchListener: View.OnTouchListener): View {
        val rightView = inflater.inflate(R.layout.widget_float_window_right, null)
        // The content view is found through another package's R class and must be a LinearLayout,
        // or this cast throws.
        rightItemView = rightView.findViewById<View>(com.drabevan.arn.R.id.content) as LinearLayout
        // Only the content row reacts to clicks. Because the root view is cast before it is passed
        // on, the panel's layout root must also be a LinearLayout.
        rightItemView!!.setOnClickListener {
            // the whole inflated panel is handed to the listener
            itemClickedListener.onItemClicked(rightView as LinearLayout?)
        }
        return rightView
    }

    override fun getLeftView(inflater: LayoutInflater, touchListener: View.OnTouchListener): View {
        val leftView = inflater.inflate(R.layout.widget_float_window_left, null)
        leftItemView = leftView.findViewById<View>(com.drabevan.arn.R.id.content) as LinearLayout
        // The left panel is wired the same way as the right one, with the same LinearLayout
        // requirement on both views.
        leftItemView!!.setOnClickListener {
            // the whole inflated panel is handed to the listener
            itemClickedListener.onItemClicked(leftView as LinearLayout?)
        }
        return leftView
    }

    /**
     * Both sides send the same onMenuOpened event, so this callback alone does not tell the
     * listener which side opened.
     */
    override fun leftViewOpened(leftView: View) {
        itemClickedListener.onMenuOpened()
    }

    override fun rightViewOpened(rightView: View) {
        itemClickedListener.onMenuOpened()
    }

    /**
     * Closing is reported as onClose; nothing in this class ever calls onMenuClosed.
     */
    override fun leftOrRightViewClosed(smallView: View) {
        itemClickedListener.onClose()
    }

    /**
     * Dismisses only while the button is still shown and the context is an Activity; otherwise
     * nothing is torn down here.
     */
    override fun onDestoryed() {
        if (isShown && context is Activity) {
            dismiss()
        }
    }

    /**
     * A side-specific background is kept only until the next drag callback puts back the default
     * logo background.
     */
    override fun shrinkLeftLogoView(smallView: View) {
        smallView.background = context.getDrawable(R.drawable.widget_float_button_left_bg)
    }

    override fun shrinkRightLogoView(smallView: View) {
        smallView.background = context.getDrawable(R.drawable.widget_float_button_right_bg)
    }

    class Builder {
        /**
         * Positions default to 0 and restore to false, and each with-method returns the same
         * Builder so calls can be chained.
         */
        var yPosition = 0

        var xPosition = 0

        var isRestorePosition: Boolean = false

        fun withYPosition(yPosition: Int): Builder {
            this.yPosition = yPosition
            return this
        }

        fun withXPosition(xPosition: Int): Builder {
            this.xPosition = xPosition
            return this
        }

        fun withRestorePosition(restorePosition: Boolean): Builder {
            this.isRestorePosition = restorePosition
            return this
        }
    }

    interface IOnItemClicked {
        fun onItemClicked(item: LinearLayout?)
        fun onClose()
        fun onMenuClosed()
        fun onMenuOpened()
    }
}
