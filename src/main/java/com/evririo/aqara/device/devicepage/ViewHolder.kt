/*
 * Hosts one device page inside an outer list, using its own vertical RecyclerView whose
 * MultiTypeAdapter chooses a binder by each item's runtime class. The init block registers every
 * bean-to-binder pair, then sets the layout manager and spacing decoration, and attaches the
 * adapter last. bind() rebuilds the shared item list in place from a PageDetailBean: first the
 * optional single-control bean, or a spacer when there is none, then the widgets that are not
 * hidden. It then refreshes the whole list. Most binders receive the same viewModel instance, and
 * the ChannelState binder forwards clicks to onClickListener.
 */
package com.evririo.aqara.device.devicepage

import android.view.View
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evririo.aqara.R
import app.core.common.base.context.AppContext
import com.evririo.aqara.common.ui.simplelist.CommonSpacesItemDecoration
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import app.device.configview.widget.BipartiteCurtainBean
import app.device.configview.widget.BipartiteCurtainBinder
import app.device.configview.widget.DoubleSliderSeekBarBinder
import app.device.configview.widget.DualStateItemWidget
import app.device.configview.widget.DualStateWidget
import app.device.configview.widget.FirstTimeTipBinder
import app.device.configview.widget.MultiButtonBinder
import app.device.configview.widget.MultiButtonV1Binder
import app.device.configview.widget.PlugPowerAdapter
import app.device.configview.widget.PlugPowerBean
import app.device.configview.widget.RangeWidget
import app.device.configview.widget.RollingCurtainAdapter
import app.device.configview.widget.RollingCurtainBean
import app.device.configview.widget.SharedVisibilityWidget
import com.evririo.aqara.device.devicepage.countdown.CountDownBean
import app.device.icon.IconItem
import app.device.icon.IconItemAdapter
import app.device.light.LightControlAdapter
import app.device.light.LightControlWidget
import com.evririo.aqara.device.devicepage.subdevice.DeviceImageBeanViewBinder
import com.evririo.aqara.device.devicepage.subdevice.GasStateImageBeanViewBinder
import app.camera.core.GasStateWidgetBean
import app.camera.core.ImageWidgetBean
import com.evririo.aqara.device.devicepage.subdevice.MultiStateImageBeanViewBinder
import app.camera.core.MultiStateImageWidgetBean
import com.evririo.aqara.device.devicepage.subdevice.curtain.view.CurtainControlBean
import com.evririo.aqara.device.devicepage.subdevice.curtain.view.CurtainControlViewBinder
import app.device.dynamic.widget.BrightnessWidgetAdapter
import app.device.dynamic.widget.BrightnessWidgetBean
import app.device.dynamic.widget.DynamicBrightnessWidget
import app.device.dynamic.widget.DynamicWidgetAdapter
import app.camera.widget.ChannelState
import app.camera.widget.ElementWidget
import app.camera.widget.VerticalElementWidget
import com.evririo.aqara.device.devicepage.subdevice.multichanneldevice.MultiSwitchControlBeanViewBinder
import com.evririo.aqara.device.devicepage.subdevice.multichanneldevice.MultiSwitchVerticalControlBeanViewBinder
import com.evririo.aqara.device.devicepage.subdevice.multichanneldevice.SingleControlBeanViewBinder
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean
import com.evririo.aqara.device.devicewidgets.CommonWidgetBean
import com.evririo.aqara.device.devicewidgets.CommonWidgetBeanV1
import com.evririo.aqara.device.devicewidgets.CommonWidgetBeanV3
import com.evririo.aqara.device.devicewidgets.CommonWidgetBeanV4
import com.evririo.aqara.device.devicewidgets.CommonWidgetViewBinder
import com.evririo.aqara.device.devicewidgets.CommonWidgetViewBinderV1
import com.evririo.aqara.device.devicewidgets.CommonWidgetViewBinderV3
import com.evririo.aqara.device.devicewidgets.CommonWidgetViewBinderV4
import app.device.widget.InfoWidget
import app.device.widget.ConfigSwitchWidget
import com.evririo.aqara.device.devicewidgets.WidgetInfoBeanViewBinder
import com.evririo.aqara.device.devicewidgets.WidgetSwitchViewBinder
import n.v.c.m.f3.acworkmode.AcWorkModeWidgetAdapter
import n.v.c.m.f3.acworkmode.AcWorkModeWidgetBean
import n.v.c.m.f3.aircontrol.ControlWidgetAdapter
import n.v.c.m.f3.aircontrol.ControlWidgetBean
import com.evririo.aqara.device.devicewidgets.commoninfo.CommonInfoWidgetBinder
import n.v.c.m.f3.singleinfo.SingleInfoWidgetBean
import app.device.widget.configlightprofiles.LightProfileAdapter
import app.device.widget.configlightprofiles.ProfileGridWidgetBean
import app.device.configsliderbutton.ConfigRemoteControlV2Bean
import app.device.configsliderbutton.ConfigSliderButtonAdapter
import app.device.costenergy.CostEnergyAdapter
import app.device.costenergy.CostEnergyBean
import app.device.dryingclothes.DryingClothesAdapter
import app.device.dryingclothes.DryingClothesBean
import n.v.c.m.f3.grouplist.GroupListAdapter
import com.evririo.aqara.device.devicewidgets.grouplist.GroupStatusListBean
import multibutton.MultiButtonAdapter
import multibutton.MultiElementWidget
import welnotra.ListWidget
import welnotra.ListWidgetAdapter
import multiselect.MultiSelectAdapter
import multiselect.MultiSelectWidgetBean
import app.device.widget2.MusicModelAdapter
import app.device.widget2.TopImageWidget
import n.v.c.m.f3.nostatusswitch.NoStatusSwitchAdapter
import n.v.c.m.f3.nostatusswitch.NoStatusSwitchBean
import n.v.c.m.f3.nothumbsb.NoThumbSBAdapter
import com.evririo.aqara.device.devicewidgets.nothumsb.NoThumbSBBean
import n.v.c.m.f3.infowidget.InfoWidgetBean
import com.evririo.aqara.device.devicewidgets.offlineinfo.OfflineWidgetViewBinder
import app.device.remotecontrol.config.ConfigRemoteControlBean
import app.device.remotecontrol.config.WidgetStatusViewBinder
import app.pelraro.scenepanel.ScenePanelWidgetBean
import app.device.scenepanel.ScenePanelAdapter
import app.device.scenepanel.ScenePanelConfirmBean
import com.evririo.aqara.device.devicewidgets.sleeping.SleepingRecordBean
import com.evririo.aqara.device.devicewidgets.sleeping.SleepingRecordViewBinder
import com.evririo.aqara.device.widgets.configslider.ConfigSliderBean
import com.evririo.aqara.device.devicewidgets.slider.WidgetModeViewBinder
import n.v.c.m.f3.temperature.TemperatureWidgetAdapter
import com.evririo.aqara.device.devicewidgets.temperature.TemperatureWidgetBean
import n.v.c.m.f3.topimagebottombutton.TopImageBottomButtonBean
import com.evririo.aqara.device.devicewidgets.topimgbottombut.TopImageBottomButtonBinder
import n.v.c.m.f3.twobtn.TwoBtnWidgetAdapter
import n.v.c.m.f3.twobtn.TwoBtnWidgetBean
import app.device.widget.uielementv2.ConfigEnumAdapter
import app.device.widget.uielementv2.ConfigEnumV2Adapter
import app.device.widget.uielementv2.DescValueWidget
import app.device.widget.uielementv2.TitleHintWidget
import n.v.c.m.f3.value.SelectWidget
import n.v.c.m.f3.value.ValueListWidget
import n.v.c.m.f3.value.WidgetTimerItemViewBinder
import n.v.c.m.f3.value.WidgetTimerViewBinder
import app.device.verticallist.NextPageWidget
import app.device.verticallist.VerticalListAdapter
import com.evririo.aqara.device.views.controlblockview.AirConditionControlBean
import com.evririo.aqara.device.views.controlblockview.AirConditionControlViewBinder
import app.automation.listener.ActionCell
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * The binders get the viewModel reference during init, so later assigning a new viewModel to this
 * var does not reach binders that already exist. onClickListener is different: it is read again on
 * every click, so replacing it takes effect at once.
 */
class ViewHolder(itemView: View, var onClickListener: View.OnClickListener?,
                 var onSeekBarChangeListener: SeekBar.OnSeekBarChangeListener?,
                 var viewModel: DeviceViewModel)
    : RecyclerView.ViewHolder(itemView) {
    /**
     * Holds the single-control bean from the last valid bind, or null when that page has none. It
     * is typed Any? because several bean types can appear here, and CurtainControlBean gets extra
     * handling in bind().
     */
    var singleControlBean: Any? = null
    /**
     * The itemView layout must contain a ControlPageRecyclerView with id rv_container. Otherwise
     * the holder cannot be constructed.
     */
    private var mControlViewPager: ControlPageRecyclerView = itemView.findViewById(R.id.rv_container)
    /**
     * This one list is handed to mAdapter and is then only cleared and refilled, never replaced,
     * so the adapter always sees its current contents.
     */
    private val mShowItems = Items()
    /**
     * Every object put into mShowItems must have its class registered in init, because the adapter
     * finds the binder by the item's class.
     */
    private val mAdapter = MultiTypeAdapter(mShowItems)
    /**
     * Keeps the previous bean when bind() returns early for an invalid one, so it always reflects
     * the last page actually shown.
     */
    var databean: PageDetailBean? = null

    init {
        // The lambda reads onClickListener only when a click happens, so a null listener at that
        // moment makes the click do nothing.
        mAdapter.register(ChannelState::class.java, SingleControlBeanViewBinder(View.OnClickListener {
            onClickListener?.onClick(it)
        }))
        mAdapter.register(CurtainControlBean::class.java, CurtainControlViewBinder(viewModel))
        mAdapter.register(IconItem::class.java, IconItemAdapter())
        mAdapter.register(LightControlWidget::class.java, LightControlAdapter(viewModel))
        mAdapter.register(CostEnergyBean::class.java, CostEnergyAdapter(viewModel))
        mAdapter.register(CommonWidgetBean::class.java, CommonWidgetViewBinder(viewModel))
        mAdapter.register(CommonWidgetBeanV3::class.java, CommonWidgetViewBinderV3(viewModel))
        mAdapter.register(CommonWidgetBeanV4::class.java, CommonWidgetViewBinderV4(viewModel))
        mAdapter.register(DryingClothesBean::class.java, DryingClothesAdapter(viewModel))
        mAdapter.register(PlugPowerBean::class.java, PlugPowerAdapter(viewModel))
        mAdapter.register(CommonWidgetBeanV1::class.java, CommonWidgetViewBinderV1(viewModel))
        mAdapter.register(ValueListWidget::class.java,WidgetTimerViewBinder(viewModel))
        mAdapter.register(SelectWidget::class.java,WidgetTimerItemViewBinder(viewModel))
        mAdapter.register(MultiSelectWidgetBean::class.java,MultiSelectAdapter(viewModel))
        mAdapter.register(DescValueWidget::class.java,ConfigEnumAdapter(viewModel))
        mAdapter.register(TitleHintWidget::class.java,ConfigEnumV2Adapter(viewModel))
        mAdapter.register(NoThumbSBBean::class.java,NoThumbSBAdapter(viewModel))
        mAdapter.register(ConfigSliderBean::class.java,WidgetModeViewBinder(viewModel))
        mAdapter.register(ListWidget::class.java,ListWidgetAdapter(viewModel))
        mAdapter.register(AirConditionControlBean::class.java, AirConditionControlViewBinder(viewModel))
        mAdapter.register(TemperatureWidgetBean::class.java, TemperatureWidgetAdapter(viewModel))
        mAdapter.register(AcWorkModeWidgetBean::class.java, AcWorkModeWidgetAdapter(viewModel))
        mAdapter.register(NextPageWidget::class.java,VerticalListAdapter(viewModel))
        mAdapter.register(NoStatusSwitchBean::class.java, NoStatusSwitchAdapter(viewModel))
        mAdapter.register(TopImageWidget::class.java, MusicModelAdapter(viewModel))
        mAdapter.register(ConfigRemoteControlV2Bean::class.java, ConfigSliderButtonAdapter(viewModel))
        mAdapter.register(MultiElementWidget::class.java, MultiButtonAdapter(viewModel))

        mAdapter.register(InfoWidgetBean::class.java, OfflineWidgetViewBinder(viewModel))
        mAdapter.register(GroupStatusListBean::class.java, GroupListAdapter(viewModel))
        mAdapter.register(RollingCurtainBean::class.java, RollingCurtainAdapter(viewModel))
        mAdapter.register(TwoBtnWidgetBean::class.java, TwoBtnWidgetAdapter(viewModel))
        mAdapter.register(TopImageBottomButtonBean::class.java, TopImageBottomButtonBinder(viewModel))
        mAdapter.register(ProfileGridWidgetBean::class.java, LightProfileAdapter(viewModel))
        mAdapter.register(ElementWidget::class.java, MultiSwitchControlBeanViewBinder(viewModel))
        mAdapter.register(VerticalElementWidget::class.java, MultiSwitchVerticalControlBeanViewBinder(viewModel))
        mAdapter.register(ImageWidgetBean::class.java, DeviceImageBeanViewBinder(viewModel))
        mAdapter.register(ConfigSwitchWidget::class.java,WidgetSwitchViewBinder(viewModel))
        mAdapter.register(InfoWidget::class.java,WidgetInfoBeanViewBinder(viewModel))
        mAdapter.register(BrightnessWidgetBean::class.java, BrightnessWidgetAdapter(viewModel))
        mAdapter.register(ControlWidgetBean::class.java, ControlWidgetAdapter(viewModel))
        mAdapter.register(MultiStateImageWidgetBean::class.java, MultiStateImageBeanViewBinder(viewModel))
        mAdapter.register(DynamicBrightnessWidget::class.java, DynamicWidgetAdapter(viewModel))
        mAdapter.register(CountDownBean::class.java, CountDownBean.CountDownBeanViewBinder(viewModel))
        mAdapter.register(ScenePanelConfirmBean::class.java, ScenePanelAdapter(viewModel))
        // Two different classes share the name ScenePanelAdapter. The imported one binds
        // ScenePanelConfirmBean, and the fully qualified one from app.pelraro.scenepanel binds
        // ScenePanelWidgetBean.
        mAdapter.register(ScenePanelWidgetBean::class.java, app.pelraro.scenepanel.ScenePanelAdapter(viewModel))
        mAdapter.register(SingleInfoWidgetBean::class.java, CommonInfoWidgetBinder(viewModel))
        mAdapter.register(BipartiteCurtainBean::class.java, BipartiteCurtainBinder(viewModel))
        mAdapter.register(RangeWidget::class.java, DoubleSliderSeekBarBinder(viewModel))
        mAdapter.register(DualStateWidget::class.java, MultiButtonBinder(viewModel))
        mAdapter.register(DualStateItemWidget::class.java, MultiButtonV1Binder(viewModel))
        // This registration supports the spacer that bind() inserts when there is no
        // single-control bean.
        mAdapter.register(ActionCell::class.java, CommonRvSpaceBeanViewBinder())
        mAdapter.register(SharedVisibilityWidget::class.java,FirstTimeTipBinder(viewModel))
        mAdapter.register(ConfigRemoteControlBean::class.java, WidgetStatusViewBinder(viewModel))
        mAdapter.register(SleepingRecordBean::class.java, SleepingRecordViewBinder(viewModel))
        // 注册燃气image表示控件
        mAdapter.register(GasStateWidgetBean::class.java,GasStateImageBeanViewBinder(viewModel))
        // Items are laid out top to bottom, not reversed.
        mControlViewPager.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
        // CommonSpacesItemDecoration reads these two keys and applies them as item offsets.
        val map = HashMap<String, Int>()
        // The values are negative, so items are pulled closer together rather than spaced apart.
        // The minus applies after toInt(), so a px6 dimension of 6.75 px becomes 6 and then -6.
        // These dimensions come from the application context's resources, not from itemView's
        // context.
        map["top_decoration"] = -AppContext.get().resources.getDimension(R.dimen.px6).toInt()
        map["bottom_decoration"] = -AppContext.get().resources.getDimension(R.dimen.px2).toInt()
        mControlViewPager.addItemDecoration(CommonSpacesItemDecoration(map))
        // Attaching the adapter last means the first layout already has every binder and the
        // decoration in place.
        mControlViewPager.adapter = mAdapter
    }

    /**
     * Nothing is cleared or refreshed for an invalid bean, so the holder keeps showing the
     * previous page's items.
     */
    fun bind(bean: PageDetailBean) {
        if (!bean.isValid()) {
            return
        }
        singleControlBean = bean.singleControlBean
        // The inner RecyclerView gets the same reference, including null when the page has no
        // single control.
        mControlViewPager.setSingleControlBean(singleControlBean)
        // 处理窗帘类型的单控
        if(singleControlBean is CurtainControlBean){
            (singleControlBean as CurtainControlBean)
                    .setHeight((itemView.measuredHeight - itemView.resources.getDimension(R.dimen.px140)).toInt())
        }
        // 当前showItems
        mShowItems.clear()
        // When present, the single-control bean is always the first row, ahead of every widget.
        if(singleControlBean != null){
            mShowItems.add(singleControlBean)
        }
        // This is true exactly when singleControlBean is null, because the list was just cleared.
        // The spacer then takes the first row, offset by px9 (for example 9 px when px9 resolves
        // to 9).
        if (mShowItems.isEmpty()) {
            val dimensionPixelOffset = itemView.resources.getDimensionPixelOffset(R.dimen.px9)
            // 空白位保留 9P
            mShowItems.add(ActionCell(false,false,dimensionPixelOffset))
        }
        // Widgets are appended after the first row in their original order.
        val iterable = bean.items
        // Every element of bean.items is cast to BaseWidgetBean, so an element of any other type
        // fails the cast here. Hidden widgets are left out each time bind runs, so a visibility
        // change shows up only on the next bind.
        mShowItems.addAll(iterable.filter {
            !(it as BaseWidgetBean).isViewHidden()
        })

        // This is stored only after the new list is fully built, so it always matches what the
        // adapter is about to show.
        databean = bean
        // The whole inner list is redrawn on every bind without diffing, because mShowItems was
        // rebuilt from scratch.
        mAdapter.notifyDataSetChanged()
    }
}
