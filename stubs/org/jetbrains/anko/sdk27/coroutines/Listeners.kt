// Stand-in for Anko's (org.jetbrains.anko:anko-sdk27-coroutines) View.onClick extension, which no
// registry we reach serves: the click runs the handler in a coroutine on the given context.
@file:JvmName("Sdk27CoroutinesListenersKt")
package org.jetbrains.anko.sdk27.coroutines

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

fun View.onClick(
    context: CoroutineContext = Dispatchers.Main,
    handler: suspend CoroutineScope.(v: View?) -> Unit
) {
    setOnClickListener { v ->
        GlobalScope.launch(context) {
            handler(v)
        }
    }
}
