// Stand-in for the view properties that Kotlin Android Extensions (kotlinx.android.synthetic, a
// compiler plugin this build does not run) generates for layout activity_wifi_set_lock: each
// view of the layout by its id, looked up in the fragment's view.
package kotlinx.android.synthetic.main.activity_wifi_set_lock

import androidx.fragment.app.Fragment
import com.evririo.aqara.R
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.evririo.aqara.common.ui.titlebar.TitleBar

/**
 * Every read runs a fresh findViewById on requireView(), which throws IllegalStateException before
 * onCreateView has returned a view or after it is destroyed. The plugin instead caches each found
 * view by id until the fragment's view is destroyed.
 */
val Fragment.btn_next: TextView
    get() = requireView().findViewById<TextView>(R.id.btn_next)!!

val Fragment.et_pwd: EditText
    get() = requireView().findViewById<EditText>(R.id.et_pwd)!!

val Fragment.title_bar_success: TitleBar
    get() = requireView().findViewById<TitleBar>(R.id.title_bar_success)!!

val Fragment.wifi_edit: EditText
    get() = requireView().findViewById<EditText>(R.id.wifi_edit)!!

val Fragment.view_line_1: View
    get() = requireView().findViewById<View>(R.id.view_line_1)!!

val Fragment.iv_eye: ImageView
    get() = requireView().findViewById<ImageView>(R.id.iv_eye)!!

val Fragment.tv_content_1: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_content_1)!!

val Fragment.tv_content_2: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_content_2)!!

val Fragment.iv_circle_1: ImageView
    get() = requireView().findViewById<ImageView>(R.id.iv_circle_1)!!

val Fragment.iv_circle_2: ImageView
    get() = requireView().findViewById<ImageView>(R.id.iv_circle_2)!!

val Fragment.id_root_success_layout: View
    get() = requireView().findViewById<View>(R.id.id_root_success_layout)!!

val Fragment.id_root_fail_layout: View
    get() = requireView().findViewById<View>(R.id.id_root_fail_layout)!!

val Fragment.id_connecting: View
    get() = requireView().findViewById<View>(R.id.id_connecting)!!

val Fragment.layout_not_support_5ghz: View
    get() = requireView().findViewById<View>(R.id.layout_not_support_5ghz)!!

val Fragment.tv_check_setting: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_check_setting)!!

val Fragment.retryBut: TextView
    get() = requireView().findViewById<TextView>(R.id.retryBut)!!

val Fragment.btn_config_success: TextView
    get() = requireView().findViewById<TextView>(R.id.btn_config_success)!!

val Fragment.wifi_set_scroll_view: View
    get() = requireView().findViewById<View>(R.id.wifi_set_scroll_view)!!

val Fragment.tv_fail_reason: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_fail_reason)!!

val Fragment.id_add_success_txt: TextView
    get() = requireView().findViewById<TextView>(R.id.id_add_success_txt)!!

val Fragment.image: ImageView
    get() = requireView().findViewById<ImageView>(R.id.image)!!
