package com.drabevan.module.camera.model.entity

/** Body of the resource subscribe/unsubscribe requests (res/subscribe, res/unsubscribe). */
class SubscribeDeviceAttrEntity(
    var data: List<AttrData>
)
