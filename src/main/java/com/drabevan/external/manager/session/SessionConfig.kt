package com.drabevan.external.manager.session

import android.app.Application
import java.lang.ref.WeakReference

/**
 * What SessionManager.Builder collects: the name of the session's preferences file (the package
 * name + ".session" when none is given) and the application that opens it.
 */
class SessionConfig(
    var configName: String? = null,
    var applicationWeakReference: WeakReference<Application>? = null
) {
    val application: Application?
        get() = applicationWeakReference?.get()
}
