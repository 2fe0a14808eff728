/*
 * Acts as the success consumer of a selection request and hands the result, with the original
 * request and picker, to the fragment's handleSelectEntity.
 */
package com.evririo.aqara.ifttt.homealert.alertlogpage

import app.alert.picker.AlertPicker
import com.evririo.aqara.ifttt.homealert.entity.SecuritySelectEntity
import com.evririo.aqara.ifttt.homealert.entity.SecuritySelectRequestEntity
import com.evririo.aqara.ifttt.homealert.entity.SecurityStatusBean
import io.reactivex.functions.Consumer

/**
 * Takes the same five values as SelectErrorConsumer, so the success and error consumers of one
 * subscription can be built from the same arguments.
 */
class SelectEntityConsumer(
    private val request: SecuritySelectRequestEntity,
    private val fragment: HomeAlertLogFragment,
    private val bean: SecurityStatusBean,
    private val flag: Boolean,
    private val picker: AlertPicker
) : Consumer<SecuritySelectEntity> {

    override fun accept(selectEntity: SecuritySelectEntity) {
        fragment.handleSelectEntity(request, picker, selectEntity)
    }

}
