/*
 * Lets the scroll content be dragged past its top or bottom edge with resistance, then springs it
 * back on release. After each layout pass the child's resting bounds are saved. Touch dispatch
 * decides whether pulling is allowed, at touch down or mid-move once an edge is reached, then
 * shifts the child's layout by a fraction of the finger travel. Releasing, cancelling or touching
 * the view's own edge restores the saved bounds with a short translate animation. Touches still
 * reach NestedScrollView, except those consumed at the edge.
 */
package com.drabevan.commonui.scrollview

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.TranslateAnimation
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.appbar.AppBarLayout

class ReboundScrollView : NestedScrollView {
    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    /**
     * Child bounds from the last layout; every drag offset is added to these, and boundBack
     * returns the child to them.
     */
    private val originalRect = Rect()

    private var canPullDown = false
    private var canPullUp = false
    /**
     * True once the child has been shifted, so boundBack does nothing when no drag stretched it.
     */
    private var isMoved = false
    private var contentView: View? = null
    private var startY = 0f
    var changeBehavior: CoordinatorLayout.Behavior<*>? = null // 用来切换折叠效果

    companion object {
        const val TAG = "ReboundScrollView"
        const val PULL_RATIO = 0.2f // 移动阻力
        const val ANIMATION_DURATION = 300 // 动画时长
    }


    private fun boundBack() {
        if (!isMoved) {
            return
        }

        // The animation runs from the current shift to zero while the real layout is put back at
        // once, so the child is drawn sliding home over 300 ms.
        val anim = TranslateAnimation(
            0.0f, 0.0f,
            (contentView!!.top - originalRect.top).toFloat(), 0.0f
        )
        anim.duration = ANIMATION_DURATION.toLong()
        contentView!!.startAnimation(anim)
        contentView!!.layout(
            originalRect.left,
            originalRect.top,
            originalRect.right,
            originalRect.bottom
        )

        canPullDown = false
        canPullUp = false

        isMoved = false
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (null == contentView) {
            return super.dispatchTouchEvent(ev)
        }
        // A touch at or past the top or bottom edge ends the drag: content springs back and the
        // event is consumed, so NestedScrollView sees only a release or cancel there.
        if (ev.y >= this.height || ev.y <= 0) {
            if (isMoved) {
                boundBack()
            }
            if (ev.actionMasked == MotionEvent.ACTION_UP || ev.actionMasked == MotionEvent.ACTION_CANCEL) {
                return super.dispatchTouchEvent(ev)
            }
            return true
        }
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // Pull directions are fixed at the start of the gesture; a child no taller than
                // the view allows both.
                canPullDown = isCanPullDown()
                canPullUp = isCanPullUp()
                startY = ev.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> boundBack()

            MotionEvent.ACTION_MOVE -> {
                if (canPullDown || canPullUp) {
                    var nowY = ev.y
                    //deltaY > 0 是向下运动,< 0是向上运动
                    val deltaY = (nowY - startY).toInt()

                    // With both directions allowed, the child follows the finger either way.
                    if (canPullDown && deltaY > 0
                        || canPullUp && deltaY < 0
                        || canPullUp && canPullDown
                    ) {

                        // Resistance: a 100 px drag moves the child 20 px.
                        val offsetY = (deltaY * PULL_RATIO).toInt()


                        contentView!!.layout(
                            originalRect.left,
                            originalRect.top + offsetY,
                            originalRect.right,
                            originalRect.bottom + offsetY
                        )

                        isMoved = true
                    }
                } else {
                    // Until an edge is reached the anchor follows the finger, so the stretch
                    // starts from zero when scrolling hits the edge instead of jumping by the
                    // travel so far.
                    startY = ev.y
                    canPullDown = isCanPullDown()
                    canPullUp = isCanPullUp()
                }
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    private fun isCanPullDown(): Boolean {
        // True at the very top, or when the child ends at or above the bottom of the visible area.
        return !(scrollY != 0
                && contentView!!.height >= height + scrollY)
    }

    private fun isCanPullUp(): Boolean {
        // True when scrolled to the bottom, or when the child is no taller than the view.
        return contentView!!.height <= height + scrollY
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (childCount > 0) {
            contentView = getChildAt(0)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (null == contentView) {
            return
        }
        // Saved after every layout pass, so the rest position follows size changes.
        originalRect[contentView!!.left, contentView!!.top, contentView!!.right] =
            contentView!!.bottom
        // Looked up once, only when the parent is a CoordinatorLayout, from an AppBarLayout found
        // by id name inside the child.
        if (changeBehavior == null && parent is CoordinatorLayout) {
            val appBarLayout =
                findViewByName<AppBarLayout>(context, contentView, "appBarLayout")
            if (appBarLayout != null) {
                changeBehavior =
                    (appBarLayout.layoutParams as CoordinatorLayout.LayoutParams).behavior
            }
        }

    }

    private fun <T : View> findViewByName(
        context: Context,
        view: View?,
        viewName: String
    ): T? {
        // Resolves the id by resource name at run time; a name with no matching id gives 0.
        val id = context.resources.getIdentifier(viewName, "id", context.packageName)
        return view?.findViewById(id)
    }
}
