// Stand-in for the view properties that Kotlin Android Extensions (kotlinx.android.synthetic, a
// compiler plugin this build does not run) generates for layout fragment_password_create_success: each
// view of the layout by its id, looked up in the fragment's view.
package kotlinx.android.synthetic.main.fragment_password_create_success

import androidx.fragment.app.Fragment
import com.evririo.aqara.R
import android.widget.LinearLayout
import android.widget.TextView
import com.evririo.aqara.common.ui.titlebar.TitleBar

val Fragment.title_bar: TitleBar
    get() = requireView().findViewById<TitleBar>(R.id.title_bar)!!

val Fragment.ll_screenshot: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_screenshot)!!

val Fragment.ll_screenshot_img: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.ll_screenshot_img)!!

val Fragment.tv_valid: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_valid)!!

val Fragment.tv_valid_shot: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_valid_shot)!!

val Fragment.tv_copy_pic: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_copy_pic)!!

val Fragment.tv_copy_password: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_copy_password)!!

val Fragment.tv_password: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_password)!!

val Fragment.tv_password_shot: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_password_shot)!!
