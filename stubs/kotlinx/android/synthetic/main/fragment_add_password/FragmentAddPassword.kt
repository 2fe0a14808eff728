// Stand-in for the view properties that Kotlin Android Extensions (kotlinx.android.synthetic, a
// compiler plugin this build does not run) generates for layout fragment_add_password: each
// view of the layout by its id, looked up in the fragment's view.
package kotlinx.android.synthetic.main.fragment_add_password

import androidx.fragment.app.Fragment
import com.evririo.aqara.R
import android.widget.EditText
import android.widget.TextView
import com.evririo.aqara.common.ui.titlebar.TitleBar

val Fragment.title_bar: TitleBar
    get() = requireView().findViewById<TitleBar>(R.id.title_bar)!!

val Fragment.tv_notice: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_notice)!!

val Fragment.et_password: EditText
    get() = requireView().findViewById<EditText>(R.id.et_password)!!

val Fragment.tv_title: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_title)!!
