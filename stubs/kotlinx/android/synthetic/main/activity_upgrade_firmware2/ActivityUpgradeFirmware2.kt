// Stand-in for the view properties that Kotlin Android Extensions (kotlinx.android.synthetic, a
// compiler plugin this build does not run) generates for layout activity_upgrade_firmware2: each
// view of the layout by its id, looked up in the activity.
package kotlinx.android.synthetic.main.activity_upgrade_firmware2

import android.app.Activity
import com.evririo.aqara.R

/**
 * Each property calls findViewById on every read, and !! throws NullPointerException when the id
 * is not in the current content view. The plugin instead keeps each found view in a per-activity
 * cache keyed by id, so it searches the view tree once per id rather than on every access.
 */
val Activity.id_layout_checking: android.widget.LinearLayout
    get() = findViewById<android.widget.LinearLayout>(R.id.id_layout_checking)!!

val Activity.id_cheking_img: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.id_cheking_img)!!

val Activity.id_layout_check_fail: android.widget.LinearLayout
    get() = findViewById<android.widget.LinearLayout>(R.id.id_layout_check_fail)!!

val Activity.id_fail_retry: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.id_fail_retry)!!

val Activity.id_layout_updateAvable: android.widget.LinearLayout
    get() = findViewById<android.widget.LinearLayout>(R.id.id_layout_updateAvable)!!

val Activity.id_avaiable_title: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.id_avaiable_title)!!

val Activity.id_avaiable_small_version_des: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.id_avaiable_small_version_des)!!

val Activity.id_avaiable_des: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.id_avaiable_des)!!

val Activity.id_avaiable_log: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.id_avaiable_log)!!

val Activity.clickMe: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.clickMe)!!

val Activity.id_update_avaiable_sure: android.widget.Button
    get() = findViewById<android.widget.Button>(R.id.id_update_avaiable_sure)!!

val Activity.id_layout_updating: android.widget.LinearLayout
    get() = findViewById<android.widget.LinearLayout>(R.id.id_layout_updating)!!

val Activity.id_updating_image_update_avaiable: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.id_updating_image_update_avaiable)!!

val Activity.id_updating_loading: com.evririo.aqara.device.devicepage.gateway.firmware.widget.FirmwareUpDatingWidget
    get() = findViewById<com.evririo.aqara.device.devicepage.gateway.firmware.widget.FirmwareUpDatingWidget>(R.id.id_updating_loading)!!

val Activity.rpb_updating_upgrade_progress: com.evririo.aqara.common.ui.RoundProgressBar
    get() = findViewById<com.evririo.aqara.common.ui.RoundProgressBar>(R.id.rpb_updating_upgrade_progress)!!

val Activity.rpb_upgrade_progress: com.evririo.aqara.common.ui.RoundProgressBar
    get() = findViewById<com.evririo.aqara.common.ui.RoundProgressBar>(R.id.rpb_upgrade_progress)!!

val Activity.id_updating_indicator: androidx.recyclerview.widget.RecyclerView
    get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.id_updating_indicator)!!

val Activity.id_updating_retry: android.widget.Button
    get() = findViewById<android.widget.Button>(R.id.id_updating_retry)!!

val Activity.id_layout_updating_status: android.widget.LinearLayout
    get() = findViewById<android.widget.LinearLayout>(R.id.id_layout_updating_status)!!

val Activity.id_status_result_image: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.id_status_result_image)!!

val Activity.id_status_title: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.id_status_title)!!

val Activity.id_status_version_txt: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.id_status_version_txt)!!
