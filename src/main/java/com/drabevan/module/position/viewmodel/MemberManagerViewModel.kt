package com.drabevan.module.position.viewmodel

import androidx.lifecycle.MutableLiveData
import com.drabevan.external.base.viewmodel.BaseViewModel

/**
 * The member page's state: its child page (agreed or waiting member) posts to pop when it is done
 * with the member (removed, invitation undone), and the member page goes back.
 */
class MemberManagerViewModel : BaseViewModel() {
    val pop: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
}
