/*
 * Produces a new MutableLiveData for a mutable list of strings, with no value set.
 */
package com.drabevan.module.position.viewmodel

import androidx.lifecycle.MutableLiveData

object StringListLiveFactory : () -> MutableLiveData<MutableList<String>> {
    override fun invoke(): MutableLiveData<MutableList<String>> = MutableLiveData()
}
