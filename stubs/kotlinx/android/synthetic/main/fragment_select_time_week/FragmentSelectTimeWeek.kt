// Stand-in for the view properties that Kotlin Android Extensions (kotlinx.android.synthetic, a
// compiler plugin this build does not run) generates for layout fragment_select_time_week: each
// view of the layout by its id, looked up in the fragment's view.
package kotlinx.android.synthetic.main.fragment_select_time_week

import androidx.fragment.app.Fragment
import com.evririo.aqara.R
import android.widget.TextView
import com.evririo.aqara.common.ui.cell.CommonCell

val Fragment.cell_start_date: CommonCell
    get() = requireView().findViewById<CommonCell>(R.id.cell_start_date)!!

val Fragment.cell_end_date: CommonCell
    get() = requireView().findViewById<CommonCell>(R.id.cell_end_date)!!

val Fragment.cell_repeat: CommonCell
    get() = requireView().findViewById<CommonCell>(R.id.cell_repeat)!!

val Fragment.cell_start_time: CommonCell
    get() = requireView().findViewById<CommonCell>(R.id.cell_start_time)!!

val Fragment.cell_end_time: CommonCell
    get() = requireView().findViewById<CommonCell>(R.id.cell_end_time)!!

val Fragment.tv_next_step: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_next_step)!!
