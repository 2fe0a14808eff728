/*
 * A LinearLayout that inflates a home alert layout and shows a security status as an icon, icon
 * background, container background and label, plus a pulsing overlay icon while an alarm is
 * sounding. Callers pass a HomeAlertLogStatusBean to updateAlertStatus, which picks drawables and
 * text by its status code and stores that code in alertLevel. For the close, alert, 7/24 and
 * offline states, setAlertIcon chooses the icon from the bean's iconId. The pulse comes from
 * PulseAnimators.pulseAnimator: this view attaches its fade listener only in the alarming state
 * and detaches it in every other mapped state. A separate list of SecurityCheckEntity items is
 * kept for callers to add to, read and clear.
 */
package com.evririo.aqara.home.view

import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.service.mainpage.card.binder.PulseAnimators
import com.evririo.aqara.R
import com.evririo.aqara.ifttt.homealert.alertlogpage.HomeAlertLogStatusBean
import com.evririo.aqara.ifttt.homealert.entity.SecurityCheckEntity

class HomeAlertView constructor(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Values compared against statusBean.status in updateAlertStatus. Only 0 to 6 change the
     * views.
     */
    companion object {
        const val STATE_CLOSE = 0
        const val STATE_ALERT = 1
        const val STATE_GUARD_7_24 = 2
        const val STATE_ALARMING = 3
        const val STATE_ONGOING = 4
        const val STATE_NOT_CONFIRMED = 5
        const val STATE_OFFLINE = 6
    }

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this runs before
     * alertLevel, mLinkageGroupId and localAlertList get their values. It works only because
     * initView assigns nothing but lateinit views and the animator.
     */
    init {
        initView()
    }

    /**
     * Zero until the icon view has been laid out.
     */
    val viewMinWidth: Int
        get() = basicIconView.width

    /**
     * Holds the last status passed in, including codes outside 0..6.
     */
    var alertLevel = 0
        private set
    var mLinkageGroupId: String = ""

    private val localAlertList = arrayListOf<SecurityCheckEntity>()

    private lateinit var homeAlertInternalView: LinearLayout
    private lateinit var basicIconView: ImageView
    private lateinit var blingIconView: ImageView
    lateinit var tvHomeAlert: TextView
        private set

    private lateinit var blingAnimator: ValueAnimator
    /**
     * Kept as one instance so removeUpdateListener finds the same object that addUpdateListener
     * registered.
     */
    private lateinit var updateListener: (AnimatorUpdateListener)

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_home_alert, this)

        homeAlertInternalView = findViewById(R.id.home_alert_internal_view)
        basicIconView = findViewById(R.id.iv_home_alert_basic)
        blingIconView = findViewById(R.id.iv_home_alert_bling)
        tvHomeAlert = findViewById(R.id.tv_home_alert)

        blingAnimator = PulseAnimators.pulseAnimator

        // Casts animatedValue to Float, so the animator must produce float values. Any other type
        // throws ClassCastException on the first frame.
        updateListener = AnimatorUpdateListener {
            val value = it.animatedValue as Float
            blingIconView.setAlpha(value)
        }

        // Starts in the same label and hidden overlay as STATE_CLOSE, before any status arrives.
        tvHomeAlert.setText(R.string.home_alert_close)
        blingIconView.setVisibility(View.INVISIBLE)
    }

    /**
     * A null securityStatusBean gives the 7/24 icon, the same as iconId "ctrl_alert_default". Any
     * unrecognised iconId, such as an empty string, falls through to guard_a_selected.
     */
    private fun setAlertIcon(statusBean: HomeAlertLogStatusBean){
        if (statusBean.securityStatusBean == null){
            basicIconView.setImageResource(R.mipmap.guard_7_24_selected)
        } else {
            val securityStatus = statusBean.securityStatusBean
            when {
                securityStatus!!.iconId == "ctrl_alert_leaving" -> {
                    basicIconView.setImageResource(R.mipmap.guard_left_home_selected)
                }
                securityStatus.iconId == "ctrl_alert_backhome" -> {
                    basicIconView.setImageResource(R.mipmap.guard_home_selected)
                }
                securityStatus.iconId == "ctrl_alert_sleep" -> {
                    basicIconView.setImageResource(R.mipmap.guard_night_selected)
                }
                securityStatus.iconId == "ctrl_alert_default" -> {
                    basicIconView.setImageResource(R.mipmap.guard_7_24_selected)
                }
                else -> {
                    basicIconView.setImageResource(R.mipmap.guard_a_selected)
                }
            }
        }
    }

    /**
     * Returns the backing list itself, not a copy, so later adds and clears show through to
     * callers holding it.
     */
    fun getLocalAlertList(): List<SecurityCheckEntity> = localAlertList

    fun clearAlertList() {
        localAlertList.clear()
    }

    /**
     * Detaches this view's fade listener first. The animator is then cancelled only when its
     * Animator listener list is non-null and empty; if that list is null or has entries, the
     * animator keeps running.
     */
    fun removeAnimator() {
        blingAnimator.removeUpdateListener(updateListener)
        if (blingAnimator.listeners != null && blingAnimator.listeners.size == 0) {
            blingAnimator.cancel()
        }
    }

    /**
     * Maps the status (STATE_* values) to icon background, icon, container background, label and
     * text color. A status outside 0..6 changes no view but is still stored in alertLevel.
     */
    fun updateAlertStatus(statusBean: HomeAlertLogStatusBean) {
        // For example, status 3 shows the red icon on white, the alarm container background and
        // the pulsing overlay. Status 6 shows the gray gradient with the iconId-based icon and the
        // offline label.
        when (statusBean.status) {
            STATE_CLOSE -> {
                basicIconView.setBackgroundResource(R.drawable.shape_home_alert_gradient_gray)
                setAlertIcon(statusBean)
                homeAlertInternalView.setBackgroundResource(R.drawable.shape_home_alert_bg)

                blingIconView.setVisibility(View.INVISIBLE)
                removeAnimator()

                tvHomeAlert.setText(R.string.home_alert_close)
                tvHomeAlert.setTextColor(resources.getColor(R.color.black))
            }
            STATE_ALERT -> {
                basicIconView.setBackgroundResource(R.drawable.shape_home_alert_gradient_blue)
                setAlertIcon(statusBean)
                homeAlertInternalView.setBackgroundResource(R.drawable.shape_home_alert_bg)

                blingIconView.setVisibility(View.INVISIBLE)
                removeAnimator()

                // Shows an empty label when the bean has no securityStatusBean.
                var securityName = statusBean.securityStatusBean?.securityName ?: ""
                tvHomeAlert.setText(securityName)
                tvHomeAlert.setTextColor(resources.getColor(R.color.black))
            }
            STATE_GUARD_7_24 -> {
                basicIconView.setBackgroundResource(R.drawable.shape_home_alert_gradient_blue)
                setAlertIcon(statusBean)
                homeAlertInternalView.setBackgroundResource(R.drawable.shape_home_alert_bg)

                blingIconView.setVisibility(View.INVISIBLE)
                removeAnimator()

                tvHomeAlert.setText(R.string.security_guard_7_24h)
                tvHomeAlert.setTextColor(resources.getColor(R.color.black))
            }
            // Only this state runs the pulse. The icon is fixed here, so iconId is ignored.
            STATE_ALARMING -> {
                basicIconView.setBackgroundResource(R.drawable.shape_home_alert_white)
                basicIconView.setImageResource(R.drawable.guard_g_red)
                homeAlertInternalView.setBackgroundResource(R.drawable.shape_alarm_home_alert_bg)

                blingIconView.setBackgroundResource(R.drawable.home_alarm_bg_a)
                blingIconView.setVisibility(View.VISIBLE)
                // Removing before adding keeps repeated alarming updates from stacking duplicate
                // listeners on the animator.
                blingAnimator.removeUpdateListener(updateListener)
                blingAnimator.addUpdateListener(updateListener)
                // Skipping start when the animator is already running avoids restarting the pulse
                // from its first frame.
                if (!blingAnimator.isRunning()) {
                    blingAnimator.start()
                }

                tvHomeAlert.setText(R.string.home_alert_ongoing)
                tvHomeAlert.setTextColor(resources.getColor(R.color.white))
            }
            // Uses the same label and red icon as STATE_ALARMING but hides the overlay and
            // detaches the pulse.
            STATE_ONGOING -> {
                basicIconView.setBackgroundResource(R.drawable.shape_home_alert_white)
                basicIconView.setImageResource(R.drawable.guard_g_red)
                homeAlertInternalView.setBackgroundResource(R.drawable.shape_alarm_home_alert_bg)

                blingIconView.setVisibility(View.INVISIBLE)
                removeAnimator()

                tvHomeAlert.setText(R.string.home_alert_ongoing)
                tvHomeAlert.setTextColor(resources.getColor(R.color.white))
            }
            STATE_NOT_CONFIRMED -> {
                basicIconView.setBackgroundResource(R.drawable.shape_home_alert_white)
                basicIconView.setImageResource(R.drawable.guard_g_yellow)
                homeAlertInternalView.setBackgroundResource(R.drawable.shape_warning_home_alert_bg)

                blingIconView.setVisibility(View.INVISIBLE)
                removeAnimator()

                tvHomeAlert.setText(R.string.view_alarm_not_confirm)
                tvHomeAlert.setTextColor(resources.getColor(R.color.white))
            }
            STATE_OFFLINE -> {
                basicIconView.setBackgroundResource(R.drawable.shape_home_alert_gradient_gray)
                setAlertIcon(statusBean)
                homeAlertInternalView.setBackgroundResource(R.drawable.shape_home_alert_bg)

                blingIconView.setVisibility(View.INVISIBLE)
                removeAnimator()

                tvHomeAlert.setText(R.string.home_alert_offline)
                tvHomeAlert.setTextColor(resources.getColor(R.color.black))
            }
        }
        // Set after the mapping, so an unknown status still replaces alertLevel even though no
        // view changed.
        alertLevel = statusBean.status
    }

    fun addAlertEntity(entity: SecurityCheckEntity) {
        // Appends without checking for duplicates, so the same entity can appear more than once.
        localAlertList.add(entity)
    }
}
