package app.common.framework.base.ext

import com.drabevan.arms.base.provider.ApiServiceProvider
import com.drabevan.arms.base.viewmodel.BaseModel

/**
 * The repository's Retrofit service of the given API interface, from the application's
 * repository manager (as ApiServiceProvider gives it).
 */
fun <T> BaseModel.api(service: Class<T>): T = ApiServiceProvider.provide(this, service)
