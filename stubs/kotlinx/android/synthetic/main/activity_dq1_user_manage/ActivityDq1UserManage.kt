// Stand-in for the view properties that Kotlin Android Extensions (kotlinx.android.synthetic, a
// compiler plugin this build does not run) generates for layout activity_dq1_user_manage: each
// view of the layout by its id, looked up in the activity.
package kotlinx.android.synthetic.main.activity_dq1_user_manage

import android.app.Activity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.slideList.SlideRecyclerView
import com.evririo.aqara.common.ui.titlebar.TitleBar

val Activity.title_bar: TitleBar
    get() = findViewById<TitleBar>(R.id.title_bar)!!

val Activity.rv_items: SlideRecyclerView
    get() = findViewById<SlideRecyclerView>(R.id.rv_items)!!

val Activity.swipe_refresh_layout: SwipeRefreshLayout
    get() = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)!!
