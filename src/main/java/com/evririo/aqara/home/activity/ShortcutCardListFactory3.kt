package com.evririo.aqara.home.activity

import com.evririo.aqara.main.bean.MainPageServiceCardItemBean

/**
 * Each call returns a new empty list, so callers never share state.
 */
object ShortcutCardListFactory3 : () -> MutableList<MainPageServiceCardItemBean> {
    override fun invoke(): MutableList<MainPageServiceCardItemBean> {
        return mutableListOf()
    }
}
