/*
 * Supplier that returns a new empty mutable list of service-card beans on each call, so no two
 * callers share a list.
 */
package com.evririo.aqara.home.activity

import com.evririo.aqara.main.bean.MainPageServiceCardItemBean

object ShortcutCardListFactory : () -> MutableList<MainPageServiceCardItemBean> {
    override fun invoke(): MutableList<MainPageServiceCardItemBean> {
        return mutableListOf()
    }
}
