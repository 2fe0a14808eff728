package com.drabevan.module.login.model.entity.result

import com.google.gson.annotations.SerializedName

/**
 * WeChat's answer to the code exchange (access token and open id of the user).
 */
class WeChatUserResult {
    @SerializedName("access_token")
    var accessToken: String? = null

    @SerializedName("openid")
    var openId: String? = null
}
