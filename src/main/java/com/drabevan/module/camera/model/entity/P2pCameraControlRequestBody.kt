package com.drabevan.module.camera.model.entity

/** Body of the camera operation request (devex/camera/operate): the method the camera runs, with its params. */
class P2pCameraControlRequestBody {
    var did: String? = null
    var method: String? = null
    var params: Map<String, Any>? = null
}
