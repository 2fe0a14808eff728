/*
 * Predicate usable as a filter lambda that accepts a bean only when its configValue equals 2.
 */
package com.evririo.aqara.device.devicepage.scenepanel

import com.evririo.aqara.device.devicewidgets.scenepanel.SceneRelatedBean

object SceneConfigValueTwoFilter : (SceneRelatedBean) -> Boolean {
    override fun invoke(bean: SceneRelatedBean): Boolean = bean.configValue == 2
}
