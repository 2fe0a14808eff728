// Stand-in for the view properties that Kotlin Android Extensions (kotlinx.android.synthetic, a
// compiler plugin this build does not run) generates for layout activity_common_search_list: each
// view of the layout by its id, looked up in the fragment's view.
package kotlinx.android.synthetic.main.activity_common_search_list

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.titlebar.TitleBar
import com.evririo.aqara.device.devicepage.gateway.rallator.match.view.picker.IndexPickerView

val Fragment.title_bar: TitleBar
    get() = requireView().findViewById<TitleBar>(R.id.title_bar)!!

val Fragment.recyclerview: RecyclerView
    get() = requireView().findViewById<RecyclerView>(R.id.recyclerview)!!

val Fragment.index_pick_view: IndexPickerView
    get() = requireView().findViewById<IndexPickerView>(R.id.index_pick_view)!!
