// Stand-in for the view properties that Kotlin Android Extensions (kotlinx.android.synthetic, a
// compiler plugin this build does not run) generates for layout fragment_sure_bind_gateway: each
// view of the layout by its id, looked up in the fragment's view.
package kotlinx.android.synthetic.main.fragment_sure_bind_gateway

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.titlebar.TitleBar

val Fragment.title_bar: TitleBar
    get() = requireView().findViewById<TitleBar>(R.id.title_bar)!!

val Fragment.tv_cancel: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_cancel)!!

val Fragment.tv_bind: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_bind)!!
