/*
 * Gson TypeToken that keeps List<MainPageServiceCardItemBean> as a full generic type for
 * deserialization.
 */
package com.evririo.aqara.home.activity

import com.google.gson.reflect.TypeToken
import com.evririo.aqara.main.bean.MainPageServiceCardItemBean

class ShortcutCardListType : TypeToken<List<MainPageServiceCardItemBean>>()
