/*
 * Maps a terms list to the state of its first entry that is not AGREE, so a null, empty or fully
 * agreed list maps to AGREE.
 */
package com.drabevan.module.login.viewmodel

import androidx.arch.core.util.Function

import com.drabevan.module.login.model.entity.result.AgreeState
import com.evririo.aqara.application.repository.TermsPrivacyEntity
import com.drabevan.module.login.model.entity.result.TermsPrivacyEntityKt

object AgreedStateMapper : Function<List<TermsPrivacyEntity>?, AgreeState> {
    override fun apply(input: List<TermsPrivacyEntity>?): AgreeState {
        //如果至少有一个没有同意，返回它的状态
        return if (input == null || input.isEmpty()) AgreeState.AGREE
        else {
            val entity = input.firstOrNull {
                TermsPrivacyEntityKt.getAgreeState(it) != AgreeState.AGREE
            }
            // Order matters: states [AGREE, DISAGREE, UPDATE] yield DISAGREE, the first non-AGREE
            // entry, not UPDATE.
            entity?.let { TermsPrivacyEntityKt.getAgreeState(it) } ?: AgreeState.AGREE
        }
    }

}
