/*
 * Copies ChartActivity's launch extras into its fields when ARouter calls inject with that
 * activity. Each string field is read under its own key, so a missing key sets that field to null;
 * only chartType has a fallback.
 */
package com.drabevan.module.chart.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills ChartActivity's fields from the launching intent's extras.
 * ARouter finds this class by its name.
 */
class `ChartActivity$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject receives any object other than a
        // ChartActivity.
        var activity: ChartActivity = target as ChartActivity
        activity.title = activity.getIntent().getStringExtra("TITLE")
        activity.did = activity.getIntent().getStringExtra("DID")
        activity.model = activity.getIntent().getStringExtra("MODEL")
        activity.serviceType = activity.getIntent().getStringExtra("SERVICE_TYPE")
        activity.onlineResId = activity.getIntent().getStringExtra("ONLINE_RES_ID")
        activity.offlineResId = activity.getIntent().getStringExtra("OFFLINE_RES_ID")
        activity.privateProtocol = activity.getIntent().getStringExtra("PRIVATE_PROTOCOL")
        // Passing the current value as the default keeps the field's initial value when CHART_TYPE
        // is absent.
        activity.chartType = activity.getIntent().getIntExtra("CHART_TYPE", activity.chartType)
    }
}
