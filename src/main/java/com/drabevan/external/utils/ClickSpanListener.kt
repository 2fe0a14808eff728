/*
 * Dispatches taps on a TextView to the ClickableSpans in its text and tracks a pressed state on
 * MoreClickSpan spans. On ACTION_DOWN over a MoreClickSpan it remembers that span and marks it
 * pressed. On ACTION_UP over any clickable span it clears that pressed state and calls the span's
 * onClick. On cancel, or an up outside any span, it only clears the pressed state. The remembered
 * span carries state across the events of a gesture, and each state change requests a redraw.
 */
package com.drabevan.external.utils

import android.text.Layout
import android.text.Spannable
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

class ClickSpanListener : View.OnTouchListener {
    private var mMoreClickSpan: MoreClickSpan? = null

    companion object {
        fun newInstance(): ClickSpanListener {
            return ClickSpanListener()
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // The listener must be attached to a TextView; any other view makes this cast throw.
        val textView = v as TextView
        textView.movementMethod = null
        val text = textView.text
        // Wrapping the text as a Spannable allows getSpans to be queried even when the text is a
        // plain CharSequence.
        val stringBuilder = Spannable.Factory.getInstance().newSpannable(text)
        val action = event.action
        when (action) {
            MotionEvent.ACTION_CANCEL -> mMoreClickSpan?.apply {
                setMIsPress(false)
                v.postInvalidate()
            }
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP -> {
                var x = event.x.toInt()
                var y = event.y.toInt()

                // Converts the touch point from view coordinates to layout coordinates; for
                // example, x=50 with 16 px total left padding and scrollX 0 maps to layout x=34.
                x -= textView.totalPaddingLeft
                y -= textView.totalPaddingTop

                x += textView.scrollX
                y += textView.scrollY

                val layout: Layout = textView.layout


                // Finds the character offset under the point; getSpans(off, off) then returns only
                // spans covering that offset.
                val line = layout.getLineForVertical(y)
                val off = layout.getOffsetForHorizontal(line, x.toFloat())

                val links = stringBuilder.getSpans(off, off, ClickableSpan::class.java)
                if (links.isNotEmpty()) {
                    when (action) {
                        MotionEvent.ACTION_DOWN -> {
                            if (links[0] is MoreClickSpan) {
                                mMoreClickSpan = links[0] as MoreClickSpan
                                mMoreClickSpan?.setMIsPress(true)
                                v.postInvalidate()
                            }
                        }
                        else -> {
                            mMoreClickSpan?.apply {
                                setMIsPress(false)
                                v.postInvalidate()
                            }
                            links[0].onClick(textView)
                        }
                    }
                    // DOWN and UP events that land on a span are consumed; every other event
                    // returns false, so the view's own touch handling still runs.
                    return true
                }
                if (action == MotionEvent.ACTION_UP) {
                    mMoreClickSpan?.apply {
                        setMIsPress(false)
                        v.postInvalidate()
                    }
                }

            }
        }
        return false
    }
}
