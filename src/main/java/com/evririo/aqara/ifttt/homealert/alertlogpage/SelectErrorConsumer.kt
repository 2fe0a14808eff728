/*
 * Handles a failed selection request and picks a recovery from the error's type and, for
 * ApiException2, from its code. Every branch ends in fragment calls, so the fragment does the UI
 * and retry work while this class only chooses the branch.
 */
package com.evririo.aqara.ifttt.homealert.alertlogpage

import app.alert.picker.AlertPicker
import app.net.error.ApiException2
import com.alibaba.fastjson.JSON
import com.evririo.aqara.R
import com.evririo.aqara.ifttt.homealert.entity.SecuritySelectEntity
import com.evririo.aqara.ifttt.homealert.entity.SecuritySelectRequestEntity
import com.evririo.aqara.ifttt.homealert.entity.SecurityStatusBean
import io.reactivex.functions.Consumer

class SelectErrorConsumer(
    private val request: SecuritySelectRequestEntity,
    private val fragment: HomeAlertLogFragment,
    private val bean: SecurityStatusBean,
    private val flag: Boolean,
    private val picker: AlertPicker
) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        val t = throwable
        if (t is ApiException2) {
            val code = t.code
            // Code 767 expects the message to be JSON for a SecuritySelectEntity and retries with
            // it; fastjson throws if the text is malformed.
            if (code == 767) {
                // The error message carries a SecuritySelectEntity as JSON
                val selectEntity =
                    JSON.parseObject(t.message, SecuritySelectEntity::class.java)
                fragment.retrySelectEntity(
                    selectEntity, picker, request, bean
                )
            } else if (code == 761) {
                // Code 761 has the fragment delete the bean's linkage, identified by linkage id,
                // group id and name.
                fragment.deleteLinkage(
                    picker, bean.linkageId, bean.linkageGroupId, bean.securityName
                )
            } else if (code == 707) {
                // For 707 and 764 the spinner is shown and the shown items are cleared before
                // onRefresh, so the list reloads from empty; 707 then shows a deleted toast, and
                // 764 reports the error.
                fragment.mSwipeRefreshLayout.isRefreshing = true
                fragment.mShowItems.clear()
                fragment.onRefresh()
                fragment.showToast(fragment.getString(R.string.home_common_deleted))
            } else if (code == 764) {
                fragment.mSwipeRefreshLayout.isRefreshing = true
                fragment.mShowItems.clear()
                fragment.onRefresh()
                fragment.handleError(t)
            } else {
                fragment.handleError(t)
            }
        } else {
            // For errors other than ApiException2, clears the picker's loading flag, resets the
            // header and redraws adapter positions 0 and 2 before the error is reported.
            picker.loadingState().isLoading = false
            fragment.getHeaderHolder().reset()
            fragment.mAdapter.notifyItemChanged(0)
            fragment.mAdapter.notifyItemChanged(2)
            fragment.handleError(t)
        }
    }
}
