// Stand-in for the view properties that Kotlin Android Extensions (kotlinx.android.synthetic, a
// compiler plugin this build does not run) generates for layout chart_activity_main: each
// view of the layout by its id, looked up in the activity's content view.
package kotlinx.android.synthetic.main.chart_activity_main

import android.app.Activity
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.menubutton.FloatingActionMenu

val Activity.fm_menu: FloatingActionMenu
    get() = findViewById<FloatingActionMenu>(R.id.fm_menu)!!
