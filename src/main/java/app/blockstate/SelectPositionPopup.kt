/*
 * Shows a popup that drops below an anchor view, with a wrapping grid of rooms, a dimming mask and
 * two management buttons. Building the popup inflates and wires the layout, hides the content
 * panel, binds a RecyclerView adapter to a local item list and fills that list from roomList.
 * show() opens the window and slides the panel in. dismiss() slides the panel out first and closes
 * the real window only when that animation ends. A room tap dismisses the popup and then passes
 * the tapped view to the caller's listener.
 */
package app.blockstate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.device.util2.FastClickHelper
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter
import com.evririo.aqara.home.binder.SelectPositionViewBinder
import com.evririo.aqara.service.bean.RoomsEntity
import me.drakeet.multitype.Items

/**
 * The constructor's context and listener parameters are copied into the lateinit properties of the
 * same names by initWith; selectIndex defaults to -1 and is handed to the row binder once.
 */
class SelectPositionPopup(context: Context, var roomList: List<RoomsEntity>, private var selectIndex: Int = -1,
                                        listener: View.OnClickListener,
                                        var manageListener: View.OnClickListener) : PopupWindow() {
    lateinit var contentLayout: View

    lateinit var context: Context
    lateinit var roomListView: RecyclerView
    lateinit var viewMask: View
    private var adapter: BaseMultiTypeAdapter? = null
    private lateinit var showItems: Items
    lateinit var listener: View.OnClickListener
    var dismissListener: OnDismissListener? = null
    var anim: Animation? = null
    /**
     * Set only while the exit animation is running, from its start to its end.
     */
    private var isDismissAnim: Boolean = false

    /**
     * Rows use this handler through the binder. Property initializers run before the init block
     * below, so this already exists when setupRecyclerView passes it on.
     */
    var onClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            if (FastClickHelper.isFastClick(view)) {
                return
            }
            dismiss()
            listener.onClick(view)
        }
    }

    init {
        initWith(context, listener)
    }

    /**
     * PopupWindow.dismiss, the dismiss listener and the animation cancel all wait for the exit
     * animation's end callback.
     */
    override fun dismiss() {
        animateContentView(false) {
            super.dismiss()
            dismissListener?.onDismiss()
            anim?.cancel()
        }
    }

    /**
     * Copies roomList as it is at call time; an empty list leaves the grid empty.
     */
    private fun refreshItems() {
        showItems.clear()
        if (roomList.isNotEmpty()) {
            showItems.addAll(roomList)
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * showItems must already be created, because the adapter wraps that same list; later changes
     * to it appear after a notify call.
     */
    private fun setupRecyclerView() {
        adapter = BaseMultiTypeAdapter(showItems)
        roomListView.adapter = adapter
        // Row direction with flex-start alignment lays rooms left to right and wraps them onto new
        // lines.
        roomListView.layoutManager = FlexboxLayoutManager(context).apply {
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.FLEX_START
        }
        adapter?.register(RoomsEntity::class.java, SelectPositionViewBinder(onClickListener, selectIndex))
    }

    private fun initWith(context: Context, listener: View.OnClickListener) {
        this.context = context
        this.listener = listener
        // Window-level fade style, applied in addition to the content slide in animateContentView.
        animationStyle = R.style.anim_dialog_alpha
        initView(context)
    }

    private fun initView(context: Context) {
        // Inflated without a parent, so this popup's own width and height below size the window.
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_select_position, null, false)

        contentLayout = contentView.findViewById<View>(R.id.cl_select_pos_layout)
        roomListView=contentView.findViewById(R.id.rv_room_list)
        contentView.findViewById<TextView>(R.id.edit_shortcut).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (FastClickHelper.isFastClick(v)) {
                    return
                }
                // Forwards to manageListener only; the room-manage button below also dismisses.
                manageListener.onClick(v)
                dismissListener
            }
        })
        contentView.findViewById<TextView>(R.id.tv_room_manage).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (FastClickHelper.isFastClick(v)) {
                    return
                }
                // Forwards first, then starts the exit animation.
                manageListener?.onClick(v)
                dismiss()
            }
        })

        viewMask=contentView.findViewById<View>(R.id.view_mask)

        // Outside touches are disabled below, so tapping this mask is how the user closes the
        // popup.
        viewMask.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (FastClickHelper.isFastClick(v)) {
                    return
                }
                dismiss() // 点击disable区域，dismiss popup
            }
        })
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setContentView(contentView)

        // Stays invisible until an animation's end callback sets it visible.
        contentLayout.visibility = View.INVISIBLE

        // 设置ContentView不可以获取焦点
        isFocusable = false
        // 点击PopupWindow以外区域，PopupWindow不消失
        isOutsideTouchable = false
        // PopupWindow可以被点击
        isTouchable = true
        // Order matters: the list is created, then wrapped by the adapter, then filled and
        // notified.
        showItems = Items()
        setupRecyclerView()
        refreshItems()
    }


    /**
     * ContentView进入/退出有个上下滑动的动画效果
     */
    private fun animateContentView(isEnter: Boolean, action: (() -> Unit)?) {
        // Kept in a field so dismiss can cancel it after the exit finishes.
        anim = AnimationUtils.loadAnimation(context, if (isEnter) R.anim.dialog_push_in_top else R.anim.dialog_push_out_top)
        anim!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                if (!isEnter) {
                    isDismissAnim = true
                }
            }

            override fun onAnimationEnd(animation: Animation?) {
                if (!isEnter) {
                    isDismissAnim = false
                }
                // Runs at the end of both enter and exit; after exit, the action closes the
                // window.
                contentLayout!!.visibility = View.VISIBLE
                contentLayout!!.clearAnimation()
                if (!isEnter) {
                    action?.invoke()
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        contentLayout!!.startAnimation(anim)
    }

    /**
     * Adds FLAG_DIM_BEHIND to the popup's root window, where bgAlpha 0 means no dim and 1 means
     * full dim; this only runs when the root has WindowManager.LayoutParams, and runCatching hides
     * any failure from updateViewLayout.
     */
    private fun dimBackground(bgAlpha: Float) {
        val mDecorView = contentView.rootView
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        runCatching {
            val layoutParams = mDecorView.layoutParams
            if (layoutParams is WindowManager.LayoutParams) {
                layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                layoutParams.dimAmount = bgAlpha
                windowManager.updateViewLayout(mDecorView, layoutParams)
            }
        }
    }

    /**
     * Shows the window below parent, offset by xOff and yOff, before the slide-in starts on its
     * content.
     */
    fun show(parent: View, alpha: Float, xOff: Int, yOff: Int) {
        showAsDropDown(parent, xOff, yOff)
        animateContentView(true, null)
    }
}
