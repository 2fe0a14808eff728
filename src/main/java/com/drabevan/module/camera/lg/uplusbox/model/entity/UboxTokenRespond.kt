package com.drabevan.module.camera.lg.uplusbox.model.entity

/** Answer of the U+Box token request (uplusmanager/token/acquire): the Authorization is "tokenType accessToken". */
class UboxTokenRespond {
    var tokenType: String? = null
    var accessToken: String? = null
}
