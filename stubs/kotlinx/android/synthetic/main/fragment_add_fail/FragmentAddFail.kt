// Stand-in for the view properties that Kotlin Android Extensions (kotlinx.android.synthetic, a
// compiler plugin this build does not run) generates for layout fragment_add_fail: each
// view of the layout by its id, looked up in the fragment's view.
package kotlinx.android.synthetic.main.fragment_add_fail

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.loading.SpinView
import com.evririo.aqara.common.ui.titlebar.TitleBar

val Fragment.titleBar: TitleBar
    get() = requireView().findViewById<TitleBar>(R.id.titleBar)!!

val Fragment.spinView: SpinView
    get() = requireView().findViewById<SpinView>(R.id.spinView)!!

val Fragment.iv_fail_icon: ImageView
    get() = requireView().findViewById<ImageView>(R.id.iv_fail_icon)!!

val Fragment.tv_retry: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_retry)!!
