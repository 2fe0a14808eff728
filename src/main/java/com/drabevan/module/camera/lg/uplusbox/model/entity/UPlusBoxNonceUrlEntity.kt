package com.drabevan.module.camera.lg.uplusbox.model.entity

/** Answer of a U+Box file's one-time URL request: the download server to fetch the file from, with the nonce for it. */
class UPlusBoxNonceUrlEntity {
    var downloadServerUrl: String? = null
    var nonce: String? = null
}
