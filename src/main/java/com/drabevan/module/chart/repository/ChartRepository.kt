/*
 * Loads device curve logs, summaries and properties from a paged remote API, caching curve rows in
 * a local database. For curve logs, getDeviceLogEntity splits the request per resource and calls
 * fillNoCacheDataToDB for each resource. That method reads the stored coverage records,
 * getNeedQueryRangeList turns them into uncovered gaps, and queryAndSaveNoCacheTimeRanges fetches
 * those gaps page by page. The rows and a merged coverage record are then written back before the
 * database is read for the whole range. The other fetch methods skip the database; they page by
 * throwing NotFullException and retrying until no scanId comes back. Request bodies are mutated in
 * place (size, times, scanId), so a single body must not be shared by concurrent calls.
 */
package com.drabevan.module.chart.repository

import android.annotation.SuppressLint
import android.os.Looper
import android.text.TextUtils
import com.drabevan.arms.base.provider.ApiServiceProvider
import app.chart.api.DeviceLogApi
import com.drabevan.arms.base.viewmodel.BaseModel
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.http.NetworkResource
import com.drabevan.module.chart.api.DeviceLogData
import com.drabevan.module.chart.api.DeviceLogRequestBody
import com.drabevan.module.chart.api.DeviceLogRespond
import com.drabevan.module.chart.api.DevicePropRequestBody
import com.drabevan.module.chart.api.DeviceSummaryLogRequestBody
import com.drabevan.module.chart.api.DeviceSummaryLogRespondBody
import com.drabevan.module.chart.api.DeviceSummaryLogRespondItem
import com.drabevan.module.chart.database.AppDatabase
import com.drabevan.module.chart.database.DeviceLogEntity
import com.drabevan.module.chart.database.QueryLogEntity
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.doAsync
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class ChartRepository : BaseModel() {

    /**
     * Serves only as a signal inside the paging doOnSuccess blocks: throwing it makes the retry
     * predicate resubscribe the deferred Single, so the next page is requested with the scanId
     * just stored on the request body.
     */
    class NotFullException : Exception()

    private fun isMainThread(): Boolean = Looper.getMainLooper().thread == Thread.currentThread()

    // 从远端拉取未缓存的资源曲线数据，并保存到本地数据库
    private fun fillNoCacheDataToDB(deviceLogRequestBody: DeviceLogRequestBody) {
        /**
         * Only the first resource id is used, because getDeviceLogEntity hands in a copy holding
         * exactly one id; an empty list would throw here.
         */
        val resId = deviceLogRequestBody.resourceIds[0]
        val subjectId = deviceLogRequestBody.subjectId
        val queryLogEntityList = AppDatabase.getInstance().queryLogDao().queryByDidAndAttrInRange(subjectId,
                resId, deviceLogRequestBody.startTime, deviceLogRequestBody.endTime)
        val curr = System.currentTimeMillis()
        /**
         * The gaps must be computed before queryAndSaveNoCacheTimeRanges runs, because that call
         * overwrites startTime, endTime, size and scanId on the same request body.
         */
        val (needQueryRangeList, countFullEntity) =
            getNeedQueryRangeList(
                subjectId,
                resId,
                deviceLogRequestBody,
                queryLogEntityList,
                curr
            )
        /**
         * Nothing is fetched or written when the cached coverage already spans the request.
         */
        if(needQueryRangeList.isEmpty()) {
            return
        }
        val noCacheTimeRanges =
                queryAndSaveNoCacheTimeRanges(
                    needQueryRangeList,
                    deviceLogRequestBody,
                    subjectId
                )
        /**
         * The coverage record is only stored when countFullEntity is non-null. If the range started
         * within the last hour, the fetched rows are stored but no coverage is recorded.
         */
        if (countFullEntity == null) {
            AppDatabase.getInstance().deviceLogDao().insert(noCacheTimeRanges)
        }
        /**
         * The fetched rows, the removal of the old coverage records for the merged span and the
         * insert of the single merged record commit together in one transaction. The coverage
         * table therefore never claims a span whose rows were not stored.
         */
        countFullEntity?.let {
            AppDatabase.getInstance().runInTransaction(Runnable {
                AppDatabase.getInstance().deviceLogDao().insert(noCacheTimeRanges)
                AppDatabase.getInstance().queryLogDao().delete(subjectId, resId, it.startTime, it.endTime)
                AppDatabase.getInstance().queryLogDao().insert(it)
            })
        }
    }

    private fun queryAndSaveNoCacheTimeRanges(
        needQueryRangeList: List<QueryLogEntity>,
        deviceLogRequestBody: DeviceLogRequestBody, subjectId: String
    ): List<DeviceLogEntity> {
        val fetchResult = DeviceLogRespond().also { req ->
            req.data = ArrayList<DeviceLogData>()
        }
        needQueryRangeList.forEach { range ->
            var continueQuery: Boolean
            deviceLogRequestBody.let {
                // The page size is 300 rows; each gap reuses the caller's body with its own time
                // bounds.
                it.size = 300
                it.startTime = range.startTime
                it.endTime = range.endTime
            }
            var scanId: String?
            // 按 scanId 分页拉取，直到服务端不再返回 scanId
            do {
                val res = ApiServiceProvider.getService(this, DeviceLogApi::class.java).
                fetchDeviceLogCall(deviceLogRequestBody).execute()
                // A non-2xx response throws IllegalStateException with "HTTP <code>", and that
                // message becomes the OTHER_ERROR message in getDeviceLogEntity. Rows already
                // fetched for earlier gaps are discarded, because nothing is written before this
                // method returns.
                check(res.isSuccessful) { "HTTP ${res.code()}" }
                scanId = res.body()?.let {
                    fetchResult.data.addAll(it.data.data)
                    it.data?.scanId
                }
                deviceLogRequestBody.scanId = scanId
                continueQuery = !TextUtils.isEmpty(scanId)
            } while (continueQuery)
        }
        // Each row is tagged with the request's subjectId, since the remote rows carry only the
        // resource id, the timestamp and the value.
        val noCacheTimeRanges = fetchResult.data.map { resL ->
            DeviceLogEntity(
                subjectId = subjectId,
                resourceId = resL.resourceId, timeStamp = resL.timeStamp, value = resL.value
            )
        }
        return noCacheTimeRanges
    }

    /**
     * Returns the uncovered gaps of the requested range plus a merged coverage record to store, or
     * null when no coverage should be recorded. The gaps come from list order, so the cached
     * records are treated as sorted by start time and non-overlapping. Example: request [100,1000]
     * with records [200,300] and [500,600] yields gaps in the order [100,200], [600,1000],
     * [300,500].
     */
    private fun getNeedQueryRangeList(
        subjectId: String, resId: String, deviceLogRequestBody: DeviceLogRequestBody,
        queryLogEntityList: List<QueryLogEntity>, curr: Long
    ): Pair<List<QueryLogEntity>, QueryLogEntity?> {
        val needQueryRangeList = ArrayList<QueryLogEntity>()
        // The merged record starts as the requested span and is widened to the outer edges of the
        // first and last cached records, so one record can replace all of them.
        var countFullEntity = QueryLogEntity(
            subjectId = subjectId, resourceId = resId,
            startTime = deviceLogRequestBody.startTime,
            endTime = deviceLogRequestBody.endTime
        )
        if (queryLogEntityList.isNotEmpty()) {
            queryLogEntityList.forEachIndexed { index, entity ->
                if (index == 0) {
                    // 计算时可能要覆盖的内容
                    countFullEntity.startTime = Math.min(
                        countFullEntity.startTime,
                        entity.startTime
                    )
                    if (entity.startTime > deviceLogRequestBody.startTime) {
                        needQueryRangeList.add(
                            QueryLogEntity(
                                subjectId = subjectId,
                                resourceId = resId,
                                startTime = deviceLogRequestBody.startTime,
                                endTime = entity.startTime
                            )
                        )
                    }
                }
                if (index == queryLogEntityList.lastIndex) {
                    // 计算时可能要覆盖的内容
                    countFullEntity.endTime = Math.max(
                        countFullEntity.endTime,
                        entity.endTime
                    )
                    if (entity.endTime < deviceLogRequestBody.endTime) {
                        needQueryRangeList.add(
                            QueryLogEntity(
                                subjectId = subjectId,
                                resourceId = resId,
                                startTime = entity.endTime,
                                endTime = deviceLogRequestBody.endTime
                            )
                        )
                    }
                }
                // Each record after the first adds the hole between the previous record's end and
                // its own start, even when that hole has zero length.
                if (index >= 1) {
                    val before = queryLogEntityList[index - 1]
                    needQueryRangeList.add(
                        QueryLogEntity(
                            subjectId = subjectId, resourceId = resId,
                            startTime = before.endTime, endTime = entity.startTime
                        )
                    )
                }
            }
        } else {
            // With no cached coverage, the whole requested range is one gap.
            needQueryRangeList.add(
                QueryLogEntity(
                    subjectId = subjectId, resourceId = resId,
                    startTime = deviceLogRequestBody.startTime,
                    endTime = deviceLogRequestBody.endTime
                )
            )
        }
        // 最近的数据不进行缓存
        val maxCachedTime10MinutesAgo =
            curr - TimeUnit.MINUTES.toMillis(10)
        var countResult: QueryLogEntity? = countFullEntity
        if (needQueryRangeList.isNotEmpty()) {
            // This adjusts the last element of the list, which is the tail gap only when there is
            // a single cached record or none. If that gap starts later than ten minutes ago, its
            // start is pulled back to the ten-minute mark, so the fetch re-reads the most recent
            // ten minutes.
            needQueryRangeList.last().let {
                if (maxCachedTime10MinutesAgo < it.startTime) {
                    it.startTime = maxCachedTime10MinutesAgo
                }
            }

            val maxCachedTimeHourAgo =
                curr - TimeUnit.HOURS.toMillis(1)
            // Coverage is only recorded up to one hour ago. A merged span that starts within the
            // last hour records nothing (null). A span that ends within the last hour is clipped.
            // Example: with curr at 10:00, a span of 08:00–09:30 becomes 08:00–09:00, and a span
            // of 09:15–09:50 yields null.
            countResult = if (maxCachedTimeHourAgo < countFullEntity.startTime) {
                null
            } else if (maxCachedTimeHourAgo < countFullEntity.endTime) {
                countFullEntity.endTime = maxCachedTimeHourAgo
                countFullEntity
            } else {
                countFullEntity
            }
        }
        return Pair(needQueryRangeList, countResult)
    }

    fun getDeviceLogEntity(deviceLogRequestBody: DeviceLogRequestBody):
            Flowable<ApiResponseWithJava<List<DeviceLogEntity>>>{
        // The stream emits loading, then one SUCCESS holding the rows from the database, then
        // completes. Any exception thrown during filling or querying is turned by onErrorReturn
        // into a single OTHER_ERROR item with code -1 instead of an error signal.
        return Flowable.create<ApiResponseWithJava<List<DeviceLogEntity>>>({ emitter ->
            emitter.onNext(ApiResponseWithJava.loading(null))
            // 每个资源使用各自的请求体副本
            // tmp is a fresh copy per resource, so changes made by fillNoCacheDataToDB to its
            // size, startTime, endTime and scanId do not carry over to the next resource.
            deviceLogRequestBody.resourceIds.forEach { resId ->
                val tmp = deviceLogRequestBody.copy()
                tmp.resourceIds = listOf(resId)
                fillNoCacheDataToDB(tmp)
            }
            // The read uses the untouched caller body, so every resource id and the original time
            // range are queried. This includes rows from the last hour that were stored without
            // coverage.
            val queryFromDB = AppDatabase.getInstance().deviceLogDao().query(
                deviceLogRequestBody.subjectId, deviceLogRequestBody.resourceIds,
                deviceLogRequestBody.startTime, deviceLogRequestBody.endTime
            )
            // Code 0 and empty strings are passed alongside the SUCCESS status.
            emitter.onNext(ApiResponseWithJava<List<DeviceLogEntity>>(
                    0,"","", queryFromDB, ApiResponseWithJava.Status.SUCCESS)
            )
            emitter.onComplete()
        }, BackpressureStrategy.DROP)
                .onErrorReturn {
                    ApiResponseWithJava<List<DeviceLogEntity>>(
                            -1, it.message ?: "", "", null, ApiResponseWithJava.Status.OTHER_ERROR)
                }
                .subscribeOn(
                        Schedulers.io()
                )
                .observeOn(
                        AndroidSchedulers.mainThread()
                )
    }



    fun deleteCurveDataByResId(did: String, resId: String) {
        // Anko's doAsync runs the block on a background executor. The two deletes are not in a
        // transaction, and any exception inside is handled by doAsync rather than reported to the
        // caller.
        AppDatabase.getInstance().doAsync {
            AppDatabase.getInstance().deviceLogDao().deleteByResId(did, resId)
            // The coverage records are cleared together with the rows so the next
            // getDeviceLogEntity call for this resource refetches its full range instead of
            // trusting stale coverage.
            AppDatabase.getInstance().queryLogDao().deleteByDidAndAttr(did, resId)
        }
    }

    fun deleteCurveDataByDid(did: String) {
        AppDatabase.getInstance().doAsync {
            // This clears every resource's rows and coverage for the given did.
            AppDatabase.getInstance().deviceLogDao().deleteByDid(did)
            AppDatabase.getInstance().queryLogDao().deleteByDid(did)
        }
    }

    /**
     * This path fetches all pages remotely and maps them to DeviceLogEntity without reading or
     * writing the database. The disposable handed back through requestDisposable is disposed when
     * the downstream cancels.
     */
    fun getDeviceLogEntityWithDB(deviceLogRequestBody: DeviceLogRequestBody): Flowable<ApiResponseWithJava<List<DeviceLogEntity>>> {
        var disposable: Disposable? = null
        val networkResFlowable = createFlowable {
            flowableEmitter: FlowableEmitter<ApiResponseWithJava<List<DeviceLogEntity>>> ->
            object : NetworkResource<List<DeviceLogEntity>, DeviceLogRespond>(flowableEmitter) {
                override fun processResponse(result: DeviceLogRespond): List<DeviceLogEntity> {
                    return result.data.map { DeviceLogEntity(subjectId = deviceLogRequestBody.subjectId,
                        resourceId = it.resourceId, timeStamp = it.timeStamp, value = it.value) }
                }

                @SuppressLint("CheckResult")
                override fun getRemoteData(): Single<ApiResponseWithJava<DeviceLogRespond>> {
                    // The accumulator lives outside Single.defer, so it survives each retry and
                    // collects the rows of every page.
                    val fetchResult = DeviceLogRespond().also { req ->
                        req.data = ArrayList<DeviceLogData>()
                    }
                    deviceLogRequestBody.size = 300
                    // Single.defer builds a new API call on each resubscription, so every retry
                    // sends the body with the latest scanId.
                    val remoteSingle = Single.defer {
                        ApiServiceProvider.getService(this@ChartRepository, DeviceLogApi::class.java)
                                .fetchDeviceLog(deviceLogRequestBody)
                    }.doOnSuccess {
                        if (ApiResponseWithJava.Status.SUCCESS == it.status) {
                            fetchResult.data.addAll(it.data.data)
                            // A non-empty scanId stores the cursor and throws to trigger another
                            // page. An empty scanId resets the cursor to "" and swaps the
                            // accumulated rows into the final response. Example: three pages of
                            // 300 rows give two retries and one response with 900 rows.
                            it.data.scanId.let { lastId ->
                                if (!TextUtils.isEmpty(lastId)) {
                                    deviceLogRequestBody.scanId = lastId
                                    throw NotFullException()
                                } else {
                                    // Update data object to return valued result
                                    deviceLogRequestBody.scanId = ""
                                    it.data = fetchResult
                                }
                            }
                        }
                    }.retry { throwable: Throwable -> throwable is NotFullException }
                    return remoteSingle
                }

                override fun requestDisposable(requestDisposable: Disposable) {
                    disposable = requestDisposable
                }
            }
        }
        // Cancelling the returned Flowable disposes the in-flight request captured in
        // requestDisposable.
        return networkResFlowable.doOnCancel { disposable?.dispose() }.observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * This uses the same page-by-retry scheme as getDeviceLogEntityWithDB, but it sets no page
     * size and passes the accumulated summary items through without mapping.
     */
    fun getDeviceLogSummary(deviceSummaryLogRequestBody: DeviceSummaryLogRequestBody):
                Flowable<ApiResponseWithJava<List<DeviceSummaryLogRespondItem>>> {
        var disposable: Disposable? = null
        val networkResFlowable = createFlowable {
            flowableEmitter: FlowableEmitter<ApiResponseWithJava<List<DeviceSummaryLogRespondItem>>> ->
            object : NetworkResource<List<DeviceSummaryLogRespondItem>, DeviceSummaryLogRespondBody>(flowableEmitter) {
                override fun processResponse(result: DeviceSummaryLogRespondBody): List<DeviceSummaryLogRespondItem> {
                    return result.data
                }

                override fun getRemoteData(): Single<ApiResponseWithJava<DeviceSummaryLogRespondBody>> {
                    // This object is created once per getRemoteData call and keeps growing across
                    // retries until the last page replaces the response data with it.
                    val fetchResult = DeviceSummaryLogRespondBody()
                    val remoteSingle = Single.defer {
                        ApiServiceProvider.getService(this@ChartRepository, DeviceLogApi::class.java)
                            .fetchDeviceSummaryLog(deviceSummaryLogRequestBody)
                    }.doOnSuccess {
                        if(ApiResponseWithJava.Status.SUCCESS == it.status) {
                            fetchResult.data.addAll(it.data.data)
                            it.data.scanId.let { lastId ->
                                if (!TextUtils.isEmpty(lastId)) {
                                    deviceSummaryLogRequestBody.scanId = lastId
                                    throw NotFullException()
                                } else {
                                    // Update data object to return valued result
                                    deviceSummaryLogRequestBody.scanId = ""
                                    it.data = fetchResult
                                }
                            }
                        }
                    }.retry { throwable: Throwable -> throwable is NotFullException }
                    return remoteSingle
                }

                override fun requestDisposable(requestDisposable: Disposable) {
                    disposable = requestDisposable
                }
            }
        }
        return networkResFlowable.doOnCancel { disposable?.dispose() }.observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * This makes a single unpaged request whose String payload is returned as-is by
     * processResponse. As in the other methods, cancelling the returned Flowable disposes the
     * captured request.
     */
    fun queryDeviceProp(devicePropRequestBody: DevicePropRequestBody): Flowable<ApiResponseWithJava<String>> {
        var disposable: Disposable? = null
        val networkResFlowable = createFlowable { flowableEmitter: FlowableEmitter<ApiResponseWithJava<String>> ->
            object: NetworkResource<String, String>(flowableEmitter) {
                override fun getRemoteData(): Single<ApiResponseWithJava<String>> {
                    return ApiServiceProvider.getService(this@ChartRepository, DeviceLogApi::class.java)
                    .fetchDeviceProp(devicePropRequestBody) }

                override fun requestDisposable(requestDisposable: Disposable) {
                   disposable = requestDisposable
                }

                override fun processResponse(result: String): String {
                    return result
                }
            }
        }
        return networkResFlowable.doOnCancel { disposable?.dispose() }.observeOn(AndroidSchedulers.mainThread())
    }
}
