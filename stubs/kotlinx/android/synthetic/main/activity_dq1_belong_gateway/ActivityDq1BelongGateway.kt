// Stand-in for the view properties that Kotlin Android Extensions (kotlinx.android.synthetic, a
// compiler plugin this build does not run) generates for layout activity_dq1_belong_gateway: each
// view of the layout by its id, looked up in the fragment's view.
package kotlinx.android.synthetic.main.activity_dq1_belong_gateway

import androidx.fragment.app.Fragment
import com.evririo.aqara.R

/**
 * Each property looks its view up again on every read. requireView() throws IllegalStateException
 * when the fragment has no view, and !! throws NullPointerException for an absent id. The plugin
 * instead caches each found view by id.
 */
val Fragment.title_bar: com.evririo.aqara.common.ui.titlebar.TitleBar
    get() = requireView().findViewById<com.evririo.aqara.common.ui.titlebar.TitleBar>(R.id.title_bar)!!

val Fragment.tv_change_gateway: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.tv_change_gateway)!!

val Fragment.img_gateway_icon: android.widget.ImageView
    get() = requireView().findViewById<android.widget.ImageView>(R.id.img_gateway_icon)!!

val Fragment.cell_gateway_name: com.evririo.aqara.common.ui.cell.CommonCell
    get() = requireView().findViewById<com.evririo.aqara.common.ui.cell.CommonCell>(R.id.cell_gateway_name)!!

val Fragment.cell_gateway_position: com.evririo.aqara.common.ui.cell.CommonCell
    get() = requireView().findViewById<com.evririo.aqara.common.ui.cell.CommonCell>(R.id.cell_gateway_position)!!

val Fragment.cell_gateway_mac: com.evririo.aqara.common.ui.cell.CommonCell
    get() = requireView().findViewById<com.evririo.aqara.common.ui.cell.CommonCell>(R.id.cell_gateway_mac)!!

val Fragment.cell_gateway_ip: com.evririo.aqara.common.ui.cell.CommonCell
    get() = requireView().findViewById<com.evririo.aqara.common.ui.cell.CommonCell>(R.id.cell_gateway_ip)!!

val Fragment.cell_gateway_version: com.evririo.aqara.common.ui.cell.CommonCell
    get() = requireView().findViewById<com.evririo.aqara.common.ui.cell.CommonCell>(R.id.cell_gateway_version)!!

val Fragment.layout_empty_view: android.widget.LinearLayout
    get() = requireView().findViewById<android.widget.LinearLayout>(R.id.layout_empty_view)!!

val Fragment.iv_empty_data: android.widget.ImageView
    get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_empty_data)!!

val Fragment.tv_tips: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.tv_tips)!!

val Fragment.btn_click: android.widget.Button
    get() = requireView().findViewById<android.widget.Button>(R.id.btn_click)!!
