package com.drabevan.external.manager.push

/**
 * What a push brings, as the push receiver fills it in and hands it to the IPushCallBacks: a
 * pass-through message, or a notification shown by the system.
 */
class Push {

    class Message {
        var result: String? = null
        var code: String? = null
        var type: String? = null
        var messageId: String? = null
        var title: String? = null
    }

    class Notification {
        var title: String? = null
        var summary: String? = null
        var extra: Map<String, String>? = null
        var openActivity: String? = null
        var openType: String? = null
        var openUrl: String? = null
        var messageId: String? = null
    }
}
