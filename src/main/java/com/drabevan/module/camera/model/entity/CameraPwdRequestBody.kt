package com.drabevan.module.camera.model.entity

/**
 * Body of the camera password request (devex/camera/pwd): type 0 checks oldPwd, 1 resets to
 * newPwd, 2 changes oldPwd to newPwd.
 */
class CameraPwdRequestBody(
    var did: String?,
    var type: Int,
    var oldPwd: String?,
    var newPwd: String?
)
