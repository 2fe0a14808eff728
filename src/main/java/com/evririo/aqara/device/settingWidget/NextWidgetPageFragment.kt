/*
 * Builds a settings sub-page from a NextWidgetPageBean. buildArgs serialises the bean into a
 * Bundle, and create attaches that Bundle to a new fragment. initArguement parses it back and
 * seeds the base fragment's version, config and device info. createShowItems turns the carried
 * widgets into list items. The title and the items read pageBean, which stays null until
 * initArguement succeeds.
 */
package com.evririo.aqara.device.settingWidget

import android.os.Bundle
import app.device.settingwidget.PageRouter
import app.device.settingwidget.SettingWidgetBeanConstructor
import com.alibaba.fastjson.JSON
import com.evririo.aqara.common.ui.titlebar.TitleBar
import com.evririo.aqara.device.settingWidget.bean.SettingConfigUIEntity
import com.evririo.aqara.device.settingWidget.bean.SettingWidgetEntity
import io.reactivex.Single
import me.drakeet.multitype.Items

/**
 * The next level of a device's setting page: the child widgets of the row that opened it, shown
 * as one more setting list of the same device, titled with that row's title. Its argument is a
 * NextWidgetPageBean as JSON under PageRouter.EXTRA_OBJECT_KEY.
 */
class NextWidgetPageFragment : SettingPageViewBaseFragment() {

    private var pageBean: NextWidgetPageBean? = null

    override fun initArguement() {
        // Missing arguments or JSON that parses to null leave pageBean null and the base fields
        // untouched; the page then has no title and builds from an empty widget list.
        val json = arguments?.getString(PageRouter.EXTRA_OBJECT_KEY) ?: return
        val bean = JSON.parseObject(json, NextWidgetPageBean::class.java) ?: return
        pageBean = bean
        version = bean.version
        mConfigUIEntity = bean.configUIEntity
        mBaseDeviceInfo.did = bean.did
        mBaseDeviceInfo.model = bean.model
        mBaseDeviceInfo.deviceName = bean.deviceName
        // Set last, so whatever reads deviceViewModel.device sees the did, model and name already
        // filled in.
        deviceViewModel.device.value = mBaseDeviceInfo
    }

    override fun configTitleBar(titleBar: TitleBar) {
        super.configTitleBar(titleBar)
        titleBar.setTextCenter(pageBean?.title)
    }

    override fun createShowItems(): Single<Items>? {
        // A fresh config holding only this level's widgets, so the item builder lists the row's
        // children rather than the whole page config.
        val page = SettingConfigUIEntity()
        page.widgetIds = ArrayList(pageBean?.widgetEntities ?: emptyList())
        // fromCallable defers building the items until the Single is subscribed.
        return Single.fromCallable { SettingWidgetBeanConstructor.insertWidgetsListItem(mRecycleActionBeanList, page) }
    }

    companion object {

        /**
         * title may be null; the bean's deviceName is not set here, so it travels as null.
         */
        fun buildArgs(
            did: String,
            title: String?,
            model: String,
            version: String,
            widgetEntities: List<SettingWidgetEntity>,
            configUIEntity: SettingConfigUIEntity?
        ): Bundle {
            val bundle = Bundle()
            bundle.putString(
                PageRouter.EXTRA_OBJECT_KEY,
                JSON.toJSONString(NextWidgetPageBean(did, model, title, version, widgetEntities, configUIEntity))
            )
            return bundle
        }

        fun create(args: Bundle?): NextWidgetPageFragment? {
            // Without arguments no fragment is made, and the caller gets null.
            if (args == null) {
                return null
            }
            val fragment = NextWidgetPageFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
