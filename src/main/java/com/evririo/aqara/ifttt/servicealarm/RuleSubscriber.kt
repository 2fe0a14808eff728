/*
 * Runs on each subscription of a Single, asking IftttRepository to add the given ServiceAlarmRule,
 * and RuleSaveCallback completes that Single with the save result or an ApiException2.
 */
package com.evririo.aqara.ifttt.servicealarm

import app.core.client.ifttt.IftttRepository
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class RuleSubscriber<T>(private val rule: ServiceAlarmRule) : SingleOnSubscribe<String?> {
    override fun subscribe(emitter: SingleEmitter<String?>) {
        IftttRepository.getInstance().addServiceAlarmRule(
            rule, RuleSaveCallback(
                emitter
            )
        )
    }
}
