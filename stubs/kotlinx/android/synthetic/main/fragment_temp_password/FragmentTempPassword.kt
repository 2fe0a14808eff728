// Stand-in for the view properties that Kotlin Android Extensions (kotlinx.android.synthetic, a
// compiler plugin this build does not run) generates for layout fragment_temp_password: each
// view of the layout by its id, looked up in the fragment's view.
package kotlinx.android.synthetic.main.fragment_temp_password

import androidx.fragment.app.Fragment
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.cell.CommonCell

val Fragment.cell_one_time_password: CommonCell
    get() = requireView().findViewById<CommonCell>(R.id.cell_one_time_password)!!

val Fragment.cell_periodic_password: CommonCell
    get() = requireView().findViewById<CommonCell>(R.id.cell_periodic_password)!!
