/*
 * Predicate bound to one scene item that accepts a SceneEntity only when its sceneId equals that
 * item's sceneId.
 */
package com.evririo.aqara.device.devicepage.scenepanel

import com.evririo.aqara.ifttt.SceneEntity

import app.ifttt.scenemodel.SceneItemModel

class SceneIdMatcher(private val sceneItem: SceneItemModel) : (SceneEntity) -> Boolean {
    override fun invoke(entity: SceneEntity): Boolean = entity.sceneId == sceneItem.sceneId
}
