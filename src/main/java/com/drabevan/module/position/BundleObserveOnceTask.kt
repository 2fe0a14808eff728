/*
 * Runnable that, when run, attaches a forever-observer to a Bundle LiveData, passes the first
 * value it receives to the callback and then detaches that observer.
 */
package com.drabevan.module.position

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class BundleObserveOnceTask(private val liveData: MutableLiveData<Bundle>,
                                 private val callback: (Bundle) -> Unit): Runnable {
    /**
     * observeForever has no lifecycle owner and must be called on the main thread.
     */
    override fun run() {
        // One-shot observer: delivers the first value, then detaches itself
        liveData.observeForever(object:Observer<Bundle>{
            override fun onChanged(t: Bundle) {
                callback.invoke(t)
                liveData.removeObserver(this)
            }
        })
    }
}
