// Stand-in for the view properties that Kotlin Android Extensions (kotlinx.android.synthetic, a
// compiler plugin this build does not run) generates for layout fragment_config_zigbee: each
// view of the layout by its id, looked up in the fragment's view.
package kotlinx.android.synthetic.main.fragment_config_zigbee

import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.titlebar.TitleBar

val Fragment.title_bar: TitleBar
    get() = requireView().findViewById<TitleBar>(R.id.title_bar)!!

val Fragment.image: ImageView
    get() = requireView().findViewById<ImageView>(R.id.image)!!
