/*
 * Int version of the Bundle task: run() observes the LiveData without a lifecycle owner, forwards
 * one value to the callback and removes the observer.
 */
package com.drabevan.module.position

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class IntObserveOnceTask(private val liveData: MutableLiveData<Int>,
                                    private val callback: (Int) -> Unit):Runnable {
    /**
     * If the LiveData already holds a value, observeForever delivers it right away.
     */
    override fun run() {
        // One-shot observer: delivers the first value, then detaches itself
        liveData.observeForever(object:Observer<Int>{
            override fun onChanged(t: Int) {
                callback.invoke(t)
                liveData.removeObserver(this)
            }
        })
    }
}
