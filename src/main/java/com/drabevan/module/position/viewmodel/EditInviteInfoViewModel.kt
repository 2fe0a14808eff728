package com.drabevan.module.position.viewmodel

import androidx.lifecycle.MutableLiveData
import com.drabevan.external.base.viewmodel.BaseViewModel

/**
 * Holds the invitation message written on the edit-invite-info page; it is scoped to the activity,
 * so the invite page that opened the editor reads the text after the editor pops.
 */
class EditInviteInfoViewModel : BaseViewModel() {

    private val inviteInfoData: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    fun getInviteInfo(): MutableLiveData<String> = inviteInfoData
}
