/*
 * Reduces a terms list to one overall AgreeState: NONE for a null or empty list, AGREE when every
 * entry is AGREE, otherwise UPDATE if any entry is UPDATE, else DISAGREE.
 */
package com.drabevan.module.login.viewmodel

import androidx.arch.core.util.Function

import com.drabevan.external.utils.log.Logs
import com.drabevan.module.login.model.entity.result.AgreeState
import com.evririo.aqara.application.repository.TermsPrivacyEntity
import com.drabevan.module.login.model.entity.result.TermsPrivacyEntityKt

/**
 * 根据协议列表计算整体的同意状态
 */
object AgreeStateResolver : Function<List<TermsPrivacyEntity>?, AgreeState> {
    override fun apply(input: List<TermsPrivacyEntity>?): AgreeState {
        if (null == input || input.isEmpty()) {
            return AgreeState.NONE
        }
        //先判断是否有需要更新的协议
        var result =
            if (input.firstOrNull { TermsPrivacyEntityKt.getAgreeState(it) == AgreeState.UPDATE } == null) {
                AgreeState.DISAGREE
            } else AgreeState.UPDATE
        Logs.d("terms state $result")

        //全部协议都已同意时视为同意
        if (input.firstOrNull { AgreeState.AGREE != TermsPrivacyEntityKt.getAgreeState(it) } == null) {
            // The all-agree check runs last so it overrides the earlier result; for example,
            // states [AGREE, UPDATE] give UPDATE, while [AGREE, AGREE] give AGREE.
            result = AgreeState.AGREE
        }
        Logs.d("terms state agree $result")
        return result
    }

}
