// Stand-in for the view properties that Kotlin Android Extensions (kotlinx.android.synthetic, a
// compiler plugin this build does not run) generates for layout fragment_sleep_record_data: each
// view of the layout by its id, looked up in the fragment's view.
package kotlinx.android.synthetic.main.fragment_sleep_record_data

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.dateradio.DatePeriodRadio
import com.evririo.aqara.common.ui.titlebar.TitleBar

val Fragment.title_bar_record: TitleBar
    get() = requireView().findViewById<TitleBar>(R.id.title_bar_record)!!

val Fragment.date_radio: DatePeriodRadio
    get() = requireView().findViewById<DatePeriodRadio>(R.id.date_radio)!!

val Fragment.tv_date: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_date)!!

val Fragment.btn_left: ImageView
    get() = requireView().findViewById<ImageView>(R.id.btn_left)!!

val Fragment.btn_right: ImageView
    get() = requireView().findViewById<ImageView>(R.id.btn_right)!!

val Fragment.float_button: ImageView
    get() = requireView().findViewById<ImageView>(R.id.float_button)!!

val Fragment.tv_time_zone: TextView
    get() = requireView().findViewById<TextView>(R.id.tv_time_zone)!!
