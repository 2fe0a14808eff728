/*
 * Shows a full-width popup at the bottom of the screen with two choice buttons and a cancel
 * button, and dims the screen behind it. The constructor inflates the layout and wires the
 * buttons. show() must then be called with a context that is an Activity, because it casts the
 * context to find the decor view. The two choice buttons dismiss the popup and then pass the
 * tapped view to the caller's listener, so the caller tells them apart by view id. Cancel only
 * dismisses. Any click that CommonUtils.isDoubleClick flags is ignored.
 */
package position.ui.dialog

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import com.drabevan.external.utils.CommonUtils
import com.drabevan.module.position.R

class PicSelectDialog(
    context: Context,
    listener: View.OnClickListener
) : PopupWindow() {
    private var mContext: Context = context
    private var mListener: View.OnClickListener = listener

    init {
        initView()
    }

    private fun initView() {
        animationStyle = R.style.position_anim_dialog_bottom
        // The layout is inflated with no parent, so its root layout params are not applied. That
        // is why the popup's width and height are set explicitly below.
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.position_dialog_select_pic, null, false)
        val takePhotoTv = view.findViewById<TextView>(R.id.take_photo)
        val selectAlbumTv = view.findViewById<TextView>(R.id.select_album)
        val cancelTv = view.findViewById<TextView>(R.id.cancel)
        takePhotoTv.setOnClickListener { v: View? ->
            if (CommonUtils.isDoubleClick(v)) {
                return@setOnClickListener
            }
            dismiss()
            mListener.onClick(v)
        }
        selectAlbumTv.setOnClickListener { v: View? ->
            if (CommonUtils.isDoubleClick(v)) {
                return@setOnClickListener
            }
            dismiss()
            mListener.onClick(v)
        }
        cancelTv.setOnClickListener { v: View? ->
            if (CommonUtils.isDoubleClick(v)) {
                return@setOnClickListener
            }
            dismiss()
        }
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        contentView = view
        isFocusable = true
        isOutsideTouchable = true
        isTouchable = true
    }

    fun show() {
        val decorView = (mContext as Activity).window.decorView
        showAtLocation(decorView.rootView, Gravity.BOTTOM, 0, 0)
        // Dimming runs after showAtLocation because dimBackground reads the popup window's
        // WindowManager params. The content's root view carries those params only once the popup
        // is attached.
        dimBackground(0.4f)
    }

    private fun dimBackground(alpha: Float) {
        val contentView = contentView
        val container = contentView.rootView
        val wm = mContext
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val p = container.layoutParams as WindowManager.LayoutParams
        // FLAG_DIM_BEHIND is added to the popup's own window flags and applied with
        // updateViewLayout. With the 0.4f from show(), everything behind the popup is darkened by
        // that amount.
        p.flags = p.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        p.dimAmount = alpha
        wm.updateViewLayout(container, p)
    }
}
