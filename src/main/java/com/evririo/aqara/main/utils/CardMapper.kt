package com.evririo.aqara.main.utils

import com.alibaba.fastjson.JSON
import com.evririo.aqara.main.bean.MainPageServiceCardItemBean
import com.evririo.aqara.main.bean.MainPageWidgetBean
import com.evririo.aqara.main.repository.MainPageConfigEntity

/**
 * Turns a position's card configs into the cards of the home page and groups them by card type
 * ("device", "type_info", "linkage", ...).
 */
object CardMapper {

    /** One card per config, in the configs' order; a config whose JSON is no widget is skipped. */
    @JvmStatic
    fun convert(configs: List<MainPageConfigEntity>): MutableList<MainPageServiceCardItemBean> {
        val cards = mutableListOf<MainPageServiceCardItemBean>()
        configs.forEach { config ->
            val widget = runCatching { JSON.parseObject(config.configJson, MainPageWidgetBean::class.java) }.getOrNull()
                ?: return@forEach
            widget.subjectId = config.subjectId
            widget.positionId = config.positionId
            widget.index = config.index
            val card = MainPageServiceCardItemBean(widget)
            card.subjectId = config.subjectId
            card.index = config.index
            card.serviceId = config.serviceId ?: ""
            card.subjectModel = widget.subjectModel ?: ""
            card.cardType = widget.cardType ?: ""
            cards.add(card)
        }
        return cards
    }

    /** The cards by card type, each group in the cards' order, the groups in order of first use. */
    @JvmStatic
    fun groupByType(cards: MutableList<MainPageServiceCardItemBean>): Map<String, MutableList<MainPageServiceCardItemBean>> {
        val groups = LinkedHashMap<String, MutableList<MainPageServiceCardItemBean>>()
        cards.forEach { groups.getOrPut(it.cardType) { mutableListOf() }.add(it) }
        return groups
    }
}
