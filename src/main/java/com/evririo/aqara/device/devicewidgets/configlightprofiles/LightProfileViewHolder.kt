/*
 * Binds one profile section of a device page: a title, an edit button and a five-column grid of
 * profile items. bind() copies the bean's items into the Items list behind the adapter and stores
 * the bean, which the click listeners read later. Tapping an item that has a value applies it
 * through changeValue. Tapping an item without a value, long-pressing an item or pressing edit
 * goes through nextPage or edit, which map action strings to light-profile screens or
 * air-conditioner infrared learning screens. Each of those three routes first checks
 * PositionHelper readiness and otherwise shows a tip dialog.
 */
package com.evririo.aqara.device.devicewidgets.configlightprofiles

import android.content.Context
import android.os.Vibrator
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter
import com.drabevan.commonui.decoration.CommonGridDecoration
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.learn.p3.ACP3PartnerControlLearnActivity
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.learn.p3.ACP3PartnerLearningEditActivity
import com.evririo.aqara.device.devicepage.subdevice.light.LightProfilesManagerActivity
import app.location.timezone.PositionHelper
import app.core.common.base.context.AppContext
import app.device.widget.configlightprofiles.ProfileGridWidgetBean
import app.device.widget.configlightprofiles.ProfilesGridItemBinder
import n.v.c.m.f3.animutils.AnimUtils
import app.ui.dialog.CustomAlertDialog
import app.device.util2.TextParseUtils
import me.drakeet.multitype.Items

class LightProfileViewHolder(itemView: View, viewModel: DeviceViewModel) : RecyclerView.ViewHolder(itemView) {

    var viewModel: DeviceViewModel = viewModel


    var tvTitle: TextView = itemView.findViewById(R.id.tv_profile_type_title)
    var recyclerView: RecyclerView = itemView.findViewById(R.id.list_profiles)
    var tvEdit: TextView = itemView.findViewById(R.id.btn_edit)
    var line: View = itemView.findViewById(R.id.line)

    /**
     * Shared with the adapter by reference, so bind() refills this same list and then notifies the
     * adapter instead of creating a new one.
     */
    var items: Items = Items()
    var adapter: BaseMultiTypeAdapter = BaseMultiTypeAdapter(items)
    /**
     * Stays null until the first bind(), so the safe calls in the listeners skip changeValue and
     * navigation for taps made before then.
     */
    var dataBean: ProfileGridWidgetBean? = null

    var mP3KeyMaxSizeDialog: CustomAlertDialog? = null
    var editClickListener = View.OnClickListener {

        // When PositionHelper does not report ready, a tip dialog is shown instead of opening the
        // editor.
        if (PositionHelper.getInstance().isPositionReady) {
            edit(it.context)
        } else {
            showTipDialog(AppContext.get().resources.getString(R.string.homesetting_administrator_operation))
        }
    }

    private var mTipDialog: CustomAlertDialog? = null

    var itemClickListenerView = View.OnClickListener {

        // The tag is set by ProfilesGridItemBinder; a view without a ProfilesGridItemBean tag
        // would fail this cast.
        val itemBean = it.tag as ProfilesGridItemBean
        AnimUtils.startFeedbackAnim(it)
        // An item with a non-blank value is applied directly, without the readiness check that the
        // add branch below uses.
        if (!itemBean.value.isNullOrBlank()) {
            dataBean?.changeValue(viewModel, itemBean)

            //状态不是0或1时重置为0
            if (!itemBean.state.isNullOrEmpty() && itemBean.state != "0" && itemBean.state != "1") {
                itemBean.state = "0"
                adapter.notifyDataSetChanged()
            }
        } else {
            //添加
            if (PositionHelper.getInstance().isPositionReady) {
                // The add item's own action and params come from addUiElement, while the long
                // press below uses itemNextPage instead.
                dataBean?.addUiElement?.nextPage?.let { nextPage ->
                    nextPage(it.context, nextPage.action, nextPage.paramsStr, itemBean)
                }
            } else {
                showTipDialog(AppContext.get().resources.getString(R.string.homesetting_administrator_operation))
            }

        }
    }
    private var itemLongClickListener = View.OnLongClickListener {
        val itemBean = it.tag as ProfilesGridItemBean

        if (PositionHelper.getInstance().isPositionReady) {
            dataBean?.itemNextPage?.let { nextPage ->
                val param = dataBean?.listUiElement?.nextPage?.paramsStr ?: dataBean?.listUiElement?.longPressParams
                ?: ""
                nextPage(it.context, nextPage, param, itemBean)
            }
        } else {
            showTipDialog(AppContext.get().resources.getString(R.string.homesetting_administrator_operation))
        }

        // Returning true consumes the long press, so a normal click does not also fire after it.
        true
    }


    var vibrator: Vibrator? = null


    init {
        // Grid items are bound by ProfilesGridItemBinder, which receives the click and long-click
        // listeners. The listeners read each ProfilesGridItemBean from the view tag.
        adapter.register(ProfilesGridItemBean::class.java, ProfilesGridItemBinder(itemClickListenerView, itemLongClickListener))
        // Grid spacing is px20 converted to whole pixels. The decoration is drawn in white.
        recyclerView.addItemDecoration(CommonGridDecoration(AppContext.get().resources.getDimension(R.dimen.px20).toInt(), 1, AppContext.get().resources.getColor(R.color.white), false))
        recyclerView.adapter = adapter
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 5)


        var s = AppContext.get().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator = s
    }

    fun bind(bean: ProfileGridWidgetBean) {

        // The title comes from listUiElement through TextParseUtils, and visibility is decided
        // from the parsed result rather than the raw title.
        tvTitle.text = TextParseUtils.parseText(bean.listUiElement?.title)
        //如果没有标题,则隐藏标题
        if (tvTitle.text.isNullOrEmpty()) {
            tvTitle.visibility = View.GONE
        } else {
            tvTitle.visibility = View.VISIBLE
        }

        tvEdit.setOnClickListener(editClickListener)

        items.clear()
        items.addAll(bean.profilesGridItems)

        // Edit and its divider are shown only when the bean has an editUiElement and holds at
        // least two items. With a single item, edit is GONE but the line stays INVISIBLE, so the
        // line keeps its layout space.
        tvEdit.visibility = if (bean.editUiElement != null && items.size > 1) View.VISIBLE else View.GONE
        line.visibility = if (bean.editUiElement != null && items.size > 1) View.VISIBLE else View.INVISIBLE
        adapter.notifyDataSetChanged()
        // The bean is marked consumed before it is stored as the one the listeners act on.
        bean.newData = false
        this.dataBean = bean

    }

    fun edit(context: Context) {
        // A missing action becomes "", which matches no branch, so pressing edit then does
        // nothing.
        val action = dataBean?.editUiElement?.nextPageAction ?: ""
        when (action) {
            "profiles_edit_temp_brightness",
            "profiles_edit_dynamic_rgb_brightness",
            "profiles_edit_rgb_temp_brightness",
            "profiles_edit_dynamic_brightness",
            "push_rgbw_edit_rgb",
            "profiles_edit_curtain_percent",
            "profiles_edit_dynamic_temp_brightness",
            "push_constant_current_edit_static",
            "profiles_edit_dynamic_rgb_temp_brightness",
            "push_rgbw_edit_temp",
            "push_constant_current_edit_dynamic",
            "profiles_edit_rgb_brightness",
            "profiles_edit_brightness" -> {

                val did = dataBean?.deviceViewModel?.device?.value?.did
                val model = dataBean?.deviceViewModel?.device?.value?.model
                val pageParam = dataBean?.editUiElement?.nextPage?.paramsStr
                val pelraRoEntity = dataBean?.pelraRoEntity
                // The colour-temperature bounds default to 0 when no bean is bound.
                LightProfilesManagerActivity.startProfileList(context, did, model, pageParam, pelraRoEntity,dataBean?.colorTempMin ?: 0,dataBean?.colorTempMax ?: 0)
            }
            "push_ac_p3_edit_learn_infrared" -> {
                // Unlike the light branch, this reads the device from the holder's viewModel
                // rather than from dataBean.deviceViewModel.
                viewModel.device?.value?.let {
                    ACP3PartnerLearningEditActivity.start(context, it.did)
                }
            }

        }
    }


    fun nextPage(context: Context, nextPage: String, profilesGridItemBean: ProfilesGridItemBean) {
        // Delegates with empty params, for callers that have no page parameters.
        nextPage(context, nextPage, "", profilesGridItemBean)
    }

    fun nextPage(context: Context, nextPage: String, params: String, profilesGridItemBean: ProfilesGridItemBean) {


        // Any action string not listed here falls through silently and starts no screen.
        when (nextPage) {
            "profiles_dynamic_rgb_brightness",
            "profiles_dynamic_rgb_temp_brightness",
            "profiles_add_dynamic_temp_brightness",
            "profiles_add_temp_brightness",
            "profiles_rgb_brightness",
            "push_constant_current_add_static",
            "profiles_add_curtain_percent",
            "profiles_temp_brightness",
            "profiles_add_brightness",
            "push_rgbw_add_rgb",
            "profiles_vertical_slider",
            "push_rgbw_add_temp",
            "profiles_add_dynamic_rgb_temp_brightness",
            "profiles_add_dynamic_rgb_brightness",
            "profiles_add_rgb_temp_brightness",
            "push_constant_current_add_dynamic",
            "profiles_dynamic_temp_brightness",
            "profiles_curtain_percent",
            "profiles_dynamic_brightness",
            "profiles_add_dynamic_brightness",
            "profiles_brightness",
            "profiles_add_rgb_brightness" -> {

                val did = dataBean?.deviceViewModel?.device?.value?.did
                val model = dataBean?.deviceViewModel?.device?.value?.model
                val pelraRoEntity = dataBean?.pelraRoEntity
                // The tapped item is passed along so the profile editor opens on that specific
                // item.
                LightProfilesManagerActivity.startProfileEdit(context, did, model, params, pelraRoEntity, profilesGridItemBean,dataBean?.colorTempMin ?: 0,dataBean?.colorTempMax ?: 0)
            }

            //空调红外学习
            "push_ac_p3_add_learn_infrared" -> {

                // The item count is compared with maxItems. For example, with maxItems 3, four
                // grid items show the limit dialog, while three items start learning.
                if (dataBean?.profilesGridItems?.size!! > dataBean?.maxItems!!) {//第一个是add按钮,不属于红外控制的item;
                    showP3MaxSizeDialog(context)
                } else {
                    viewModel.device?.value?.let {
                        ACP3PartnerControlLearnActivity.start(context, it.did)
                    }
                }
            }

        }

    }


    /**
     *  P3红外数量超限提示弹框
     */
    private fun showP3MaxSizeDialog(context: Context) {

        // The field is overwritten next, so a dialog that is still showing is dismissed first
        // rather than left open without a reference.
        if (mP3KeyMaxSizeDialog != null && mP3KeyMaxSizeDialog!!.isShowing) {
            mP3KeyMaxSizeDialog!!.dismiss()
        }
        mP3KeyMaxSizeDialog = CustomAlertDialog.Builder(context)
                .setTitle(context.getString(R.string.ac_control_p3_mode_too_much))
                .setOkText(context.getString(R.string.confirm), View.OnClickListener {
                    mP3KeyMaxSizeDialog?.dismiss()
                }).build()
        mP3KeyMaxSizeDialog?.show()
    }

    /**
     * 提示弹框
     */
    private fun showTipDialog(content: String) {
        if (mTipDialog != null) {
            if (mTipDialog!!.isShowing) {
                mTipDialog!!.dismiss()
            }
        }

        // Built from the item view's context. The OK handler dismisses whichever dialog mTipDialog
        // holds at the time it is pressed.
        mTipDialog = CustomAlertDialog.Builder(itemView.context)
                .setTitle(content)
                .setOkText(AppContext.get().resources.getString(R.string.confirm)) { mTipDialog!!.dismiss() }
                .build()
        mTipDialog!!.show()
    }

}
