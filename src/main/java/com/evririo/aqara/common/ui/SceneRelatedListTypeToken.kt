/*
 * Gives Gson the generic List<SceneRelatedBean> type needed to parse the scene list.
 */
package com.evririo.aqara.common.ui

import com.google.gson.reflect.TypeToken
import com.evririo.aqara.device.devicewidgets.scenepanel.SceneRelatedBean

class SceneRelatedListTypeToken : TypeToken<List<SceneRelatedBean>>()
