/*
 * Predicate bound to one scene item that accepts a SceneRelatedBean when the bean's subjectId,
 * rather than a scene id, equals the item's sceneId.
 */
package com.evririo.aqara.device.devicepage.scenepanel

import com.evririo.aqara.device.devicewidgets.scenepanel.SceneRelatedBean

import app.ifttt.scenemodel.SceneItemModel

class SubjectIdMatcher(private val sceneItem: SceneItemModel) : (SceneRelatedBean) -> Boolean {
    override fun invoke(bean: SceneRelatedBean): Boolean = bean.subjectId == sceneItem.sceneId
}
